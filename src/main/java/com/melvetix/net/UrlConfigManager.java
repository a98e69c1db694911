/*
 * Lazily parses the url.xml resource into a static map keyed by each Node's Key attribute, then
 * answers lookups from that map. findURL is synchronized, so the parse happens under its lock on
 * first use. An unknown key returns null.
 */
package com.melvetix.net;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ralrinex.gaoqin_zw.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * 读取res/xml/url.xml，只读一次
 */
public class UrlConfigManager {
	private static HashMap<String, URLData> urlList;

	public static synchronized URLData findURL(Context context, String key) {
		if (urlList == null) {
			// The map is assigned before parsing, so after a parse error it keeps whatever entries
			// were read, and the file is not read again.
			urlList = new HashMap<String, URLData>();
			fetchUrlDataFromXml(context);
		}
		return urlList.get(key);
	}

	private static void fetchUrlDataFromXml(Context context) {
		XmlResourceParser xmlParser = context.getResources().getXml(R.xml.url);
		try {
			int eventCode = xmlParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				if (eventCode == XmlPullParser.START_TAG
						&& "Node".equals(xmlParser.getName())) {
					URLData urlData = new URLData();
					urlData.setKey(xmlParser.getAttributeValue(null, "Key"));
					urlData.setNetType(xmlParser.getAttributeValue(null, "NetType"));
					urlData.setMockClass(xmlParser.getAttributeValue(null, "MockClass"));
					urlData.setUrl(xmlParser.getAttributeValue(null, "Url"));
					// A later Node with the same Key overwrites an earlier one.
					urlList.put(urlData.getKey(), urlData);
				}
				eventCode = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			xmlParser.close();
		}
	}
}
