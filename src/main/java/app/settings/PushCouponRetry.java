/*
 * Resends the push coupon request with the same code, then marks the single retry as used so that
 * a further failure stops retrying.
 */
package app.settings;

/* package */ class PushCouponRetry implements Runnable {

    final PushCouponCallback callback;

    PushCouponRetry(PushCouponCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.settings.requestPushCoupon(callback.couponCode);
        callback.settings.pushCouponRetried = true;
    }

}
