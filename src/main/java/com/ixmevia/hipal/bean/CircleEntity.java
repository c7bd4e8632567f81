/*
 * Serializable description of a group: identity, text fields, counts, location, the current user's
 * membership and role, and application options. Nearly every member is a plain getter/setter pair
 * with no validation, so values such as totalMembers against maxMembers stay consistent only if
 * callers keep them so. The one derived behaviour is getApplyOptionMap, which creates its map on
 * demand. applyOptions and applyOptionMap are stored separately, and setting one never updates the
 * other.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CircleEntity  implements Serializable{

	private static final long serialVersionUID = 7247821548631823098L;
	/**
	 * String fields here start as empty strings rather than null, so a new instance can be read
	 * without null checks until a setter stores null; applyOptions has no initializer and starts
	 * null.
	 */
	private String groupId = "";
	private String name = "";
	private String description="";
	/**
	 * Starts at 1, unlike the other int fields, which start at 0 unless set.
	 */
	private int activityType = 1;
	private String base="";
	private String createTime="";
	private String groupSystemId = "";
	private String groupSystemName="";
	//标识自己是否在该群
	private boolean groupUser;
	
	private String lastUpdateTime = "";	

	private String logoPath = "";
	//可成员的最大数量
	private int maxMembers;
	//距离
	private int relativeDistance;
	
	private String remark = "";
	private String slogan = "";
	//群里面的成员数量
	private int totalMembers;

	private int totalMileage;
	private String type = "";
	
	private String userFromGroupRole = "";
	
	private int userFromGroupTop;
	
	/**
	 * Coordinates default to 0.0, so an instance whose position was never set reports 0,0 rather
	 * than an absent value.
	 */
	private double  lat;
	private double  lng;
	private String applyOptions;
	/**
	 * Starts null; getApplyOptionMap replaces null with an empty HashMap. Because the map is
	 * serialized with the entity, every value put into it must itself be Serializable, or writing
	 * the object throws.
	 */
	private Map<String,Object> applyOptionMap=null;
	private int isAudit; 
	private int certified; 
	public int getCertified() {
		return certified;
	}

	public void setCertified(int certified) {
		this.certified = certified;
	}

	/**
	 * Returns the stored map itself, so entries a caller adds stay in this entity; after
	 * setApplyOptionMap(null) the next call creates a fresh empty map instead of returning null.
	 */
	public Map<String, Object> getApplyOptionMap() {
		if(applyOptionMap==null){
			applyOptionMap=new HashMap<String,Object>();
		}
		return applyOptionMap;
	}

	public void setApplyOptionMap(Map<String, Object> applyOptionMap) {
		this.applyOptionMap = applyOptionMap;
	}

	public String getApplyOptions() {
		return applyOptions;
	}

	public void setApplyOptions(String applyOptions) {
		this.applyOptions = applyOptions;
	}

	private int eventNumber = 0;
	
	/**
	 * Defaults to true; the bean property is shareSportRecord, exposed through isShareSportRecord
	 * and setShareSportRecord.
	 */
	private boolean isShareSportRecord = true;//是否群内共享运动
	
	
	public boolean isShareSportRecord() {
		return isShareSportRecord;
	}

	public void setShareSportRecord(boolean isShareSportRecord) {
		this.isShareSportRecord = isShareSportRecord;
	}

	public int getEventNumber() {
		return eventNumber;
	}

	public int getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}
	
	public void setEventNumber(int eventNumber) {
		this.eventNumber = eventNumber;
	}

	public String getGroupId() {
		return groupId;
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getActivityType() {
		return activityType;
	}
	
	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}
	
	public String getBase() {
		return base;
	}
	
	public void setBase(String base) {
		this.base = base;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getGroupSystemId() {
		return groupSystemId;
	}
	
	public void setGroupSystemId(String groupSystemId) {
		this.groupSystemId = groupSystemId;
	}
	
	public String getGroupSystemName() {
		return groupSystemName;
	}
	
	public void setGroupSystemName(String groupSystemName) {
		this.groupSystemName = groupSystemName;
	}

	/**
	 * groupUser is false until set, so a fresh instance reports the user as outside the group.
	 */
	public boolean isGroupUser() {
		return groupUser;
	}

	public void setGroupUser(boolean groupUser) {
		this.groupUser = groupUser;
	}

	
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public int getMaxMembers() {
		return maxMembers;
	}

	public void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}

	public int getRelativeDistance() {
		return relativeDistance;
	}

	public void setRelativeDistance(int relativeDistance) {
		this.relativeDistance = relativeDistance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemarkl(String remark) {
		this.remark = remark;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public int getTotalMembers() {
		return totalMembers;
	}

	public void setTotalMembers(int totalMembers) {
		this.totalMembers = totalMembers;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserFromGroupRole() {
		return userFromGroupRole;
	}

	public void setUserFromGroupRole(String userFromGroupRole) {
		this.userFromGroupRole = userFromGroupRole;
	}

	public int getUserFromGroupTop() {
		return userFromGroupTop;
	}

	public void setUserFromGroupTop(int userFromGroupTop) {
		this.userFromGroupTop = userFromGroupTop;
	}
	
}
