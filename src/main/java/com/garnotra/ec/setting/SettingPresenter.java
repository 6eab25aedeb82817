/*
 * Declares the settings actions a view can request: auto-login and push acceptance, the agreement
 * flag, retry, logout with a result callback, and withdrawal.
 */
package com.garnotra.ec.setting;

import app.api.ShopApi;
import app.base.BasePresenter;

interface SettingPresenter extends BasePresenter<BasePresenter> {
    boolean isAutoLoginEnabled();

    void setAgreed(boolean newAgreed);

    void setPushBoxEnabled(boolean checked);

    void applyAutoLogin(boolean pushAccept, boolean pushAutoAccept, boolean pushPromotionAccept, boolean pushAutoLogin, String changedShopNo);

    void retry();

    void requestLogout(ShopApi.ResultCallback callback);

    void withdraw();

    void setAutoLoginAccepted(boolean accepted);
}
