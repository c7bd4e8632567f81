/*
 * Holds one user's profile, credentials, progress numbers and social flags. Every field has a
 * getter and a setter, so the same object can be edited locally after parsing. Nothing in the
 * class validates a field or derives one field from another.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 用户信息（新版）。Gson fills it from the server's user objects (the login reply's data[0],
 * friend lists, group members), so the field names are the reply's keys.
 */
public class UserInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String nickName;
	private String email;
	private String phone;
	private String gender;
	/**
	 * Birthday, height and weight are strings, so callers parse them before doing any arithmetic.
	 */
	private String birthday;
	private String height;
	private String weight;
	private String logoUrl;
	private String signature;
	/**
	 * The session credential is kept on the object, so any serialized copy carries it too.
	 */
	private String loginToken;
	/**
	 * pushId and mindrayUID are plain strings stored as received; nothing here checks their
	 * format.
	 */
	private String pushId;
	private String mindrayUID;
	/**
	 * oauthToken and oauthTokenSecret are separate fields; setting one leaves the other unchanged.
	 */
	private String oauthToken;
	private String oauthTokenSecret;
	/**
	 * accessControlType is a string, not an enum, so any value is accepted.
	 */
	private String accessControlType;
	/**
	 * level, point, experience and the two experience fields below are independent ints. Updating
	 * experience does not change level or upgradeLeftExp.
	 */
	private int level;
	private int point;
	private int experience;
	private int upgradeLeftExp;
	/**
	 * The field is spelled thisLevleExp, and its getter and setter use the same spelling. A parser
	 * that maps by field name reads the key in that spelling.
	 */
	private int thisLevleExp;
	/**
	 * An int rather than a boolean, so any int value can be stored here.
	 */
	private int isSigned;
	/**
	 * A double, so fractional totals survive; totalTimes below it is an int count.
	 */
	private double totalMileage;
	private int totalTimes;
	private int friendsNum;
	/**
	 * myFriend and permission are ints, not booleans, and this class puts no limit on their
	 * values.
	 */
	private int myFriend;
	private int permission;
	/**
	 * Has a setter like the other fields, so it can be filled locally even when the parsed data
	 * had no such key. It is null until set.
	 */
	private String sortLetters;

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

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getMindrayUID() {
		return mindrayUID;
	}

	public void setMindrayUID(String mindrayUID) {
		this.mindrayUID = mindrayUID;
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

	public String getAccessControlType() {
		return accessControlType;
	}

	public void setAccessControlType(String accessControlType) {
		this.accessControlType = accessControlType;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getUpgradeLeftExp() {
		return upgradeLeftExp;
	}

	public void setUpgradeLeftExp(int upgradeLeftExp) {
		this.upgradeLeftExp = upgradeLeftExp;
	}

	public int getThisLevleExp() {
		return thisLevleExp;
	}

	public void setThisLevleExp(int thisLevleExp) {
		this.thisLevleExp = thisLevleExp;
	}

	public int getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(int isSigned) {
		this.isSigned = isSigned;
	}

	public double getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(double totalMileage) {
		this.totalMileage = totalMileage;
	}

	public int getTotalTimes() {
		return totalTimes;
	}

	public void setTotalTimes(int totalTimes) {
		this.totalTimes = totalTimes;
	}

	public int getFriendsNum() {
		return friendsNum;
	}

	public void setFriendsNum(int friendsNum) {
		this.friendsNum = friendsNum;
	}

	public int getMyFriend() {
		return myFriend;
	}

	public void setMyFriend(int myFriend) {
		this.myFriend = myFriend;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
