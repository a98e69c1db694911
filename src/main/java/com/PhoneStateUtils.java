/*
 * Static helpers for screen metrics and the soft keyboard. Each reads the given context's
 * resources or system services and keeps no state between calls.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class PhoneStateUtils {

    public static int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dip * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view whose window token can be used to hide the keyboard.
        // Any other context does nothing, and so does an activity with no focused view.
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
