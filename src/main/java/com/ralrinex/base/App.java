/*
 * Application class that starts up the app's shared services and offers a blocking contact sync.
 * In onCreate it stores itself for getInstance, configures the global ImageLoader and initializes
 * DemoHelper, in that order. syncUserInfo joins the usernames with "|" and sends them through
 * postRequestSync as a form POST. It then turns the "result" JSON array of the reply into EaseUser
 * objects.
 */
package com.ralrinex.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class App extends Application {

    public final static String CONFING_MOBILE_KEYY = "YOUR_MOBILE_KEY";
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";
    public final static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	/**
	 * Shared static nickname; it starts empty and has no setter in this class.
	 */
	public static String currentUserNick = "";
	public final String PREF_USERNAME = "username";

	/**
	 * Set in onCreate; getInstance returns null before that runs.
	 */
	static App INSTANCE;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other setup so that code run during initialization can reach
		// getInstance.
		INSTANCE = this;
		iniImageLoader();
		DemoHelper.getInstance().init(INSTANCE);
	}

	public static App getInstance() {
		return INSTANCE;
	}

	private void iniImageLoader() {
		// Default options for every display call: images are kept in both the memory and the disk
		// cache.
		DisplayImageOptions displayOption = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.build();

		// Seven loader threads, an LRU memory cache of 2 * 1024 * 1024 = 2,097,152 bytes, a 10 MB
		// memory size setting and a disk cache of 50 MB limited to 200 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(7)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(200).defaultDisplayImageOptions(displayOption)
				.build();

		// Must run before any displayImage call; both adapters and the base screens use this
		// singleton.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 同步联系人
	 */
	public List<EaseUser> syncUserInfo(String uri, Collection<EaseUser> users) {
		// An empty user collection returns this empty list without sending a request.
		List<EaseUser> list = new ArrayList<>();
		if (users.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (EaseUser user : users) {
				sb.append(user.getUsername()).append("|");
			}
			// Drops the trailing separator, e.g. "a|b|" becomes "a|b". At least one user was
			// appended, so the string is never empty here.
			String tels = sb.subSequence(0, sb.length()-1).toString();
			List<BasicNameValuePair> lists = new ArrayList<>();
			lists.add(new BasicNameValuePair("tels", tels));
			lists.add(new BasicNameValuePair("key", "YOUR_SYNC_KEY"));
			// Gets null after an exception and "" for a non-200 reply; isEmpty below covers both,
			// and the list stays empty.
			String result = postRequestSync(uri, lists);
			if (!TextUtils.isEmpty(result)) {
				// Expects a JSON object whose "result" array holds entries with "Tel", used as the
				// username, and "Name", used as the nick.
				JSONArray jArray = JSONObject.parseObject(result).getJSONArray("result");
				for (int i = 0; i < jArray.size(); i++) {
					JSONObject itemObj = jArray.getJSONObject(i);
					EaseUser user = new EaseUser(itemObj.getString("Tel"));
					user.setNick(itemObj.getString("Name"));
					list.add(user);
				}
			}
		}
		return list;
	}

	/**
	 * Blocks the calling thread for up to both 30-second timeouts. Returns the trimmed body on
	 * HTTP 200, "" on any other status and null on an exception.
	 */
	public String postRequestSync(String uri, List<BasicNameValuePair> list) {
		String strResponse = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost request = new HttpPost(uri);
		request.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30000);
		request.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30000);
		try {
			// Sends the pairs as a URL-encoded form in UTF-8.
			request.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				response.getEntity().writeTo(content);
				// The body is decoded with the platform default charset, then trimmed.
				strResponse = (new String(content.toByteArray())).trim();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			strResponse = null;
		} finally {
			// One client a call, so its connections are released with it.
			httpClient.getConnectionManager().shutdown();
		}
		return strResponse;
	}
}
