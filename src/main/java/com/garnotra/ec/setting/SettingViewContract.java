/*
 * Lists what the settings presenter can ask its view to do: show dialogs for errors, logout,
 * withdrawal, calls and notices; fill in the login, version, consumer center, coupon, multi-shop,
 * push and link sections; and hand out the auto-login switch.
 */
package com.garnotra.ec.setting;

import androidx.appcompat.widget.SwitchCompat;

import app.base.BaseView;
import com.garnotra.ec.common.CommonErrorCode;
import app.response.ResponseModels;

import java.util.ArrayList;

interface SettingViewContract extends BaseView<SettingPresenter> {
    void showLinkList(ArrayList<ResponseModels.LinkMenuItem> linkList, String title);

    void showErrorDialog(CommonErrorCode errorCode);

    void updateAutoLoginUI(boolean autoLogin, boolean loggedIn, String mallId, String loginId, String signupButton, boolean agreedPush, boolean agreedPurchasePush, boolean agreedPromotionPush);

    void showLogoutDialog();

    void showLoginInfo();

    void showCallPrompt(String phoneNumber);

    void showNoticeDialog();

    SwitchCompat getcbAutoLoginBox();

    void setUserInfo(String appVersion, String serverVersion, boolean serverNewer);

    void showMessage();

    void showWithdrawDialog();

    void setConsumerCenterAreaUI(String phoneNumber);

    /**
     * enableCoupon is a flag string, not a boolean; SettingView shows the row only for "T".
     */
    void setCouponAreaUI(String enableCoupon);

    void setMultiShopAreaUI(boolean enableMultiShop);

    void setPushSwitch(boolean pushEnabled, boolean multiShopEnabled, boolean supportsPush);
}
