/*
 * Plain data holder for one group post, where each accessor reads or writes one field directly
 * with no checks or conversion. Besides its scalar fields, it links to an author UserInfo, a
 * RecordEntity, an ActivityEntity and two lists, one of comments and one of likes.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子动态 / 帖子。Built by the parsers from the server's topic objects (topicId, topicType,
 * topicTypeId, contents, picture, userinfo, commentInfos ...).
 */
public class DynamicEntity implements Serializable {

	/**
	 * Serializing a post also writes its author, record, activity and both lists, so each of those
	 * types must be Serializable or writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private int topicId;
	private String topicType;
	private String topicTypeId;
	private String contentType;
	private String shareContent;
	/**
	 * Starts null, unlike the two lists below, so readers must check it before iterating.
	 */
	private List<String> picture;
	private String createTime;
	private int level;
	private boolean like;
	/**
	 * The counts are separate fields, and nothing here keeps them equal to the sizes of likeList
	 * or commentList.
	 */
	private int num_of_likes;
	private int num_of_comments;
	private UserInfo userinfo;
	private RecordEntity recordEntity;
	private ActivityEntity activityEntity;
	/**
	 * Both lists start empty, so their getters return a usable list until a setter replaces it,
	 * possibly with null.
	 */
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();
	private List<LikeEntity> likeList = new ArrayList<LikeEntity>();

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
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

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public List<String> getPicture() {
		return picture;
	}

	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Because the getter is named isLike, tools that derive property names from accessors see this
	 * as the property like.
	 */
	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	/**
	 * The accessors keep the underscores, so property names derived from them are num_of_likes and
	 * num_of_comments, the same as the fields.
	 */
	public int getNum_of_likes() {
		return num_of_likes;
	}

	public void setNum_of_likes(int num_of_likes) {
		this.num_of_likes = num_of_likes;
	}

	public int getNum_of_comments() {
		return num_of_comments;
	}

	public void setNum_of_comments(int num_of_comments) {
		this.num_of_comments = num_of_comments;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public RecordEntity getRecordEntity() {
		return recordEntity;
	}

	public void setRecordEntity(RecordEntity recordEntity) {
		this.recordEntity = recordEntity;
	}

	public ActivityEntity getActivityEntity() {
		return activityEntity;
	}

	public void setActivityEntity(ActivityEntity activityEntity) {
		this.activityEntity = activityEntity;
	}

	public List<CommentEntity> getCommentList() {
		return commentList;
	}

	/**
	 * Stores the caller's list object itself, so any later change the caller makes to that list
	 * shows up in this post.
	 */
	public void setCommentList(List<CommentEntity> commentList) {
		this.commentList = commentList;
	}

	public List<LikeEntity> getLikeList() {
		return likeList;
	}

	public void setLikeList(List<LikeEntity> likeList) {
		this.likeList = likeList;
	}
}
