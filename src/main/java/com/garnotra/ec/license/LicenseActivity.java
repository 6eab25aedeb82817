/*
 * Shows the bundled license page from the app assets in a WebView under a title bar with a back
 * button, then applies the session's style config to the screen. onCreate sets the layout, status
 * bar colour and open transition before setupWebView. setupWebView gives the WebView the session
 * user agent, a page client that saves cookies when a page finishes and plays one click sound on
 * the first page start, and a chrome client that closes the screen when the page closes its
 * window. The back button goes through onBackPressed, which plays the close transition.
 */
package com.garnotra.ec.license;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garnotra.ec.webview.BaseWebViewActivity;
import com.garnotra.ec.webview.MyWebView;

import ui.style.StyleConfig;
import ui.styler.ActivityStyler;
import client.CustomWebViewClient;

import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.ResId;
import res.StringRes;

public class LicenseActivity extends BaseWebViewActivity {
    protected CustomWebViewClient webClient;
    protected AudioManager audioManager;
    private WebView webView;
    /**
     * Set on the first onPageStarted, so the click sounds once per activity instance and not again
     * for later navigations or redirects.
     */
    private boolean soundPlayed = false;

    @SuppressLint("JavascriptInterface")
    private void setupWebView(String url) {
        // Needs the layout set by setContentView in onCreate. audioManager is also assigned here,
        // before loadUrl, because onPageStarted relies on it.
        webView = findViewById(ResId.licenseWebView);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        webView.getSettings().setUserAgentString(getSession().getUserAgent());

        webClient = new CustomWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Saves the cookies the finished page set, so they persist beyond this screen.
                CookieSyncManager.getInstance().sync();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Play the click sound only once
                if (!soundPlayed) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    soundPlayed = true;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the page first dismisses any open dialog. Both branches return false,
                // so the WebView still gets the touch for scrolling and taps.
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                    return false;
                }
                return false;
            }
        });
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A window.close() from the page ends this activity.
                finish();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

        });
        webView.loadUrl(url);
    }

    @Override
    protected void onClickView(View v) {
        if (v.getId() == ResId.backButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing, so the close animation replaces
        // the default exit transition.
        this.runOnUiThread(new Runnable() {
            public void run() {
                overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLicense);
        applyStatusBarColor(getResources().getColor(ColorIds.statusBar));


        this.runOnUiThread(new Runnable() {
            public void run() {
                overridePendingTransition(AnimIds.openEnter, AnimIds.openExit);
            }
        });
        showTitleBar(getString(StringRes.licenseTitle), true, false, clickListener);
        // The page is read from the APK's assets folder, not from the network.
        setupWebView("file:///android_asset/license.html");
        this.resetLoginCallback();
        this.resetPushHistoryCallback();


        StyleConfig config = getSession().getConfig();
        ActivityStyler styler = new ActivityStyler(config, this);
        styler.applyStyles();


    }

    @Override
    protected void resetLoginCallback() {
        super.resetLoginCallback();
    }

    @Override
    protected void resetPushHistoryCallback() {
        super.resetPushHistoryCallback();
    }

}
