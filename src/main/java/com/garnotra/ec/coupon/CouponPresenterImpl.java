/*
 * Presenter for the coupon screen. The constructor gives the view its close-click handler and then
 * registers itself as the view's presenter, which builds the view's content. start resets the
 * activity's callbacks, shows the loading dialog and fetches the coupon box. Each fetch callback
 * dismisses the dialog and passes the coupons or the error to the view. Choosing a coupon returns
 * its url as the activity's result and finishes the activity.
 */
package com.garnotra.ec.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.ShopApi;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import app.settings.AppSettings;

import com.garnotra.ec.common.CommonErrorCode;

import app.response.ResponseModels.CouponBoxResult;

import res.AnimIds;
import res.ResId;

import component.AppComponent;

public class CouponPresenterImpl implements CouponPresenter {
    /**
     * Holds the last successful fetch result.
     */
    private CouponBoxResult result;
    private Context context;
    private CouponContractView view;
    private AppSettings session;

    public CouponPresenterImpl(CouponActivity context, CouponContractView view, AppSettings session) {
        this.context = context;
        this.view = view;
        // Must come before setPresenter, because setPresenter builds the action bar using the
        // listener stored here.
        view.setOnSingleClickListener(new OnSingleClickListener() {
            public void onSingleClick(View view) {
                CouponPresenterImpl.this.onCloseClick(view);
            }
        });
        this.view.setPresenter(this);
        this.session = session;
    }

    public void onCloseClick(View v) {
        // Only the close button's id triggers back navigation; other clicks are ignored.
        if (v.getId() == ResId.CLOSE_BUTTON) {
            ((CouponActivity) this.context).onBackPressed();
        }
    }

    public void onCouponSelected(int position, String couponUrl, View v) {
        // A result intent with no target; the caller reads RETURN_URL from it.
        Intent intent = new Intent();
        // RETURN_URL carries the chosen coupon's page, as the adapter reports it.
        intent.putExtra("RETURN_URL", couponUrl);
        ((CouponActivity) this.context).setResult(Activity.RESULT_OK, intent);
        ((CouponActivity) this.context).overridePendingTransition(AnimIds.CLOSE_ENTER, AnimIds.CLOSE_EXIT);
        ((CouponActivity) this.context).finish();
    }

    public void start() {
        resetLoginCallback();
        resetPushHistoryCallback();
        AppHelper.getInstance().showLoadingDialog(this.context);
        loadCoupons();
    }

    public void start(Bundle bundle) {
        // The bundle is ignored, so starting with extras behaves the same as starting without
        // them.
        start();
    }

    public void stop() {
    }

    public void loadCoupons() {
        // Fetches using the app store domain. Both outcomes dismiss the loading dialog shown by
        // start or by the activity's onNewIntent.
        AppComponent.provideShopApi(this.session)
                .fetchCouponBox(this.session.getAppStoreDomain(), new ShopApi.ResultCallback() {
                    @Override
                    public void onError(CommonErrorCode errorCode) {
                        AppHelper.getInstance().dismissLoadingDialog();
                        view.showError(errorCode);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        AppHelper.getInstance().dismissLoadingDialog();
                        // Casts the success object to CouponBoxResult and keeps it before passing
                        // its coupons to the view.
                        CouponPresenterImpl.this.result = (CouponBoxResult) obj;
                        view.setCouponListView(CouponPresenterImpl.this.result.getCoupons());
                    }
                });
    }

    public void resetLoginCallback() {
        ((CouponActivity) this.context).resetLoginCallback();
    }

    public void resetPushHistoryCallback() {
        ((CouponActivity) this.context).resetPushHistoryCallback();
    }

}
