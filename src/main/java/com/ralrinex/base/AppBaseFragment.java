/*
 * Fragment counterpart of AppBaseActivity, with the same loading dialog, alert dialog and toast
 * helpers, all tied to the host activity. Its AbstractRequestCallback leaves onSuccess to
 * subclasses. When destroyed, the fragment cancels requests through its host, which must implement
 * IBaseActionForActivity. Fragment swaps are handed to an OnFragmentReplaceListener set from
 * outside.
 */
package com.ralrinex.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetix.activity.IBaseActionForActivity;
import com.melvetix.net.RequestCallback;
import com.melvetix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.OnFragmentReplaceListener;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyDialog;
import com.ralrinex.ui.MyToast;

public abstract class AppBaseFragment extends BaseFragment {

    protected Dialog loadingDialog;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    protected boolean needCallback;
    /* 警示对话框 */
    protected AlertDialog alertDialog;

    /**
     * Receives replaceFragment calls; stays null until setFragmentReplaceListener is called.
     */
    public OnFragmentReplaceListener fragmentReplaceListener;

    @Override
    public void onDestroyView() {
        // Clears the shared memory cache whenever this fragment's view is torn down.
        imageLoader.clearMemoryCache();
        super.onDestroyView();
    }

    /**
     * Unlike the activity version, onSuccess is abstract, so each subclass must close the loading
     * dialog itself on success.
     */
    public abstract class AbstractRequestCallback implements RequestCallback {
        @Override
        public abstract void onSuccess(String content);

        @Override
        public void onFail(String errorMessage) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Shows the error text through the host activity.
            MyToast.createToast(getActivity(), errorMessage);
        }

        @Override
        public void onCookieExpired() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // The OK button has an empty handler and only closes the dialog.
            new AlertDialog.Builder(getActivity()).setTitle("出错啦")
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

        // Shown before setContentView so the custom layout replaces the dialog's own content.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dlg_alert_dialog);

        TextView textView_tips = (TextView) window.findViewById(R.id.alert_message);
        textView_tips.setText(content);

        Button btn_Yes = (Button) window.findViewById(R.id.btn_ok);
        Button btn_No = (Button) window.findViewById(R.id.btn_cancel);

        // Closing the dialog after the positive action is left to the caller's listener.
        btn_Yes.setOnClickListener(postiveClickListner);
        final AlertDialog dialog = alertDialog;
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return alertDialog;
    }

    protected void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
    }

    protected Dialog showLoadingDialog(String msg) {

        // Overwrites any earlier loading dialog reference without dismissing it.
        this.loadingDialog = MyDialog.showLoadingDialog(getActivity(), msg);

        return loadingDialog;

    }

    protected void dismissLoadingDlg() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            // Nulled so the callbacks skip dismissing a dialog that is already closed.
            this.loadingDialog = null;
        }
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * IBaseActionForActivity.
     */
    @Override
    public void onDestroy() {
        //销毁时取消请求
        ((IBaseActionForActivity) getActivity()).getRequestManager().cancelRequest();
        super.onDestroy();
    }

    public LayoutInflater getLayoutInflater() {
        // Inflater built from the host activity's context.
        return LayoutInflater.from(getActivity());
    }

    public void goBack(View view) {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    public void setFragmentReplaceListener(OnFragmentReplaceListener
                                                   fragmentListener) {
        this.fragmentReplaceListener = fragmentListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void replaceFragment(AppBaseFragment fragment) {
        if (fragmentReplaceListener != null) {
            fragmentReplaceListener.replaceFragment(fragment);
        }
    }
}
