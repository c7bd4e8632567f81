/*
 * Holds one pushed notice in two parts. The payload fields have getters only. The local state (id,
 * read flag, request status, time, expiry) has setters.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 个推推送来的通知或请求（payload 是它的JSON），收到后存在本地列表里。
 */
public class OfficialNotificationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String content;
	private String url;
	private int messageType;
	private int tranType;
	private String userId;
	private String groupId;
	/**
	 * The field is spelled reqest and its getter isReqest matches. A parser that maps by field
	 * name needs the payload key in that same spelling.
	 */
	private boolean reqest;
	/**
	 * Read state is a string, not a boolean, so callers compare text values.
	 */
	private String isRead;
	private int requestStatus;
	/**
	 * time and expiryDate are longs; this class does no unit conversion and no expiry check.
	 */
	private long time;
	private long expiryDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getTranType() {
		return tranType;
	}

	public String getUserId() {
		return userId;
	}

	public String getGroupId() {
		return groupId;
	}

	public boolean isReqest() {
		return reqest;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public int getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(int requestStatus) {
		this.requestStatus = requestStatus;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(long expiryDate) {
		this.expiryDate = expiryDate;
	}
}
