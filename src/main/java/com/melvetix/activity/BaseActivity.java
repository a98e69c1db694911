/*
 * Splits onCreate into three subclass steps run in a fixed order, and binds ButterKnife views
 * whenever a layout is set. Each instance owns one RequestManager, which getRequestManager hands
 * out and onDestroy cancels.
 */
package com.melvetix.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.melvetix.net.RequestManager;

public abstract class BaseActivity extends Activity implements IBaseActionForActivity {
	protected RequestManager requestManager = new RequestManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because setContentView binds views, a layout set in initViews has its views ready by the
		// time loadData runs.
		initVariables();
		initViews(savedInstanceState);
		loadData();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ButterKnife.bind(this);
	}

	protected abstract void initVariables();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void loadData();

	public Activity getActivity() {
		return this;
	}

	@Override
	public RequestManager getRequestManager() {
		return requestManager;
	}

	@Override
	protected void onDestroy() {
		// Cancelling here ties the requests started by this screen to its lifetime.
		requestManager.cancelRequest();
		super.onDestroy();
	}
}
