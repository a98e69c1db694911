/*
 * A plain holder for one url.xml entry, filled by UrlConfigManager from the Key, NetType,
 * MockClass and Url attributes. Any missing attribute stays null.
 */
package com.melvetix.net;

/**
 * url.xml中的一个节点
 */
public class URLData {
	private String key;
	private String netType;
	private String url;
	private String mockClass;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMockClass() {
		return mockClass;
	}

	public void setMockClass(String mockClass) {
		this.mockClass = mockClass;
	}
}
