/*
 * Sets the activity's window width to the screen width minus a margin once the window is attached,
 * e.g. a 1080-pixel screen and a 64-pixel margin give 1016.
 */
package com.ralrinex.base;

import android.view.WindowManager;

import com.PhoneStateUtils;

public abstract class AppBaseDialogActivity extends AppBaseActivity {

    private int marginBetweenScreen = 32;

    @Override
    public void onAttachedToWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        marginBetweenScreen = PhoneStateUtils.dip2px(this,
                marginBetweenScreen);
        int width = PhoneStateUtils.getScreenWidth(this);
        lp.width = width - marginBetweenScreen;
        getWindowManager()
                .updateViewLayout(getWindow().getDecorView(), lp);
        super.onAttachedToWindow();
    }

}
