package webclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the app's web view clients: keeps the screen's context and the address of the page
 * shown, which the share button hands on.
 */
public class BaseWebViewClient extends WebViewClient {

    protected final Context context;
    private String pageUrl;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageUrl = url;
    }

    /** The address of the page last started (shared with the product number). */
    public String getShopNo() {
        return pageUrl;
    }
}
