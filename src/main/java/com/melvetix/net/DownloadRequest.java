/*
 * Streams a GET response body to a file on a pool thread. A non-200 status stops before the file
 * is opened. That case and any I/O failure report onFail through the main-thread handler.
 */
package com.melvetix.net;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载文件到savePath，成功后在主线程回调onSuccess(savePath)
 */
public class DownloadRequest extends IRequest {
	String savePath;

	public DownloadRequest(String url, String savePath, RequestCallback requestCallback) {
		super(null, requestCallback);
		this.savePath = savePath;
		// No parameters are passed to the base class, so the URL alone identifies the download.
		request = new HttpGet(url);
	}

	@Override
	public void run() {
		try {
			addCookie();
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				handleNetworkError("网络异常");
				return;
			}
			FileOutputStream out = new FileOutputStream(savePath);
			try {
				response.getEntity().writeTo(out);
			} finally {
				// Closing in finally releases the file handle even if writing throws. That
				// IOException then reaches the outer catch and becomes onFail.
				out.close();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (requestCallback != null) {
						requestCallback.onSuccess(savePath);
					}
				}
			});
		} catch (IOException e) {
			handleNetworkError("网络异常");
			e.printStackTrace();
		}
	}
}
