/*
 * Single entry point through which screens reach the server or local mock data. invoke looks up
 * the named URL entry. If that entry names a mock class, the class is created by reflection and
 * its JSON is parsed and delivered to the callback at once on the calling thread; otherwise an
 * HTTP request is built through the activity's RequestManager and run on the shared thread pool.
 * The download and upload methods skip mocks and always go through the activity's RequestManager
 * and the pool, so the activity can cancel them.
 */
package com.ralrinex.engine;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.melvetix.activity.BaseActivity;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.activity.IBaseActionForActivity;
import com.melvetix.engine.MockService;
import com.melvetix.net.DefaultThreadPool;
import com.melvetix.net.DownloadRequest;
import com.melvetix.net.HttpRequest;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.melvetix.net.Response;
import com.melvetix.net.URLData;
import com.melvetix.net.UploadRequest;
import com.melvetix.net.UrlConfigManager;

import java.util.List;

/**
 * 应程程序调用远程服务是通过此类来实现的。在远程访问中，还封装一层，就是本地模拟数据。
 */
public class RemoteService {
	private static RemoteService service = null;

	private RemoteService() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; every call returns
	 * the same object.
	 */
	public static synchronized RemoteService getInstance() {
		if (service == null) {
			service = new RemoteService();
		}
		return service;
	}

	public void invoke(Activity activity, String url,
			List<RequestParameter> inParams, RequestCallback callBack) {
		// The key must match an entry in the URL configuration, since the result is used directly.
		URLData urlData = UrlConfigManager.findURL(activity, url);
		if (urlData.getMockClass() != null) {
			try {
				// The mock class needs a public no-argument constructor. Reflection failures are
				// printed, and the callback is then never called.
				MockService mockService = (MockService) Class.forName(
						urlData.getMockClass()).newInstance();
				String strResponse = mockService.getJsonData();
				Response responseInJson = JSON.parseObject(strResponse,
						Response.class);
				if (callBack != null) {
					// Mock replies use the same Response format as real ones, but errors here go
					// to onFail and there is no cookie-expiry case.
					if (responseInJson.hasError()) {
						callBack.onFail(responseInJson.getErrorMessage());
					} else {

						callBack.onSuccess(responseInJson.getResult());
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} else {
			// Only activities implementing IBaseActionForActivity provide a RequestManager. For
			// any other activity the request is not sent, an exception is printed, and the
			// callback never fires.
			if (activity instanceof IBaseActionForActivity) {
				HttpRequest request = ((IBaseActionForActivity) activity)
						.getRequestManager().createRequest(urlData, inParams,
								callBack);
				// Registering with the manager before execution lets the activity's RequestManager
				// cancel the request later.
				DefaultThreadPool.getInstance().execute(request);

			} else {
				try {
					throw new Exception("未采用继承于IBaseActionForActivity的Activity");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 下载
	 * 
	 * @param url
	 * @param filePath
	 * @param requestCallback
	 */
	public void downLoad(BaseActivity activity, String url, String filePath,
			RequestCallback requestCallback) {
		// Uses the url as given, with no configuration lookup; the cast holds because
		// createDownloadRequest builds a DownloadRequest.
		DownloadRequest request = (DownloadRequest) activity
				.getRequestManager().createDownloadRequest(url, filePath,
						requestCallback);
		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * 文件上传
	 * 
	 * @param url
	 * @param filePath
	 */
	public void upload(BaseActivity activity, String url, String filePath,
			List<RequestParameter> inParams, RequestCallback requestCallback) {

		// Here url is a configuration key that is resolved to the real address, unlike the
		// BaseFragmentActivity overload, which takes a full address.
		URLData urlData = UrlConfigManager.findURL(activity, url);

		UploadRequest request = (UploadRequest) activity
				.getRequestManager().createUploadRequest(urlData.getUrl(),
						filePath, inParams, requestCallback);
		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * 文件上传，url为完整地址
	 */
	public void upload(BaseFragmentActivity activity, String url, String filePath,
			List<RequestParameter> inParams, RequestCallback requestCallback) {
		UploadRequest request = (UploadRequest) activity.getRequestManager()
				.createUploadRequest(url, filePath, inParams, requestCallback);
		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * 文件上传，只上传列表中的第一个文件
	 * 
	 * @param filePath
	 * @param inParams
	 */
	public void upload(BaseActivity activity, String url,
			List<String> filePath, List<RequestParameter> inParams,
			RequestCallback requestCallback) {

		URLData urlData = UrlConfigManager.findURL(activity, url);

		// Only the first path is sent, so the list must not be empty. No target size is set, so
		// the file goes up unchanged under Fdata.
		UploadRequest request = (UploadRequest) activity
				.getRequestManager().createUploadRequest(urlData.getUrl(),
						filePath.get(0), inParams, requestCallback);

		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * 多图片上传接口
	 * 
	 * @param inParams
	 * @param tarWidth
	 * @param tarHeight
	 */
	public void upload(BaseActivity activity, String url,
			List<String> filePath, List<RequestParameter> inParams,
			RequestCallback requestCallback, int tarWidth, int tarHeight) {

		URLData urlData = UrlConfigManager.findURL(activity, url);

		// A positive tarWidth makes UploadRequest resize every non-null path and send each one as
		// a numbered JPEG part; zero or less sends only the first file, unchanged.
		UploadRequest request = (UploadRequest) activity
				.getRequestManager().createUploadRequest(urlData.getUrl(),
						filePath, inParams, requestCallback, tarWidth, tarHeight);
		DefaultThreadPool.getInstance().execute(request);
	}

	public void invoke(URLData urlData, List<RequestParameter> inParams) {
		
	}
}
