package com.ralrinex.utils;

public class StringUtil {

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
