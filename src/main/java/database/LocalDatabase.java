package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import component.AppComponent;

/**
 * The device's store of push messages. SQLCipher's stand-in hands on to android.database.sqlite,
 * so the store is a plain SQLite database.
 */
public class LocalDatabase extends SQLiteOpenHelper {
    public static final String TABLE_NEWS = "news";

    private final Context context;

    public LocalDatabase(Context context) {
        super(context, "news.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, shop_no INTEGER, login_id TEXT,"
                + " type TEXT, message TEXT, silent INTEGER, timestamp INTEGER, push_no TEXT, member_group TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public LocalDatabase open() {
        getWritableDatabase();
        return this;
    }

    /** Moves a plain store into SQLCipher; through the stand-in both are the same, so only the flag is set. */
    public void migrate() {
        AppComponent.getSettings(context).setSqlcipherMigrated();
        close();
    }
}
