/*
 * Base activity for fragment screens. It shares the global image loader and keeps the current
 * alert and loading dialogs in fields. It also lets any hosted AppBaseFragment take the back key
 * before the activity does. Subclasses show a loading dialog, then start a request with an
 * AbstractRequestCallback. Either dismissLoadingDlg or the callback's failure paths close that
 * dialog.
 */
package com.ralrinex.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.net.RequestCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.ui.MyDialog;

import java.util.List;

public abstract class AppBaseFragmentActivity extends BaseFragmentActivity {
	

	/**
	 * ImageLoader is a process-wide singleton, so clearing its memory cache here affects every
	 * screen that uses it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Holds only the dialog from the latest showAlertDialog call; each call replaces the
	 * reference.
	 */
	protected AlertDialog alertDialog;

	protected boolean needCallback;
	protected Dialog loadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Frees the loader's in-memory bitmap cache before the activity is torn down.
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}

	protected Dialog showAlertDialog(String content,
			DialogInterface.OnClickListener postiveClickListner) {
		alertDialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(content)
				.setPositiveButton("确定", postiveClickListner)
				.setNegativeButton("取消", null).create();
		alertDialog.show();
		return alertDialog;
	}

	protected void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	protected Dialog showLoadingDialog(String msg) {
		// Overwrites any earlier reference without dismissing it, so dismissLoadingDlg can close
		// only the newest loading dialog.
		loadingDialog = MyDialog.showLoadingDialog(this, msg);
		return loadingDialog;
	}

	protected void dismissLoadingDlg() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field makes a repeat call a no-op.
			loadingDialog = null;
		}
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(this);
	}
	 /**
	  * Takes a View so it can be wired as a click handler; it only finishes the activity.
	  */
	 public void goBack(View v) {  
		 finish();
	 }
	 @Override  
	    public void onBackPressed() {  
		 List<Fragment> fragments = getSupportFragmentManager().getFragments();
	        // Fragments are asked in the manager's order. The first AppBaseFragment whose
	        // onBackPressed returns true consumes the key, and the rest are not asked.
	        for (int i = 0; i < fragments.size(); i++) {

	            if (fragments.get(i) instanceof AppBaseFragment) {
	            	AppBaseFragment baseFragment = (AppBaseFragment) fragments.get(i);

	                if (baseFragment != null) {
	                    if (baseFragment.onBackPressed()) {
	                        return;             
	                    }
	                }
	            }
	        }

	        // No fragment consumed the key, so the default back handling runs.
	        super.onBackPressed();
	    }

	
	/**
	 * An inner class, so its callbacks can reach the activity's loadingDialog and use the activity
	 * as the dialog context; subclasses supply only onSuccess.
	 */
	public abstract class AbstractRequestCallback implements RequestCallback {
		
		@Override
		public void onFail(String errorMessage) {
			// Dismisses the dialog but leaves the field set, unlike dismissLoadingDlg.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			new AlertDialog.Builder(AppBaseFragmentActivity.this)
			.setTitle("出错啦").setMessage(errorMessage)
			.setPositiveButton("确定", null).show();
		}

		@Override
		public void onCookieExpired() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			new AlertDialog.Builder(AppBaseFragmentActivity.this)
					.setTitle("出错啦").setMessage("Cookie过期，请重新登录")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
		}

		@Override
		public abstract void onSuccess(String response);
	}
}
