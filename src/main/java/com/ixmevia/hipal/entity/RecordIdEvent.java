/*
 * Immutable event that carries the recordId given to its constructor; no setter can change it
 * later.
 */
package com.ixmevia.hipal.entity;

/**
 * 运动服务确定了本次运动记录的 recordId。
 */
public class RecordIdEvent extends BaseEvent {

	private String recordId;

	public RecordIdEvent(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordId() {
		return recordId;
	}
}
