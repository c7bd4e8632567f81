/*
 * Holds one privacy setting: its position in index, its key, its current value as text, and two
 * title fields, one English and one Chinese. Both titles are kept side by side, so either can be
 * shown without any lookup.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 隐私设置中的一项（服务器 permissions 数组的元素）。
 */
public class PrivatePermissionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;
	private String key;
	private String title_en;
	private String title_zh;
	private String value;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle_en() {
		return title_en;
	}

	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}

	public String getTitle_zh() {
		return title_zh;
	}

	public void setTitle_zh(String title_zh) {
		this.title_zh = title_zh;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
