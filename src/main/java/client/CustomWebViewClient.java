package client;

import android.app.Activity;

import webclient.BaseWebViewClient;

/** The web view client of the new-window and licence pages. */
public class CustomWebViewClient extends BaseWebViewClient {

    public CustomWebViewClient(Activity activity) {
        super(activity);
    }
}
