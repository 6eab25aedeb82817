/*
 * Connects PushSettingView to the app settings store and the activity's network call. The
 * constructor registers the click listener on the view, then attaches itself. attachPresenter
 * makes the view inflate and bind its widgets, and only after that is the settings reference
 * stored. Popup and etiquette toggles call applyPushSetting, which only writes local settings.
 * Manual and automatic toggles go through savePushSetting, which posts all flags via the
 * activity's sendPushSettings. On success it lets the view apply the local settings and show a
 * dated message. On failure it marks push sync false and redraws the screen from the unchanged
 * settings. It also checks whether system notifications are allowed and can open the system
 * notification settings.
 */
package com.garnotra.ec.pushsetting;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.garnotra.ec.common.CommonErrorCode;

import java.util.ArrayList;

import app.api.ShopApi;
import app.request.FormData;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import pushcontract.PushSettingPresenter;
import pushcontract.PushSettingScreen;
import push.PushType;
import res.ResId;
import res.StringRes;
import app.settings.AppSettings;

public class PushSettingPresenterImpl implements PushSettingPresenter {

    private int backFlag = 0;
    /**
     * The activity passed to the constructor; it is cast back to PushSettingActivity for
     * onBackPressed, sendPushSettings, setResult and onPostResume.
     */
    private Context context;
    private PushSettingScreen view;
    private AppSettings settings;

    public PushSettingPresenterImpl(PushSettingActivity activity, PushSettingScreen view, AppSettings settings) {
        this.context = activity;
        this.view = view;
        // The listener is set before attachPresenter because bindViews hands it to setupActionBar;
        // set later, the header's back button would get a null listener.
        view.setOnSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onViewClick(v);
            }
        });
        // attachPresenter runs before this.settings is assigned, so nothing bindViews triggers may
        // call back into presenter methods that read settings.
        view.attachPresenter(this, settings.getLanguageCode(), settings.getCurrentBaseUrl());
        this.settings = settings;
    }

    @Override
    public void start(Bundle extras) {
        view.applyExitTransition();
        checkAutoLogin();
    }

    @Override
    public String applyPushSetting(PushType pushType, boolean isEnabled) {

        // Stores the flag first, offers a push coupon only when enabling while logged in, and
        // marks push as synced. The message is then picked by reading the stored flag back and
        // formatting it with today's date and the shop name. For example, enabling manual push
        // yields the agreed message.
        settings.setPushAccepted(pushType, isEnabled);

        if (isEnabled && settings.isLoginSucceeded()) {
            settings.checkPushCoupon();
        }
        settings.setPushSync(true);
        if(settings.isPushAccepted(pushType)) {
            return context.getString(StringRes.push_agreed_message, AppHelper.getInstance().getTodayDate(), settings.getShopName());
        }else {
            return context.getString(StringRes.push_declined_message, AppHelper.getInstance().getTodayDate(), settings.getShopName());
        }
    }

    public void onViewClick(View view) {
        // Only the header back button is handled; it goes through the activity's onBackPressed so
        // RESULT_OK and the back animation are applied.
        if (view.getId() == ResId.btn_back) {
            backFlag = 1;
            ((PushSettingActivity) context).onBackPressed();
        }
    }

    /**
     * 푸시 설정을 위한 알림 허용 여부 확인
     *
     * @param view
     */
    @Override
    public boolean isNotificationEnabled(View view) {
        // On Android O and above, the view's tag must be a PushType. Manual rows check the
        // "mall_news" channel and every other tag checks "normal". A missing channel counts as
        // enabled, but a channel with IMPORTANCE_NONE or app-wide notifications switched off
        // counts as disabled. Below O only the app-wide switch is checked.
        boolean isNotificationEnabled = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel pushChannel = notificationManager.getNotificationChannel(((PushType)view.getTag() == PushType.manual) ? "mall_news" : "normal");
            if (NotificationManagerCompat.from(context).areNotificationsEnabled() && (pushChannel == null || (pushChannel != null && pushChannel.getImportance() != NotificationManager.IMPORTANCE_NONE)))
                return isNotificationEnabled;
            else
                return false;
        } else {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return false;
            } else {
                return isNotificationEnabled;
            }
        }
    }

    public void requestPushSetting(final ShopApi.ResultCallback callback, boolean isPushFlag, boolean isPushPurchaseFlag, boolean isPushPromotionFlag) {
        // Builds the form sent to the server. member_id is omitted when no login id is stored, and
        // each boolean becomes "T" or "F". For example, push on, purchase off and promotion on
        // gives push_flag=T, push_auto_flag=F and push_auto_promotion_flag=T.
        FormData.PushSettings params = new FormData.PushSettings();
        String memberId = settings.getLoginId();
        if (memberId != null) {
            params.put("member_id", memberId);
        }
        params.put("push_flag", (isPushFlag) ? "T" : "F");
        params.put("push_auto_flag", (isPushPurchaseFlag) ? "T" : "F");
        params.put("push_auto_promotion_flag", (isPushPromotionFlag) ? "T" : "F");
        if (!settings.isAutoLogin()) {
            params.put("auto_login_flag", "F");
        } else {
            params.put("auto_login_flag", "T");
        }
        params.put("shop_no", settings.getShopNumber());
        ((PushSettingActivity) context).sendPushSettings(params, callback);
    }

    @Override
    public void checkAutoLogin() {
        /* 푸시 설정값이 없는 경우 */
        if(!settings.hasPushSetting()){
            settings.migratePushFlags();
        }
    }

    @Override
    public boolean openNotificationSettings() {
        // Both branches use the app notification settings action. From O the package goes in the
        // platform's extra key; older versions get "app_package" and "app_uid". The method returns
        // true once startActivity returns and false if no activity handles the intent.
        boolean isOpened = false;
        Intent intent = new Intent();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else{
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
            isOpened = true;
        } catch (ActivityNotFoundException e) {
            isOpened = false;
            Log.d("PushSettingPresenter", "ActivityNotFoundException=[" + e.getMessage() + "]");
        }

        return isOpened;
    }

    @Override
    public void savePushSetting(final PushType pushType, final boolean pushFlag, final boolean purchasePush, final boolean promotionPush) {
        // The view shows the loading dialog before calling this, so both callbacks dismiss it.
        requestPushSetting(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode result) {
                AppHelper.getInstance().dismissLoadingDialog();

                // Local flags were not changed before the request, so redrawing through
                // onPostResume puts the switches back to their stored states after a failed save.
                settings.setPushSync(false);
                //푸시 요청 실패시 푸시 설정 화면 UI 세팅
                ((PushSettingActivity)context).onPostResume();

                //푸시 설정 변경 오류 메세지
                view.showErrorDialog();
            }

            @Override
            public void onSuccess(Object response) {
                AppHelper.getInstance().dismissLoadingDialog();
                ((PushSettingActivity) context).setResult(Activity.RESULT_OK);
                //[메인 푸시 설정] 푸시 on → off로 바꾸는 경우 마일리지 안내 요청 목록 초기화
                if (settings.isPushAccepted(PushType.manual) != pushFlag && !pushFlag) {
                    settings.putStringList("key_push_mileage_request_flag", new ArrayList<String>());
                }

                // resolveSettingMessage calls applyPushSetting, so local flags change only after
                // the server accepts the request.
                String message = view.resolveSettingMessage(
                        pushType, pushFlag, purchasePush, promotionPush,
                        settings.getCountryCode()
                );
                view.showMessageDialog(message);
            }
        }, pushFlag, purchasePush, promotionPush);
    }

    @Override
    public void saveStringSetting(String key, String value) {
        // Used by the time picker to persist the etiquette start and end times under their session
        // keys.
        settings.putValue(key, value);
    }
}
