/*
 * Screen that lists coupons. onCreate inflates the layout and then builds a presenter bound to the
 * layout's coupon view and the session, and starts it. A session timer starts on pause and is
 * checked on resume; if it has expired while the user is logged in, a login check runs. The two
 * reset methods install no-op callbacks, and the presenter calls them when it starts.
 */
package com.garnotra.ec.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.ShopApi;
import app.base.BaseSessionActivity;
import app.helper.AppHelper;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.common.CommonErrorCode;

import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.ResId;

public class CouponActivity extends BaseSessionActivity {
    private CouponContractView couponView;
    private CouponPresenter presenter;

    private void initPresenter() {
        // Runs only after setContentView, because the view is looked up in the inflated layout. It
        // also runs again after a session reset, which builds a new presenter without calling
        // start on it.
        this.couponView = findViewById(ResId.COUPON_VIEW);
        this.presenter = new CouponPresenterImpl(this, this.couponView, getSession());
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Overrides the transition after super.onBackPressed, so the closing screen uses the back
        // animations.
        runOnUiThread(new Runnable() {
            public void run() {
                CouponActivity.this.overridePendingTransition(AnimIds.BACK_ENTER, AnimIds.BACK_EXIT);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor(getResources().getColor(ColorIds.STATUS_BAR_COLOR));
        setContentView(LayoutIds.ACTIVITY_COUPON);
        initPresenter();
        this.presenter.start(getIntent().getExtras());
        overridePendingTransition(AnimIds.OPEN_ENTER, AnimIds.OPEN_EXIT);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. The loading dialog shown
        // next is dismissed by the presenter's fetch callbacks.
        setIntent(intent);
        AppHelper.getInstance().showLoadingDialog(this);
        this.presenter.loadCoupons();
    }

    public void onPause() {
        super.onPause();
        getSession().startTimer();
    }

    protected void onResume() {
        super.onResume();
        Cafe24SharedManager application = (Cafe24SharedManager) getApplication();
        // The login check runs only when the timer has expired and a login had already succeeded.
        if (getSession().isTimerExpired() && getSession().isLoginSucceeded()) {
            setLoginType("logincheck");
            setLoginCallback(new ShopApi.ResultCallback() {
                @Override
                public void onError(CommonErrorCode errorCode) {
                    AppHelper.getInstance().dismissLoadingDialog();
                    // Only an error code of 200 during a "logincheck" login resets the session and
                    // rebuilds the presenter. Either outcome closes the loading dialog.
                    if (getLoginType().equals("logincheck") && errorCode.getErrorCode() == 200) {
                        getSession().resetSession();
                        initPresenter();
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    AppHelper.getInstance().dismissLoadingDialog();
                }
            });
            login(getLoginCallback());
        }
        // The timer stops on every resume, whether or not the login check ran.
        getSession().stopTimer();
    }

    protected void onClickView(View v) {
    }

    /**
     * Replaces the login callback with one that ignores both outcomes.
     */
    protected void resetLoginCallback() {
        setLoginCallback(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {

            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Replaces the push history callback with one that ignores both outcomes.
     */
    protected void resetPushHistoryCallback() {
        setPushHistoryCallback(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {

            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    public void finish() {
        super.finish();
    }
}
