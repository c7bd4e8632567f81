/*
 * Reuses CommentEntity's fields and accessors unchanged for a like record.
 */
package com.ixmevia.hipal.bean;

/**
 * 帖子点赞记录；与评论同形。
 */
public class LikeEntity extends CommentEntity {

	private static final long serialVersionUID = 1L;
}
