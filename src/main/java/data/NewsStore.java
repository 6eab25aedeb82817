/*
 * Persists received push messages as rows of LocalDatabase's news table and reads them back,
 * filtered by type and shop, newest first. Each save or load opens the database through the
 * store's LocalDatabase helper and closes it afterwards, so no connection stays open between
 * calls.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import database.LocalDatabase;
import model.NewsItem;

/**
 * Keeps the push messages the device received (saved by the push service) in LocalDatabase and
 * reads them back for the push box, newest first.
 */
public class NewsStore {
    private final LocalDatabase database;

    public NewsStore(Context context) {
        database = new LocalDatabase(context);
    }

    public void save(NewsItem item) {
        ContentValues values = new ContentValues();
        values.put("shop_no", item.getShopNumber());
        values.put("login_id", item.getLoginId());
        values.put("type", item.getType());
        values.put("message", item.getContents());
        // SQLite has no boolean type, so silent is stored as 1 or 0, and load turns 1 back into
        // true.
        values.put("silent", item.isSilent() ? 1 : 0);
        values.put("timestamp", item.getDate());
        values.put("push_no", item.getPushId());
        values.put("member_group", item.getMemberGroup());
        database.getWritableDatabase().insert(LocalDatabase.TABLE_NEWS, null, values);
        database.close();
    }

    public ArrayList<NewsItem> load(String type, String shopNo) {
        ArrayList<NewsItem> list = new ArrayList<>();
        // Rows must match both the type and the shop number. If a named column is missing,
        // getColumnIndexOrThrow throws.
        try (Cursor c = database.getReadableDatabase().query(LocalDatabase.TABLE_NEWS, null, "type = ? AND shop_no = ?",
                new String[]{type, shopNo}, null, null, "timestamp DESC")) {
            while (c.moveToNext()) {
                // The type comes from the query argument rather than from the row; the filter
                // ensures the two are equal.
                list.add(new NewsItem(c.getInt(c.getColumnIndexOrThrow("shop_no")), c.getString(c.getColumnIndexOrThrow("login_id")),
                        type, c.getString(c.getColumnIndexOrThrow("message")), c.getInt(c.getColumnIndexOrThrow("silent")) == 1,
                        c.getLong(c.getColumnIndexOrThrow("timestamp")), c.getString(c.getColumnIndexOrThrow("push_no")),
                        c.getString(c.getColumnIndexOrThrow("member_group"))));
            }
        }
        database.close();
        return list;
    }
}
