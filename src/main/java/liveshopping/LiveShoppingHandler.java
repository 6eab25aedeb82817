package liveshopping;

import com.garnotra.ec.main.Cafe24WebViewView;

import app.settings.AppSettings;

/**
 * Opens the live shopping tab's page in the main web view: an absolute link as it is, a shop path
 * under the shop's main URL.
 */
public class LiveShoppingHandler {

    private final AppSettings settings;
    private final Cafe24WebViewView view;

    public LiveShoppingHandler(AppSettings settings, Cafe24WebViewView view) {
        this.settings = settings;
        this.view = view;
    }

    public void open(String url) {
        view.loadUrl(url.startsWith("http://") || url.startsWith("https://") ? url : settings.getMainUrl() + "/" + url);
    }
}
