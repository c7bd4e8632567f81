/*
 * Holds one tag as a key, a value and a tagName for display, and its accessors only read or write
 * those fields.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 圈子搜索页的标签。
 */
public class TagEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private String tagName;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
