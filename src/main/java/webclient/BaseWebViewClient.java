package webclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnotra.ec.webview.MyWebView;

/**
 * Base of the app's web view clients: keeps the screen's context and the address of the page
 * shown, which the share button hands on. Web pages load in the view; other schemes (intent:,
 * market:, app schemes) go to MyWebView.handleCustomUrl.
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

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || !(view instanceof MyWebView)) {
            return false;
        }
        return ((MyWebView) view).handleCustomUrl(view, url);
    }

    /** The address of the page last started (shared with the product number). */
    public String getShopNo() {
        return pageUrl;
    }
}
