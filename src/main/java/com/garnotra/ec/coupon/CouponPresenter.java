package com.garnotra.ec.coupon;

import android.view.View;

import app.base.BasePresenter;

/**
 * Presenter side: fetches coupons and handles a tapped coupon's position, url and view.
 */
interface CouponPresenter extends BasePresenter<BasePresenter> {
    void loadCoupons();

    void onCouponSelected(int position, String couponUrl, View view);
}
