package history;

import android.content.Context;

import java.util.ArrayList;

import app.api.ShopApi;
import app.settings.AppSettings;
import component.AppComponent;
import data.NewsStore;
import model.NewsItem;

/**
 * Loads this device's push history from the shop server (a list of NewsItem: the push box's mall
 * news) and counts the messages in it that the push box shows as new; reads the news the device
 * keeps (NewsStore).
 */
public class PushHistoryLoader {
    private final Context context;
    private final NewsStore store;
    private ArrayList<NewsItem> news;

    public PushHistoryLoader(Context context) {
        this.context = context;
        store = new NewsStore(context);
    }

    public void load(ShopApi.ResultCallback callback, String shopNo) {
        AppSettings settings = AppComponent.getSettings(context);
        AppComponent.getShopApi(settings).fetchPushHistory(settings.getAppStoreDomain(), shopNo, callback);
    }

    /** Silent pushes are not shown, so they are not counted; nor are those the push box already saved. */
    public int countUnread(ArrayList<NewsItem> items) {
        int count = 0;
        ArrayList<String> saved = savedIds(items);
        for (NewsItem item : items) {
            if (!item.isSilent() && !saved.contains(item.getPushId())) {
                count++;
            }
        }
        return count;
    }

    /** Keeps the shown mall news that are new in the device store, so they count as read. */
    public void saveNewItems(ArrayList<NewsItem> items) {
        ArrayList<String> saved = savedIds(items);
        for (NewsItem item : items) {
            if (!saved.contains(item.getPushId())) {
                store.save(item);
            }
        }
    }

    private ArrayList<String> savedIds(ArrayList<NewsItem> items) {
        ArrayList<String> ids = new ArrayList<>();
        if (!items.isEmpty()) {
            for (NewsItem item : store.load(items.get(0).getType(), String.valueOf(items.get(0).getShopNumber()))) {
                ids.add(item.getPushId());
            }
        }
        return ids;
    }

    /** The news of the server's list that the push box shows. */
    public ArrayList<NewsItem> toNewsItems(ArrayList<NewsItem> items) {
        ArrayList<NewsItem> shown = new ArrayList<>();
        for (NewsItem item : items) {
            if (!item.isSilent()) {
                shown.add(item);
            }
        }
        return shown;
    }

    /** Reads the device's news of this type and shop again; getNews then hands them out. */
    public void refreshNews(String type, String shopNo) {
        news = store.load(type, shopNo);
    }

    public ArrayList<NewsItem> getNews(String type, String shopNo) {
        return news;
    }
}
