// Stand-in for SQLCipher's database (its native libraries cannot load on the JVM): the app's
// databases are plain android.database.sqlite ones, which need no library loaded.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {

    public static void loadLibs(Context context) {
    }
}
