/*
 * Reads and writes single settings in the private "settings" preferences file. Each TYPE
 * constant's name is the key. String and boolean values each have their own getter and saver.
 */
package com.ralrinex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrinex.base.App;

/**
 * 设置缓存: each TYPE is a key in the "settings" preferences of the app.
 */
public class SettingUtils {

    public enum TYPE {
        /**
         * The constant names are the stored keys, so renaming a constant leaves its old value
         * unreadable.
         */
        USER_ID, IS_LOGIN, IS_INNER, PHONE, UNIT_NAME, NAME
    }

    private static SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was saved as a boolean with this String getter makes SharedPreferences
     * throw ClassCastException; the boolean getter has the same rule for strings.
     */
    public static String getPre(TYPE type, String defValue) {
        return getPreferences().getString(type.name(), defValue);
    }

    public static boolean getPre(TYPE type, boolean defValue) {
        return getPreferences().getBoolean(type.name(), defValue);
    }

    /**
     * commit writes synchronously before returning, so the next getPre on any thread sees the
     * value.
     */
    public static void savePre(TYPE type, String value) {
        getPreferences().edit().putString(type.name(), value).commit();
    }

    public static void savePre(TYPE type, boolean value) {
        getPreferences().edit().putBoolean(type.name(), value).commit();
    }
}
