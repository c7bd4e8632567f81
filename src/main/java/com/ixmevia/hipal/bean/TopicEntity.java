/*
 * Carries the query for one page of posts: the asking user, the topic type and topic id, and a
 * window given by offset and length. The whole object is turned into JSON for the request.
 */
package com.ixmevia.hipal.bean;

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
	 * Both offset and length default to 0, so a query built without setOffset and setLength sends
	 * 0 for each.
	 */
	private int offset;
	private int length;

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public String getTopicTypeId() {
		return topicTypeId;
	}

	public void setTopicTypeId(String topicTypeId) {
		this.topicTypeId = topicTypeId;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
