/*
 * Receives the push coupon result. Success marks the push coupon as received. The first failure
 * schedules one retry after 1000 ms, and later failures end the chain without further action.
 */
package app.settings;

import android.os.Handler;

import com.garnotra.ec.common.CommonErrorCode;

import app.api.ShopApi;

/* package */ class PushCouponCallback implements ShopApi.ResultCallback {

    final AppSettings     settings;
    final String          couponCode;

    PushCouponCallback(AppSettings settings,
                       String couponCode) {
        this.settings = settings;
        this.couponCode = couponCode;
    }

    @Override public void onSuccess(Object result) {
        settings.setPushBenefitReceived(true);
    }

    @Override public void onFailure(CommonErrorCode error) {
        if (!settings.pushCouponRetried) {
            Handler handler = new Handler();
            handler.postDelayed(new PushCouponRetry(this), 1000);
        }
    }

}
