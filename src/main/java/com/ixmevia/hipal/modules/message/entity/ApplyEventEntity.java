/*
 * Message content for a request to join an event: the shared ApplyEntity fields plus the event id
 * and the id of the audit notice.
 */
package com.ixmevia.hipal.modules.message.entity;

/**
 * 申请加入活动 --- 88816100
 */
public class ApplyEventEntity extends ApplyEntity {
	public String eventId;
	public int auditEventId; // 审核该申请的通知id

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getAuditEventId() {
		return auditEventId;
	}

	public void setAuditEventId(int auditEventId) {
		this.auditEventId = auditEventId;
	}
}
