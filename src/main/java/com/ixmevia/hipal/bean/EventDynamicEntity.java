/*
 * Serializable entry pairing one sport record's mileage, start time string and id with a group
 * flag and nested CircleEntity and UserInfo objects. Both nested getters create and store an empty
 * instance when none is set, so they never return null and callers can fill the nested object in
 * place.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 动态实体类
 *
 */
public class EventDynamicEntity implements Serializable{

	private static final long serialVersionUID = -7222318083952866497L;
	
	private int mileage;//里程
	
	private String satelliteStartTime;//运动起始时间
	
	private String recordId;
	
	private CircleEntity groupEntity;
	
	private boolean isGroup;
	


	private UserInfo userinfo;
	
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

	/**
	 * Even a read-only call attaches a new empty CircleEntity; after setGroupEntity(null) the next
	 * call creates another.
	 */
	public CircleEntity getGroupEntity() {
		if(groupEntity==null){
			groupEntity = new CircleEntity();
		}
		return groupEntity;
	}

	public void setGroupEntity(CircleEntity groupEntity) {
		this.groupEntity = groupEntity;
	}

	
	public UserInfo getUserinfo() {
		if(userinfo==null){
			userinfo=new UserInfo();
		}
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}


}
