/*
 * Carries the parsed content of a friend-request message: the notification id of the request and
 * the user id that a reply is sent to, on top of the fields it inherits from ApplyEntity.
 */
package com.ixmevia.hipal.modules.message.entity;

/**
 * 申请加入体验多好友 --- 88817100
 * 
 */
public class ApplyFriendEntity extends ApplyEntity {
	public int auditEventId; // 添加好友的通知id
	public int userId;

	
	public int getAuditEventId() {
		return auditEventId;
	}

	public void setAuditEventId(int auditEventId) {
		this.auditEventId = auditEventId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
