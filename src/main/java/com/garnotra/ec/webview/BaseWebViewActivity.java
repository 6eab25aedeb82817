/*
 * Base activity for web pages. onCreate inflates the web layout, then setupViews finds the page
 * view and builds a presenter around it with the session. Subclasses also get helpers that replace
 * the login and push-history result callbacks with ones that ignore both success and error.
 */
package com.garnotra.ec.webview;

import android.os.Bundle;
import android.view.View;

import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.main.Cafe24WebViewView;
import com.garnotra.ec.main.MainWebPresenter;

import app.api.ShopApi;
import app.base.BaseSessionActivity;

import res.LayoutIds;
import res.ResId;

/**
 * 모든 웹뷰형태의 Activity 들의 최상위 Activity 로서, 공통된 서비스를 제공합니다.
 */
public class BaseWebViewActivity extends BaseSessionActivity {

    public static final String TAG2 = BaseWebViewActivity.class.getSimpleName();

    private MainWebPresenter controller;
    private Cafe24WebViewView pageView;

    /**
     * This must run after setContentView, because the page view is looked up in the inflated
     * layout. The presenter receives this activity, the current session and that view.
     */
    protected void setupViews() {

        pageView = findViewById(ResId.PAGE_VIEW);
        controller = new MainWebPresenter(this, getSession(), pageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.WEB_VIEW);

        setupViews();
    }

    @Override
    protected void onClickView(View v) {
    }

    /** 로그인 성공 콜백을 빈 껍데기로 설정 */
    protected void invokeLoginWithEmptyCallback() {

        setLoginCallback(new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(CommonErrorCode errorCode) {

            }
        });
    }

    protected void resetLoginCallback() {
        invokeLoginWithEmptyCallback();
    }

    protected void resetPushHistoryCallback() {
        invokePushHistoryWithEmptyCallback();
    }

    /** 푸시히스토리 업데이트 콜백을 빈 껍데기로 설정 */
    protected void invokePushHistoryWithEmptyCallback() {

        setPushHistoryCallback(new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(CommonErrorCode errorCode) {

            }
        });

    }
}
