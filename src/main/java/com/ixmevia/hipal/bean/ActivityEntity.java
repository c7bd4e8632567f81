/*
 * Holds one event's data as plain fields, each with a getter and setter and no other logic. Dates
 * are java.util.Date, sign-up and progress states are booleans, counts and codes are ints, and the
 * location is a lat/lng pair of doubles. Members appear as a list of ids and as a list of
 * UserInfo. No setter checks or derives anything, so related fields stay consistent only if
 * whoever fills them keeps them so. This covers the dates against the started and ended flags, and
 * the two forms of apply options.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 活动（赛事）信息。Built field by field from the server's event objects (eventId, name, logo,
 * base, organizers, signup, closed, getOn ...) by the parsers, and carried between screens as an extra.
 */
public class ActivityEntity implements Serializable {

	/**
	 * Kept at 1, so an instance serialized before a compatible field change still deserializes
	 * after it. New fields are left at their defaults and removed ones are dropped.
	 */
	private static final long serialVersionUID = 1L;

	private String eventId;
	private String activityName;
	private String logoUrl;
	private Date startTime;
	private Date endTime;
	private Date applyEndTime;
	private Date applyStartTime;
	private String content;
	private String creator;
	/**
	 * These flags are stored apart from the dates; setting startTime or endTime does not change
	 * them.
	 */
	private boolean allowedApply;
	private boolean endActivity;
	private boolean startedActivity;
	private String rallyPoint;
	private int maxMembers;
	private int totalMembers;
	private boolean member;
	/**
	 * status, isAudit and visable are plain ints with no named values here, and 0 when never set.
	 */
	private int status;
	private String role;
	private String joinScope;
	/**
	 * The options as key/value maps. applyOptions next to it is a separate string, and neither
	 * setter updates the other.
	 */
	private List<HashMap<String,Object>> applyOptionList;
	private String applyOptions;
	private boolean startSignup;
	private boolean endSignup;
	private int isAudit;
	/**
	 * Both default to 0.0 when never set, which is a real coordinate, so an unset location cannot
	 * be told from 0/0 by these fields alone.
	 */
	private double lat;
	private double lng;
	private String city;
	private String detail;
	private String awardDetail;
	private String awardRule;
	private int targetMileage;
	/**
	 * An int of seconds tops out at 2147483647, about 68 years.
	 */
	private int distanceEndTimeSeconds;
	private int visable;
	/**
	 * The getters return these lists themselves, so a caller's changes show up in the entity.
	 */
	private List<String> userIdList;
	/**
	 * Serializing the entity writes these UserInfo elements too, so they must be Serializable for
	 * the extra to work.
	 */
	private List<UserInfo> userInfoList;

	public ActivityEntity() {
	}

	/**
	 * Fills ten fields in the order name, start, applyEnd, end. applyEndTime comes before endTime,
	 * so swapped Date arguments still compile. Every other field keeps its default: null, false, 0
	 * or 0.0.
	 */
	public ActivityEntity(String activityName, Date startTime, Date applyEndTime, Date endTime, String content, String creator, boolean allowedApply, boolean endActivity, boolean startedActivity, String rallyPoint) {
		this.activityName = activityName;
		this.startTime = startTime;
		this.applyEndTime = applyEndTime;
		this.endTime = endTime;
		this.content = content;
		this.creator = creator;
		this.allowedApply = allowedApply;
		this.endActivity = endActivity;
		this.startedActivity = startedActivity;
		this.rallyPoint = rallyPoint;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getApplyStartTime() {
		return applyStartTime;
	}

	public void setApplyStartTime(Date applyStartTime) {
		this.applyStartTime = applyStartTime;
	}

	public Date getApplyEndTime() {
		return applyEndTime;
	}

	public void setApplyEndTime(Date applyEndTime) {
		this.applyEndTime = applyEndTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public boolean isAllowedApply() {
		return allowedApply;
	}

	public void setAllowedApply(boolean allowedApply) {
		this.allowedApply = allowedApply;
	}

	public boolean isEndActivity() {
		return endActivity;
	}

	public void setEndActivity(boolean endActivity) {
		this.endActivity = endActivity;
	}

	public boolean isStartedActivity() {
		return startedActivity;
	}

	public void setStartedActivity(boolean startedActivity) {
		this.startedActivity = startedActivity;
	}

	public String getRallyPoint() {
		return rallyPoint;
	}

	public void setRallyPoint(String rallyPoint) {
		this.rallyPoint = rallyPoint;
	}

	public int getMaxMembers() {
		return maxMembers;
	}

	public void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}

	public int getTotalMembers() {
		return totalMembers;
	}

	public void setTotalMembers(int totalMembers) {
		this.totalMembers = totalMembers;
	}

	public boolean isMember() {
		return member;
	}

	public void setMember(boolean member) {
		this.member = member;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getJoinScope() {
		return joinScope;
	}

	public void setJoinScope(String joinScope) {
		this.joinScope = joinScope;
	}

	public List<HashMap<String,Object>> getApplyOptionList() {
		return applyOptionList;
	}

	public void setApplyOptionList(List<HashMap<String,Object>> applyOptionList) {
		this.applyOptionList = applyOptionList;
	}

	public String getApplyOptions() {
		return applyOptions;
	}

	public void setApplyOptions(String applyOptions) {
		this.applyOptions = applyOptions;
	}

	public boolean isStartSignup() {
		return startSignup;
	}

	public void setStartSignup(boolean startSignup) {
		this.startSignup = startSignup;
	}

	public boolean isEndSignup() {
		return endSignup;
	}

	public void setEndSignup(boolean endSignup) {
		this.endSignup = endSignup;
	}

	public int getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getAwardDetail() {
		return awardDetail;
	}

	public void setAwardDetail(String awardDetail) {
		this.awardDetail = awardDetail;
	}

	public String getAwardRule() {
		return awardRule;
	}

	public void setAwardRule(String awardRule) {
		this.awardRule = awardRule;
	}

	public int getTargetMileage() {
		return targetMileage;
	}

	public void setTargetMileage(int targetMileage) {
		this.targetMileage = targetMileage;
	}

	public int getDistanceEndTimeSeconds() {
		return distanceEndTimeSeconds;
	}

	public void setDistanceEndTimeSeconds(int distanceEndTimeSeconds) {
		this.distanceEndTimeSeconds = distanceEndTimeSeconds;
	}

	public int getVisable() {
		return visable;
	}

	public void setVisable(int visable) {
		this.visable = visable;
	}

	public List<String> getUserIdList() {
		return userIdList;
	}

	public void setUserIdList(List<String> userIdList) {
		this.userIdList = userIdList;
	}

	public List<UserInfo> getUserInfoList() {
		return userInfoList;
	}

	public void setUserInfoList(List<UserInfo> userInfoList) {
		this.userInfoList = userInfoList;
	}
}
