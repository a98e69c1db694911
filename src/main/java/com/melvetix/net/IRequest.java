/*
 * Runnable requests that share one static cookie store, while each instance has its own
 * DefaultHttpClient. Subclasses call addCookie before executing, saveCookie after a good response
 * and handleNetworkError on failure. Every callback goes through a Handler on the main looper, so
 * callbacks can update the UI directly.
 */
package com.melvetix.net;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.List;

/**
 * 所有请求的基类，在线程池中运行，回调在主线程执行
 */
public abstract class IRequest implements Runnable {
	/* 所有请求共用的Cookie */
	private static final CookieStore cookieStore = new BasicCookieStore();

	protected List<RequestParameter> parameter;
	protected RequestCallback requestCallback;
	protected HttpRequestBase request;
	protected HttpResponse response;
	protected DefaultHttpClient httpClient = new DefaultHttpClient();
	/**
	 * The handler is bound to the main looper rather than the constructing thread, so requests may
	 * be created off the UI thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	public IRequest(List<RequestParameter> parameter, RequestCallback requestCallback) {
		this.parameter = parameter;
		this.requestCallback = requestCallback;
	}

	public HttpRequestBase getRequest() {
		return request;
	}

	/**
	 * 把保存的Cookie带到本次请求
	 */
	protected void addCookie() {
		for (Cookie cookie : cookieStore.getCookies()) {
			// Cookies are copied into this request's own client, whose store starts empty because
			// each request builds a fresh client.
			httpClient.getCookieStore().addCookie(cookie);
		}
	}

	/**
	 * 保存本次请求返回的Cookie
	 */
	protected void saveCookie() {
		for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
			// BasicCookieStore replaces any cookie with the same name, domain and path, so
			// repeated saves keep a single copy.
			cookieStore.addCookie(cookie);
		}
	}

	protected void handleNetworkError(final String errorMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// With a null callback the failure is dropped without notice.
				if (requestCallback != null) {
					requestCallback.onFail(errorMsg);
				}
			}
		});
	}
}
