package com.garnotra.ec.coupon;

import app.base.BaseView;

import com.garnotra.ec.common.CommonErrorCode;

import entity.Coupon;

import java.util.ArrayList;

/**
 * Screen side of the coupon contract: the presenter pushes either the loaded coupon list or a load
 * error into it.
 */
interface CouponContractView extends BaseView<CouponPresenter> {
    void showError(CommonErrorCode errorCode);

    void setCouponListView(ArrayList<Coupon> coupons);
}
