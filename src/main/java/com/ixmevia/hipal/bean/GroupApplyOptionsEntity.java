/*
 * Holds one join question: its position, key, title and the answer in value. Fastjson serializes
 * it through the getters, so each of the four fields becomes a JSON property of the same name.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 加入圈子时要回答的问题（applyOptions 的元素），用fastjson转成JSON发给服务器。
 */
public class GroupApplyOptionsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;
	private String key;
	private String title;
	private String value;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
