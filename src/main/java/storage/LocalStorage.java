package storage;

import android.content.Context;
import android.webkit.WebStorage;

/**
 * The local storage (window.localStorage, databases) that the shop's pages keep in the WebView.
 */
public class LocalStorage {
    private static LocalStorage instance;

    public static LocalStorage getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStorage();
        }
        return instance;
    }

    public void clear() {
        WebStorage.getInstance().deleteAllData();
    }
}
