/*
 * Receives download requests from a WebView and passes them to MainWebChromeClient.startDownload.
 * On Android M and later it first registers a DownloadPermissionCallback on the hosting activity
 * and asks for storage read and write permission. It starts the download at once only when
 * requestPermissionIfNeeded returns true; otherwise the registered callback starts or drops it
 * when the permission result arrives.
 */
package com.garnotra.ec.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.DownloadListener;

import app.base.BaseSessionActivity;

class ContentDownloadListener implements DownloadListener {

    final MainWebChromeClient chromeClient;

    ContentDownloadListener(MainWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // Runtime permissions exist only from API 23, so older devices go straight to the
        // download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((BaseSessionActivity) chromeClient.presenter.context).setDownloadPermissionCallback(new DownloadPermissionCallback(this, url, contentDisposition));
            String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
            if (((BaseSessionActivity) chromeClient.presenter.context).requestPermissionIfNeeded(permissions)) {
                chromeClient.startDownload(url, contentDisposition);
            }
        } else {
            chromeClient.startDownload(url, contentDisposition);
        }
    };
}
