/*
 * One group of a user's favorites: key names the group and data holds its items; the test expects
 * key "bpm" with the favorite definitions as data.
 */
package com.lc.ibps.common.desktop.entity;

public class Favorites {
	private String key;
	private String url;
	private Object data;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
