/*
 * Read-only holder for one group post: author, time, text, like count, like state and an attached
 * RecordEntity.
 */
package com.ixmevia.hipal.entity;

import com.ixmevia.hipal.db.RecordEntity;

import java.io.Serializable;

/**
 * 号团动态（新版）。
 */
public class DynamicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String topicId;
	private String contentType;
	private String nickName;
	private String logoPath;
	private String creationTime;
	private String shareContents;
	private int num_of_likes;
	private boolean like;
	/**
	 * Serializing this object also serializes recordEntity. So RecordEntity must be Serializable,
	 * or writing fails with NotSerializableException; a null value is fine.
	 */
	private RecordEntity recordEntity;

	public String getTopicId() {
		return topicId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getNickName() {
		return nickName;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public String getShareContents() {
		return shareContents;
	}

	public int getNum_of_likes() {
		return num_of_likes;
	}

	public boolean isLike() {
		return like;
	}

	public RecordEntity getRecordEntity() {
		return recordEntity;
	}
}
