package com.garnotra.ec.main;

import android.os.Bundle;

import webclient.BaseWebViewClient;

/**
 * The main screen's contract: what MainWebActivity and Cafe24WebViewView call on MainWebPresenter.
 */
public interface MainPresenter {
    void start(Bundle extraValues);

    void initialize();

    /** The popup numbered popupNo is hidden: recorded with the time it was closed. */
    void onPopupHidden(String popupNo);

    BaseWebViewClient getWebViewClient();

    boolean isSecure();

    String getBaseUrl();

    void onRefreshAction();

    void onRefresh();

    boolean openPushBoxIfEnabled();

    boolean schedulePushRecommendation();

    boolean isAppLoaded();
}
