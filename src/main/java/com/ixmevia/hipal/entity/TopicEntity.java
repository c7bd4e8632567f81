/*
 * Write-only paging query: five setters and no getters, so the values are read only through
 * serialization.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 查询帖子列表的参数，整体转成JSON放在 params 中发给服务器。
 */
public class TopicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currentUserId;
	private String topicType;
	private String topicTypeId;
	/**
	 * offset and length stay 0 unless set, and the class does not check them against each other.
	 */
	private int offset;
	private int length;

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public void setTopicTypeId(String topicTypeId) {
		this.topicTypeId = topicTypeId;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
