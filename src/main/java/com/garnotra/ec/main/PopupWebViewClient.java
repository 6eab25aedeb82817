/*
 * WebView client for popup windows created by MainWebChromeClient. Intent and market links are
 * stopped and passed to the content WebView's custom URL handling. Other pages put their URL in
 * the popup title bar while loading and their page title when finished. Identity verification
 * result pages close the popup, and URL overrides go through the presenter's handleUrlOverride, so
 * popups follow the main screen's scheme rules.
 */
package com.garnotra.ec.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import analytics.DeepLinkTracker;
import webclient.BaseWebViewClient;

class PopupWebViewClient extends BaseWebViewClient {

    final MainWebChromeClient chromeClient;

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Holds the request thread for 300 ms on intent and market URLs before default handling.
        if (url.startsWith("intent://") || url.startsWith("market://")) {
            try {
                Thread.sleep(300);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        //특수 케이스 처리.
        if (url.startsWith("intent://") || url.startsWith("market://")) {
            // Stops the popup's load and lets the content WebView's handleCustomUrl process the
            // link.
            view.stopLoading();
            chromeClient.presenter.webView.getContentWebView().handleCustomUrl(view, url);
        } else {
            super.onPageStarted(view, url, favicon);
            // Only fills the title bar while it holds fewer than five characters, so text set
            // earlier is not overwritten by each new page start.
            if (chromeClient.presenter.webView.getPopupTitleCurrentUrl().getText().length() < 5) {
                chromeClient.presenter.webView.getPopupTitleCurrentUrl().setText(url);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //특수케이스 처리.
        if (url.startsWith("intent://") || url.startsWith("market://")) {
        } else {
            super.onPageFinished(view, url);
            // Closing goes through the chrome client's onCloseWindow, which removes the popup from
            // the presenter's view.
            if (url.contains("/MauthResult/") || url.contains("/IpinResult/")) {
                //본인확인 인경우 팝업처리.
                this.chromeClient.onCloseWindow(chromeClient.presenter.webView.getContentWebView());
            }
            chromeClient.presenter.webView.getPopupTitleCurrentUrl().setText(view.getTitle());
            if(DeepLinkTracker.peekInstance() != null){
                DeepLinkTracker.getInstance().onUriVisited(chromeClient.presenter.context, Uri.parse(url));
            }
        }
    }

    PopupWebViewClient(MainWebChromeClient chromeClient, Context context) {
        super(context);
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if (chromeClient.presenter.handleUrlOverride(view, url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
