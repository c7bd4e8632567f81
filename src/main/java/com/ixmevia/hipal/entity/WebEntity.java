/*
 * Read-only carrier of a web page's action: an int type, an int user role and a content string,
 * each with a getter and no setter.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 网页通过JS发给应用的动作（type）及其参数。
 */
public class WebEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int userRole;
	private String content;

	public int getType() {
		return type;
	}

	public int getUserRole() {
		return userRole;
	}

	public String getContent() {
		return content;
	}
}
