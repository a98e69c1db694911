/*
 * Shows a short Android toast with the given text in a single call.
 */
package com.ralrinex.ui;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void createToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
