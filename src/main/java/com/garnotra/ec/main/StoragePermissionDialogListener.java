/*
 * Click handler for the storage permission dialog shown before Android M: it closes the dialog and
 * stores the READ_EXTERNAL_STORAGE flag as true, which onShowFileChooser reads on the next chooser
 * request.
 */
package com.garnotra.ec.main;

import android.Manifest;
import android.content.DialogInterface;

class StoragePermissionDialogListener implements DialogInterface.OnClickListener {

    final MainWebChromeClient chromeClient;

    StoragePermissionDialogListener(MainWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        chromeClient.presenter.appSettings.putValue(Manifest.permission.READ_EXTERNAL_STORAGE, true);
    }
}
