package history;

import android.content.Context;

import java.util.ArrayList;

import app.api.ShopApi;
import app.settings.AppSettings;
import component.AppComponent;
import model.NewsItem;

/**
 * Loads this device's push history from the shop server (a list of NewsItem) and counts the
 * messages in it that the push box shows as new.
 */
public class PushHistoryLoader {
    private final Context context;

    public PushHistoryLoader(Context context) {
        this.context = context;
    }

    public void load(ShopApi.ResultCallback callback, String shopNo) {
        AppSettings settings = AppComponent.getSettings(context);
        AppComponent.getShopApi(settings).fetchPushHistory(settings.getAppStoreDomain(), shopNo, callback);
    }

    /** Silent pushes are not shown, so they are not counted. */
    public int countUnread(ArrayList<NewsItem> items) {
        int count = 0;
        for (NewsItem item : items) {
            if (!item.isSilent()) {
                count++;
            }
        }
        return count;
    }
}
