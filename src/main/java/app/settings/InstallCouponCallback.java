/*
 * Receives the install coupon result. Success marks the install coupon as received and moves on to
 * the push coupon check. The first failure schedules one retry after 1000 ms, and a failure after
 * the retry goes straight to the push check.
 */
package app.settings;

import android.os.Handler;

import com.garnotra.ec.common.CommonErrorCode;

import app.api.ShopApi;

/* package */ class InstallCouponCallback implements ShopApi.ResultCallback {

    final AppSettings     settings;
    final String          couponCode;

    InstallCouponCallback(AppSettings settings,
                          String couponCode) {
        this.settings = settings;
        this.couponCode = couponCode;
    }

    @Override public void onSuccess(Object result) {
        settings.setInstallBenefitReceived(true);
        settings.checkPushCoupon();
    }

    @Override public void onFailure(CommonErrorCode error) {
        if (!settings.installCouponRetried) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            Handler handler = new Handler();
            handler.postDelayed(new InstallCouponRetry(this), 1000);
        } else {
            settings.checkPushCoupon();
        }
    }

}
