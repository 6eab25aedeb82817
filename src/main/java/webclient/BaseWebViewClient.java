package webclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnotra.ec.webview.MyWebView;

/**
 * The app's web view client: web pages load in the view, other schemes (intent:, market:, app
 * schemes) go to MyWebView.handleCustomUrl.
 */
public class BaseWebViewClient extends WebViewClient {

    protected final Context context;
    private String currentUrl;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || !(view instanceof MyWebView)) {
            return false;
        }
        return ((MyWebView) view).handleCustomUrl(view, url);
    }

    /** The URL of the page last started (what the share action sends). */
    public String getCurrentUrl() {
        return currentUrl;
    }
}
