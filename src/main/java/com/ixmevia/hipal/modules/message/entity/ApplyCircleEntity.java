/*
 * Message content for a request to join a circle, adding the target groupId.
 */
package com.ixmevia.hipal.modules.message.entity;

/**
 * 申请加入号团 --- 88811100
 */
public class ApplyCircleEntity extends ApplyEntity {
	public String groupId; // 申请加入的号团

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
