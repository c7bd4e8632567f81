/*
 * Carries one event entry: a record id, a start time kept as a string, an int mileage, and a user
 * and a group, with isGroup telling which one applies. The user and group getters create an empty
 * object when the field is null, so they never return null, even after a setter stored null.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

public class EventDynamicEntity implements Serializable{
	
	private String satelliteStartTime;
	private String recordId;
	private boolean isGroup;
	private static final long serialVersionUID = -7222318083952866497L;
	private UserInfo userinfo;
	private CircleEntity groupEntity;
	private int mileage;
	/**
	 * 当前是否是Group
	 * @return
	 */
	public boolean isGroup() {
		return isGroup;
	}
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	public String getSatelliteStartTime() {
		return satelliteStartTime;
	}
	public void setSatelliteStartTime(String satelliteStartTime) {
		this.satelliteStartTime = satelliteStartTime;
	}
	public int getMileage() {
		return mileage;
	}
	public void setMileage(int mileage) {
		this.mileage = mileage;
	}
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public CircleEntity getGroupEntity() {
		// A new empty CircleEntity is created once and kept, so later calls return that same
		// instance until a setter replaces it.
		if(groupEntity == null)
			groupEntity = new CircleEntity();
		return groupEntity;
	}
	public void setGroupEntity(CircleEntity groupEntity) {
		this.groupEntity = groupEntity;
	}
	public UserInfo getUserinfo() {
		if(userinfo == null)
			userinfo = new UserInfo();
		return userinfo;
	}
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

}
