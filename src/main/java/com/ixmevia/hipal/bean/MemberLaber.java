/*
 * Serializable pairing of a label name with a list of UserInfo. The constructor stores the
 * caller's list itself in place of the initial empty ArrayList, so later changes to that list show
 * up here, and a null argument leaves userList null.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberLaber   implements Serializable{

	private static final long serialVersionUID = 4770217346110423989L;
	private String laberName;

	private List<UserInfo> userList = new ArrayList<UserInfo>();

	public MemberLaber(String laberName,List<UserInfo> userList){
		this.laberName=laberName;
		this.userList=userList;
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
