/*
 * Pairs a label name with the list of users under it; both can be replaced, and the list starts as
 * an empty ArrayList.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员标签
 */
public class MemberLaber implements Serializable {

	private static final long serialVersionUID = 4770217346110423989L;
	private String laberName; // 标签名称
	private List<UserInfo> userList = new ArrayList<UserInfo>();

	/**
	 * The given list reference replaces the default as is, so later changes made through the
	 * caller's list show up here.
	 */
	public MemberLaber(String laberName, List<UserInfo> userList) {
		super();
		this.laberName = laberName;
		this.userList = userList;
	}

	public String getLaberName() {
		return laberName;
	}

	public void setLaberName(String laberName) {
		this.laberName = laberName;
	}

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}
}
