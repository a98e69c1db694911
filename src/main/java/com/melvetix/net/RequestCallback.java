/*
 * The outcomes of a request, delivered on the main thread: the result text, a failure message, or
 * an expired session.
 */
package com.melvetix.net;

public interface RequestCallback {
	public void onSuccess(String content);

	public void onFail(String errorMessage);

	public void onCookieExpired();
}
