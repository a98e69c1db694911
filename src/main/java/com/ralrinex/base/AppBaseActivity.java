/*
 * Base for the app's activities, with shared dialog, toast and back helpers. A loading dialog
 * opened by showLoadingDialog is kept in loadingDialog. The inner AbstractRequestCallback closes
 * it on success, failure or cookie expiry, so showLoadingDialog should be called before a request
 * starts. showAlertDialog builds a two-button dialog from a custom layout.
 */
package com.ralrinex.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetix.activity.BaseActivity;
import com.melvetix.net.RequestCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyDialog;
import com.ralrinex.ui.MyToast;

public abstract class AppBaseActivity extends BaseActivity {

    protected Dialog loadingDialog;
    /**
     * The process-wide ImageLoader singleton configured in App.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    protected boolean needCallback;
    /* 警示对话框 */
    protected AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared memory cache, so images cached for other screens must also be loaded
        // again.
        imageLoader.clearMemoryCache();

        super.onDestroy();
    }

    /**
     * Inner (non-static) class so it can reach this activity's loadingDialog. It dismisses the
     * dialog but leaves the field set, so a subclass overriding onSuccess should call super to
     * close it.
     */
    public abstract class AbstractRequestCallback implements RequestCallback {
        @Override
        public void onSuccess(String content) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onFail(String errorMessage) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Shows the request's error text to the user.
            MyToast.createToast(AppBaseActivity.this, errorMessage);
        }

        @Override
        public void onCookieExpired() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // The OK button has an empty handler, so it only closes the dialog.
            new AlertDialog.Builder(AppBaseActivity.this).setTitle("出错啦")
                    .setMessage("Cookie过期，请重新登录")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * 显示警示对话框
     */
    protected Dialog showAlertDialog(String content, View.OnClickListener postiveClickListner) {

        // Shown before the content is set, so the custom layout replaces the dialog's own content
        // in its window.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dlg_alert_dialog);

        TextView textView_tips = (TextView) window
                .findViewById(R.id.alert_message);
        textView_tips.setText(content);

        Button btn_Yes = (Button) window.findViewById(R.id.btn_ok);
        Button btn_No = (Button) window.findViewById(R.id.btn_cancel);

        // The positive listener does not close the dialog; the caller must do that.
        btn_Yes.setOnClickListener(postiveClickListner);
        // Final copy so the anonymous listener can capture it.
        final AlertDialog dialog = alertDialog;
        btn_No.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Also kept in alertDialog; each call replaces the previous reference.
        return alertDialog;
    }

    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    protected Dialog showLoadingDialog(String msg) {
        // Overwrites any earlier loading dialog reference without dismissing it.
        this.loadingDialog = MyDialog.showLoadingDialog(getActivity(), msg);
        return loadingDialog;
    }

    protected void dismissLoadingDlg() {
        if (this.loadingDialog != null) {
            // Nulled after dismissing, so later callbacks see no dialog and skip the dismiss.
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this);
    }

    public void goBack(View view) {
        // Finishes only this activity.
        this.finish();
    }
}
