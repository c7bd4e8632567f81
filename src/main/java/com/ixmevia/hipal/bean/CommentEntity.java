/*
 * Plain bean for one comment: ids and user ids as ints, text, images and change time as strings,
 * with no logic beyond its getters and setters.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 帖子评论。Field names are the keys of the server's comment objects (fastjson fills them).
 */
public class CommentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The int fields stay 0 when the reply lacks their key.
	 */
	private int id;
	private String content;
	private String imgs;
	private int topicId;
	private int fromUserId;
	private int toUserId;
	private String nickName;
	private String logoUrl;
	/**
	 * Kept as the server's text; nothing here parses it into a date.
	 */
	private String changTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getChangTime() {
		return changTime;
	}

	public void setChangTime(String changTime) {
		this.changTime = changTime;
	}
}
