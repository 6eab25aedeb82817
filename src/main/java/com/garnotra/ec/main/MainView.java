package com.garnotra.ec.main;

import android.os.Bundle;

import webclient.BaseWebViewClient;

/**
 * The main screen's contract: what MainWebActivity and Cafe24WebViewView call on MainWebPresenter.
 */
public interface MainView {
    void start(Bundle extraValues);

    void stop();

    /** The popup numbered popupNo is hidden: recorded with the time it was closed. */
    void loadUrl(String popupNo);

    BaseWebViewClient getSettings2();

    boolean isSecure();

    String getCurrentUrl();

    void onRefreshAction();

    void onRefresh();

    boolean canGoBack2();

    boolean isRefreshing();

    boolean isAppLoaded();
}
