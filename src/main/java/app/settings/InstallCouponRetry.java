/*
 * Resends the install coupon request with the same code, then marks the single retry as used so
 * that a further failure moves on to the push check.
 */
package app.settings;

/* package */ class InstallCouponRetry implements Runnable {

    final InstallCouponCallback callback;

    InstallCouponRetry(InstallCouponCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.settings.requestInstallCoupon(callback.couponCode);
        callback.settings.installCouponRetried = true;
    }

}
