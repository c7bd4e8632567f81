package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 帖子点赞记录；与评论同形。
 */
public class LikeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String content;
	private String imgs;
	private int topicId;
	private int fromUserId;
	private int toUserId;
	private String nickName;
	private String logoUrl;
	private String changTime;

	public void setId(int id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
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

	public void setChangTime(String changTime) {
		this.changTime = changTime;
	}
}
