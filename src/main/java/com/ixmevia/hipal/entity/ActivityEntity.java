/*
 * Read-only holder for one activity card: every field has a getter and none has a setter, so
 * values arrive only through deserialization.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 首页活动卡片（events/getAppHomeEvents 的 data 元素）。
 */
public class ActivityEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventId;
	private String type;
	private String eventName;
	private int rank;
	/**
	 * These are Date fields, so whatever parses the reply must be set up with the date format the
	 * server sends.
	 */
	private Date startTime;
	private Date endTime;
	private String orgName;
	private String eventTypeName;
	private int totalMembers;

	public String getEventId() {
		return eventId;
	}

	public String getType() {
		return type;
	}

	public String getEventName() {
		return eventName;
	}

	public int getRank() {
		return rank;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getEventTypeName() {
		return eventTypeName;
	}

	public int getTotalMembers() {
		return totalMembers;
	}
}
