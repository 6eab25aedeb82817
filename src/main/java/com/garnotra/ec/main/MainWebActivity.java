/*
 * Hosts the main screen and connects it to MainWebPresenter. initViews finds the view, creates the
 * presenter, registers the download and push-token receivers, and starts the presenter with the
 * launch extras; onDestroy unregisters them. The setup methods install session callbacks on the
 * base activity that call back into the presenter and the view. New intents, results from other
 * screens and the back key are each routed to the presenter or the view.
 */
package com.garnotra.ec.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garnotra.ec.common.CommonErrorCode;

import app.api.ShopApi;
import app.base.BaseSessionActivity;
import app.helper.AppHelper;
import push.PushActionProvider;
import res.ResId;
import res.StringRes;

/**
 * The main screen: the shop's pages (Cafe24WebViewView in the subclass's layout, id web_view)
 * driven by MainWebPresenter. The subclass sets its layout and then calls initViews.
 */
public class MainWebActivity extends BaseSessionActivity {

    private MainWebPresenter presenter;
    private Cafe24WebViewView webView;
    /** A new push token (MyFirebaseInstanceIdService's broadcast) is stored and sent with the push settings. */
    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.refreshFcmToken();
        }
    };

    public void initViews() {
        webView = findViewById(ResId.web_view);
        // The overrides and callbacks below use presenter and webView without null checks, except
        // onDestroy, so initViews must run first.
        presenter = new MainWebPresenter(this, getSettings(), webView);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Registered as exported because DownloadManager's completion and click broadcasts come
        // from the system, outside the app.
        ContextCompat.registerReceiver(this, presenter.getDownloadReceiver(), filter, ContextCompat.RECEIVER_EXPORTED);
        // Registered through LocalBroadcastManager, so only senders inside this process reach
        // tokenReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter(PushActionProvider.getInstance().getAction()));
        presenter.start(getIntent().getExtras());
    }

    /** A session check on resume reloads the page (or handles the launch extras again). */
    public void setupCallbacks() {
        setLoginCallback(new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                presenter.handleAutoLogin(result);
            }

            @Override
            public void onError(CommonErrorCode errorCode) {
            }
        });
        setPushHistoryCallback(new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                webView.setBottomMenuPushIcon(getSettings().getCounter());
            }

            @Override
            public void onError(CommonErrorCode errorCode) {
            }
        });
    }

    /** After a logout (reloadSession) the page the login was for, or the home page, is shown. */
    public void setupSuccessCallback() {
        setPendingCallback(new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                AppHelper.getInstance().dismissLoadingDialog();
                presenter.loadRedirectOrHome();
            }

            @Override
            public void onError(CommonErrorCode errorCode) {
                AppHelper.getInstance().dismissLoadingDialog();
                webView.showError(errorCode);
            }
        });
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras and not the launch ones.
        setIntent(intent);
        presenter.handleIntentExtras(intent);
    }

    @Override
    protected void onPushDismissed(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file chooser's result, and the presenter handles it.
        if (requestCode == 1) {
            presenter.handleFileChooserResult(resultCode, data);
        } else if (data != null && data.getStringExtra("RETURN_URL") != null) {
            // a shop path without a scheme (/myshop/...) is a page of the shop
            String url = data.getStringExtra("RETURN_URL");
            // With no scheme, "/myshop/order.html" becomes mainUrl followed by that path. A value
            // with a scheme, such as an https address, is loaded unchanged.
            webView.loadUrl(Uri.parse(url).getScheme() != null ? url : getSettings().getMainUrl() + url);
        } else if (data != null && data.getBooleanExtra("login_update", false)) {
            webView.refreshWebView();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first closes the topmost opened window, then steps back through the main
        // view's history. Only at the start of history does the presenter decide whether this is
        // the repeated press that minimizes the app; otherwise a toast asks the user to press
        // again.
        if (!webView.getNewWebViewList().isEmpty()) {
            webView.removePopupWebView();
        } else if (webView.getContentWebView().canGoBack()) {
            webView.goBackPage();
        } else if (presenter.isDoubleBackPressed()) {
            presenter.minimizeApp();
        } else {
            Toast.makeText(this, StringRes.main_back_again, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // presenter is null when initViews never ran, and in that case nothing was registered to
        // undo.
        if (presenter != null) {
            unregisterReceiver(presenter.getDownloadReceiver());
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
            presenter.unbindCustomTabsService();
        }
        super.onDestroy();
    }
}
