/*
 * Plain data holder with one private field per user attribute, each with a getter and setter that
 * access the field directly, with no checks or derived values. The empty constructor leaves every
 * field at its Java default, apart from metrology. The seventeen-argument constructor fills the
 * core profile. Every field carries an ORMLite column annotation, but only userId is marked as the
 * identifier. Dates, times and body measures are held as strings, while eight fields are int or
 * boolean.
 */
package com.ixmevia.hipal.bean;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * 用户信息：登录用户、好友、圈子和活动成员、排行榜条目共用。
 * Field names are the keys of the server's user objects; the fields are also the columns that
 * ORMLite stores for the subclass Friend (userId is its id).
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is an ordinary column, not the key, so it may be null or repeated across rows.
	 */
	@DatabaseField
	private String id;
	/**
	 * This is the ORMLite key, so queryForId, update and delete match on this value. It must be
	 * non-null before a row is written. Storing a second object with the same userId updates or
	 * collides with the existing row instead of adding a new one.
	 */
	@DatabaseField(id = true)
	private String userId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String nickName;
	@DatabaseField
	private String email;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String gender;
	@DatabaseField
	private String birthday;
	/**
	 * Height and weight are free text, and no number parsing or range check happens in this class.
	 */
	@DatabaseField
	private String height;
	@DatabaseField
	private String weight;
	@DatabaseField
	private String bloodType;
	@DatabaseField
	private String logoUrl;
	@DatabaseField
	private String signature;
	@DatabaseField
	private String createTime;
	@DatabaseField
	private String lastUpdateTime;
	@DatabaseField
	private String currentPosition;
	/**
	 * This is the only field with a non-null starting value: a new object from either constructor
	 * holds "0" until setMetrology runs.
	 */
	@DatabaseField
	private String metrology = "0";
	@DatabaseField
	private String password;
	/**
	 * This is a String rather than a boolean, so its text is kept exactly as given and callers
	 * must compare strings.
	 */
	@DatabaseField
	private String default_avatar_isFemale;
	@DatabaseField
	private String captcha;
	@DatabaseField
	private String oauthToken;
	@DatabaseField
	private String oauthTokenSecret;
	/**
	 * As an int, this field cannot hold a fractional value, so callers must round or truncate
	 * first.
	 */
	@DatabaseField
	private int totalMileage;
	@DatabaseField
	private int topNum;
	@DatabaseField
	private int status;
	@DatabaseField
	private String lastLoginTime;
	@DatabaseField
	private String accessControlType;
	/**
	 * groupId, eventId, applyId, applyType, userRole and roleTag are per-row columns like the
	 * rest. Because rows are keyed by userId, a stored user can hold only one set of these values
	 * at a time.
	 */
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String eventId;
	@DatabaseField
	private String applyId;
	@DatabaseField
	private String applyType;
	@DatabaseField
	private String userRole;
	@DatabaseField
	private int roleTag;
	@DatabaseField
	private String sortLetters;
	@DatabaseField
	private String recordId;
	@DatabaseField
	private String recordEndTime;
	@DatabaseField
	private int lastRecordMileage;
	@DatabaseField
	private String lastRecordTime;
	@DatabaseField
	private int friendNum;
	@DatabaseField
	private int sportsNum;
	/**
	 * The getter is named isMyFriend, so tools that derive names from accessors call this property
	 * myFriend.
	 */
	@DatabaseField
	private boolean myFriend;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public UserInfo() {
	}

	/**
	 * The parameter order differs from the field order, for example signature comes 4th and
	 * nickName 14th of the 17. Since all parameters are Strings, swapped arguments still compile.
	 */
	public UserInfo(String id, String userId, String userName, String signature, String birthday, String bloodType, String createTime, String currentPosition, String email, String gender, String height, String lastUpdateTime, String logoUrl, String nickName, String phone, String weight, String password) {
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.signature = signature;
		this.birthday = birthday;
		this.bloodType = bloodType;
		this.createTime = createTime;
		this.currentPosition = currentPosition;
		this.email = email;
		this.gender = gender;
		this.height = height;
		this.lastUpdateTime = lastUpdateTime;
		this.logoUrl = logoUrl;
		this.nickName = nickName;
		this.phone = phone;
		this.weight = weight;
		this.password = password;
	}

	/**
	 * This returns the plain id column, not the ORMLite key; use getUserId for the stored
	 * identity.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(String currentPosition) {
		this.currentPosition = currentPosition;
	}

	public String getMetrology() {
		return metrology;
	}

	public void setMetrology(String metrology) {
		this.metrology = metrology;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The accessor names keep the underscore, so the property name derived from them is
	 * default_avatar_isFemale, the same as the field.
	 */
	public String getDefault_avatar_isFemale() {
		return default_avatar_isFemale;
	}

	public void setDefault_avatar_isFemale(String default_avatar_isFemale) {
		this.default_avatar_isFemale = default_avatar_isFemale;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	public int getTopNum() {
		return topNum;
	}

	public void setTopNum(int topNum) {
		this.topNum = topNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getAccessControlType() {
		return accessControlType;
	}

	public void setAccessControlType(String accessControlType) {
		this.accessControlType = accessControlType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public int getRoleTag() {
		return roleTag;
	}

	public void setRoleTag(int roleTag) {
		this.roleTag = roleTag;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordEndTime() {
		return recordEndTime;
	}

	public void setRecordEndTime(String recordEndTime) {
		this.recordEndTime = recordEndTime;
	}

	public int getLastRecordMileage() {
		return lastRecordMileage;
	}

	public void setLastRecordMileage(int lastRecordMileage) {
		this.lastRecordMileage = lastRecordMileage;
	}

	public String getLastRecordTime() {
		return lastRecordTime;
	}

	public void setLastRecordTime(String lastRecordTime) {
		this.lastRecordTime = lastRecordTime;
	}

	public int getFriendNum() {
		return friendNum;
	}

	public void setFriendNum(int friendNum) {
		this.friendNum = friendNum;
	}

	public int getSportsNum() {
		return sportsNum;
	}

	public void setSportsNum(int sportsNum) {
		this.sportsNum = sportsNum;
	}

	public boolean isMyFriend() {
		return myFriend;
	}

	public void setMyFriend(boolean myFriend) {
		this.myFriend = myFriend;
	}
}
