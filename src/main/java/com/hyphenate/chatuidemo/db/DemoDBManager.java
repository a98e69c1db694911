/*
 * Every UserDao call gets its database through getDatabase, so the helper built here is shared by
 * all DAOs. Because getDatabase and closeDB are both synchronized, a close cannot interleave with
 * a lazy open. DbOpenHelper names the file and schema version, and builds the users table from
 * UserDao's column constants.
 */
package com.hyphenate.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the one open chat database; closeDB closes it, and the next use opens it again.
 */
public class DemoDBManager {

    private static DemoDBManager instance = new DemoDBManager();
    private DbOpenHelper dbHelper;

    public static DemoDBManager getInstance() {
        return instance;
    }

    synchronized SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            // The application context is used so that the helper, which outlives any one caller,
            // never holds an activity.
            dbHelper = new DbOpenHelper(context.getApplicationContext());
        }
        return dbHelper.getWritableDatabase();
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, "chat_demo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Making username the primary key is what lets saveContactList's replace overwrite an
            // existing row instead of adding a second one.
            db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                    + UserDao.COLUMN_NAME_NICK + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
