package com.garnotra.ec.multishop;

import android.os.Bundle;
import android.view.View;

import com.garnotra.ec.common.CommonErrorCode;

import app.api.ShopApi;
import app.base.BaseSessionActivity;
import res.LayoutIds;
import res.ResId;

/**
 * Shop selection (opened from the settings): lists the shops of the multishop list and switches
 * the app to the chosen one.
 */
public class MultiShopActivity extends BaseSessionActivity {

    private MultiShopPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_multi_shop);
        presenter = new MultiShopPresenterImpl(this, getSettings(), (MultiShopView) findViewById(ResId.multi_shop_view));
        presenter.start(getIntent().getExtras());
    }

    @Override
    protected void onClickView(View v) {
    }

    /** After a logged-in member's logout, the app restarts with the chosen shop. */
    protected void registerSuccessCallbacks() {
        setPendingCallback(new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                presenter.reload();
            }

            @Override
            public void onError(CommonErrorCode error) {
                ((MultiShopView) findViewById(ResId.multi_shop_view)).showNetworkError();
            }
        });
    }

    /** As on the other screens, a stored login is renewed when the screen resumes. */
    protected void bindCallbacks() {
        setLoginCallback(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode error) {
            }
        });
    }
}
