/*
 * Finishes a download that was waiting on the storage permission prompt, using the listener, URL
 * and content disposition captured when the download began. On a grant it starts the download
 * through the chrome client. On a denial it closes the newest popup WebView, if one can be found,
 * and shows a permission-denied toast.
 */
package com.garnotra.ec.main;

import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseSessionActivity;

import com.garnotra.ec.webview.MyWebView;

import res.StringRes;

class DownloadPermissionCallback implements BaseSessionActivity.PermissionCallback {

    final ContentDownloadListener downloadListener;
    final String url;
    final String contentDisposition;

    DownloadPermissionCallback(ContentDownloadListener downloadListener, String url, String contentDisposition) {
        this.downloadListener = downloadListener;
        this.url = url;
        this.contentDisposition = contentDisposition;
    }

    @Override
    public void onPermissionResult(Boolean result) {
        if (result) {
            downloadListener.chromeClient.startDownload(this.url, this.contentDisposition);
        } else {
            // The last entry of getNewWebViewList is taken as the newest popup, and its view tree
            // is walked holder, child 0, child 1, child 0 to reach the MyWebView, the same walk
            // startDownload uses; a missing level leaves targetWebView null.
            if (downloadListener.chromeClient.presenter.webView.getWebViewContainer().getChildCount() > 0) {
                MyWebView targetWebView = null;
                RelativeLayout webViewHolder = (RelativeLayout) downloadListener.chromeClient.presenter.webView.getNewWebViewList().get(downloadListener.chromeClient.presenter.webView.getNewWebViewList().size() - 1);
                webViewHolder = (RelativeLayout) webViewHolder.getChildAt(0);
                if (webViewHolder != null) {
                    webViewHolder = (RelativeLayout)webViewHolder.getChildAt(1);
                    if (webViewHolder != null) {
                        targetWebView = (MyWebView)webViewHolder.getChildAt(0);
                    }
                }
                if (targetWebView != null) {
                    // onCloseWindow also removes the popup from the presenter's view before the
                    // WebView's own close handling.
                    downloadListener.chromeClient.onCloseWindow(targetWebView);
                }
            }
            Toast.makeText(downloadListener.chromeClient.presenter.context, downloadListener.chromeClient.presenter.context.getString(StringRes.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }
}
