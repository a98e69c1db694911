/*
 * Reads and writes the users table that DemoDBManager's helper creates, mapping each row to an
 * EaseUser with its user name and nickname. Each call takes the shared database from
 * DemoDBManager, so the DAO itself holds only the context used for that lookup.
 */
package com.hyphenate.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts of the logged-in user with their nicknames, kept in SQLite.
 */
public class UserDao {

    public static final String TABLE_NAME = "users";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";

    private Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    /** Adds the users, or updates the nicknames of those already saved. */
    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = DemoDBManager.getInstance().getDatabase(context);
        for (EaseUser user : contactList) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ID, user.getUsername());
            values.put(COLUMN_NAME_NICK, user.getNick());
            // replace deletes any row with the same username key and inserts the new one. Saving a
            // user twice therefore leaves one row with the latest nickname, and a null nick is
            // stored as NULL.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /** User name -> user. */
    public Map<String, EaseUser> getContactList() {
        // A LinkedHashMap keeps the cursor's row order for callers that iterate over the result.
        Map<String, EaseUser> users = new LinkedHashMap<>();
        SQLiteDatabase db = DemoDBManager.getInstance().getDatabase(context);
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_NAME_ID + ", " + COLUMN_NAME_NICK + " FROM " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
            EaseUser user = new EaseUser(cursor.getString(0));
            user.setNick(cursor.getString(1));
            // The map is keyed by user name so that the contact and conversation lists can look up
            // a nickname directly by name.
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    public void clearContacts() {
        // A null where clause deletes every row in the table.
        DemoDBManager.getInstance().getDatabase(context).delete(TABLE_NAME, null, null);
    }
}
