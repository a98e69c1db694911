package com.ralrinex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ralrinex.gaoqin_zw.R;

public class MyDialog {

    /**
     * Shows a loading dialog (dlg_loading) and returns it; a null msg keeps the default "加载中...".
     */
    public static Dialog showLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_loading);
        if (msg != null) {
            ((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
