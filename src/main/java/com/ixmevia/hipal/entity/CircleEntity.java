/*
 * Holds one group's profile, location, totals and the current user's standing in it. Some fields
 * have setters for local edits. Others, such as groupId, the totals, rank and the share link, have
 * only getters.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 号团（新版）。Gson fills it from the server's group objects, so the field names are their keys.
 */
public class CircleEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form readable when compatible fields are
	 * added.
	 */
	private static final long serialVersionUID = 1L;

	private String groupId;
	private String name;
	private String logoPath;
	/**
	 * type and intType are separate fields; setting one does not change the other.
	 */
	private String type;
	private int intType;
	private String slogan;
	private String base;
	/**
	 * The coordinates are strings, so callers must parse them before using them for any distance
	 * or map work.
	 */
	private String lat;
	private String lng;
	private int totalMembers;
	/**
	 * A double, unlike the int member count, so fractional mileage survives parsing.
	 */
	private double totalMileage;
	private String orgName;
	private int rank;
	/**
	 * An int flag with a setter, so it can be changed locally without fetching the group again.
	 */
	private int isAudit;
	private String userFromGroupRole;
	private String shareRankUrl;

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIntType() {
		return intType;
	}

	public void setIntType(int intType) {
		this.intType = intType;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getTotalMembers() {
		return totalMembers;
	}

	public double getTotalMileage() {
		return totalMileage;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getRank() {
		return rank;
	}

	public int getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}

	public String getUserFromGroupRole() {
		return userFromGroupRole;
	}

	public String getShareRankUrl() {
		return shareRankUrl;
	}
}
