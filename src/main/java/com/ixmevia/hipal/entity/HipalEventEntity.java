/*
 * Holds the fields of an event the user creates or edits. Every field except detail can be read
 * back; detail can only be set.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 创建或修改的活动，转成JSON发给 events/addEvent、events/updateEvent。
 */
public class HipalEventEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * eventStyle is a plain int with no range check here, so any value passes through.
	 */
	private int eventStyle;
	private String name;
	private String logo;
	/**
	 * The times are strings, so the caller must format them the way the server expects before
	 * setting them.
	 */
	private String startTime;
	private String endTime;
	private String applyEndTime;
	private String detail;

	public int getEventStyle() {
		return eventStyle;
	}

	public void setEventStyle(int eventStyle) {
		this.eventStyle = eventStyle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getApplyEndTime() {
		return applyEndTime;
	}

	public void setApplyEndTime(String applyEndTime) {
		this.applyEndTime = applyEndTime;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
