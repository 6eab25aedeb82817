package model;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The rows of a push box tab with the locale their dates are shown in and the numbers of the
 * messages whose reward was already claimed.
 */
public class PushNotiItemList {
    private final ArrayList<NewsItem> items;
    private final Locale locale;
    private final ArrayList<String> seenIds;

    public PushNotiItemList(ArrayList<NewsItem> items, Locale locale, ArrayList<String> seenIds) {
        this.items = items;
        this.locale = locale;
        this.seenIds = seenIds;
    }

    public ArrayList<NewsItem> getItems() { return items; }
    public Locale getLocale() { return locale; }
    public ArrayList<String> getSeenIds() { return seenIds; }
}
