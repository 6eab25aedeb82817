/*
 * Handles the permission result that MainWebChromeClient.onShowFileChooser registers on Android M
 * and later; a denial shows a permission-denied toast, and a grant takes no action here.
 */
package com.garnotra.ec.main;

import android.widget.Toast;

import app.base.BaseSessionActivity;

import res.StringRes;

class FileChooserPermissionCallback implements BaseSessionActivity.PermissionCallback {

    final MainWebChromeClient chromeClient;

    FileChooserPermissionCallback(MainWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onPermissionResult(Boolean result) {
        if (result) {

        } else {
            Toast.makeText(chromeClient.presenter.context, chromeClient.presenter.context.getString(StringRes.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }
}
