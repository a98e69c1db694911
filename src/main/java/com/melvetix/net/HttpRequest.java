/*
 * Builds a GET or POST from a URLData entry and its parameters, then runs it on a pool thread with
 * the shared cookies. The body is parsed as a Response envelope. An error of type 1 calls
 * onCookieExpired, any other error calls onFail with the server's message, and success saves
 * cookies and calls onSuccess with the result string. Every callback is posted to the main thread.
 */
package com.melvetix.net;

import com.alibaba.fastjson.JSON;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 按url.xml中的netType发送GET或POST请求，并解析服务器返回的Response
 */
public class HttpRequest extends IRequest {
	URLData urlData;
	List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	public HttpRequest(URLData urlData, List<RequestParameter> parameter,
			RequestCallback requestCallback) {
		super(parameter, requestCallback);
		this.urlData = urlData;
		if (parameter != null) {
			for (RequestParameter p : parameter) {
				pairs.add(new BasicNameValuePair(p.getName(), p.getValue()));
			}
		}
		// Any netType other than "get" (case-insensitive), including null, becomes a POST. For GET
		// the parameters go into the query string; for example, name "q" with value "a b" gives
		// url?q=a+b.
		if ("get".equalsIgnoreCase(urlData.getNetType())) {
			String url = urlData.getUrl();
			if (pairs.size() > 0) {
				url += "?" + URLEncodedUtils.format(pairs, "UTF-8");
			}
			request = new HttpGet(url);
		} else {
			request = new HttpPost(urlData.getUrl());
		}
	}

	@Override
	public void run() {
		try {
			// The form body is set here rather than in the constructor. UrlEncodedFormEntity can
			// throw an encoding exception, which is an IOException and so is caught below.
			if (request instanceof HttpPost) {
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}
			addCookie();
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				handleNetworkError("网络异常");
				return;
			}
			// A response with no entity gives a null body string.
			final String strResponse = response.getEntity() == null ? null
					: EntityUtils.toString(response.getEntity(), "UTF-8");
			Response tempResponse;
			try {
				tempResponse = JSON.parseObject(strResponse, Response.class);
			} catch (Exception e) {
				// 不是Response格式时，把原文当作结果
				tempResponse = new Response();
				tempResponse.setResult(strResponse);
			}
			final Response responseInJson = tempResponse;
			// A null parse result falls through to the success branch, which delivers a null
			// result.
			if (responseInJson != null && responseInJson.hasError()) {
				if (responseInJson.getErrorType() == 1) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (requestCallback != null) {
								requestCallback.onCookieExpired();
							}
						}
					});
				} else {
					handleNetworkError(responseInJson.getErrorMessage());
				}
			} else {
				// Only a successful call adds its cookies to the shared store. Error and expired
				// responses leave it unchanged.
				saveCookie();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (requestCallback != null) {
							requestCallback.onSuccess(responseInJson == null ? null
									: responseInJson.getResult());
						}
					}
				});
			}
		} catch (IOException e) {
			handleNetworkError("网络异常");
			e.printStackTrace();
		}
	}
}
