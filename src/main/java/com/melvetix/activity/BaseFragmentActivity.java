/*
 * The request-handling half of BaseActivity for fragment activities: one RequestManager per
 * instance, returned by getRequestManager and cancelled on destroy. It adds no onCreate steps and
 * no view binding.
 */
package com.melvetix.activity;

import android.support.v4.app.FragmentActivity;

import com.melvetix.net.RequestManager;

public abstract class BaseFragmentActivity extends FragmentActivity implements IBaseActionForActivity {
	protected RequestManager requestManager = new RequestManager();

	@Override
	public RequestManager getRequestManager() {
		return requestManager;
	}

	@Override
	protected void onDestroy() {
		requestManager.cancelRequest();
		super.onDestroy();
	}
}
