/*
 * Lets an activity expose the RequestManager that tracks its network requests.
 */
package com.melvetix.activity;

import com.melvetix.net.RequestManager;

public interface IBaseActionForActivity {
	public RequestManager getRequestManager();

}
