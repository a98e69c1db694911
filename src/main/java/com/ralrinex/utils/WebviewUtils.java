/*
 * Starts one of two web view screens for a news item. Both public methods hand the same seven
 * values to show. show puts them into an Intent as string extras and starts the chosen activity.
 * They differ only in the target class.
 */
package com.ralrinex.utils;

import android.app.Activity;
import android.content.Intent;

import com.ralrinex.base.WebViewActivity;
import com.ralrinex.base.WebViewNoScrollActivity;

/**
 * Opens a news item in WebViewActivity or WebViewNoScrollActivity. The id is not passed on: both
 * screens read their id from the "content" extra.
 */
public class WebviewUtils {

    /**
     * The id parameter is accepted but not passed to show.
     */
    public static void showWebview(Activity activity, String id, String title, String url, String content,
                                   String time, String editor, String contentTitle, WebViewActivity.WebAction action) {
        show(activity, WebViewActivity.class, title, url, content, time, editor, contentTitle, action);
    }

    public static void showWebviewNoScroll(Activity activity, String id, String title, String url, String content,
                                           String time, String editor, String contentTitle, WebViewActivity.WebAction action) {
        show(activity, WebViewNoScrollActivity.class, title, url, content, time, editor, contentTitle, action);
    }

    /**
     * Every value, the action included, travels as a string extra under a fixed key, and the
     * receiving screens read them by those keys.
     */
    private static void show(Activity activity, Class<?> cls, String title, String url, String content,
                             String time, String editor, String contentTitle, WebViewActivity.WebAction action) {
        Intent intent = new Intent(activity, cls);
        // The action goes as its enum constant name. A null action throws NullPointerException
        // here, before any activity starts.
        intent.putExtra("action", action.name());
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        intent.putExtra("editor", editor);
        intent.putExtra("contentTitle", contentTitle);
        activity.startActivity(intent);
    }
}
