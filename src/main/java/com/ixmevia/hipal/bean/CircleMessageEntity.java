/*
 * A message row. ORMLite stores only the @DatabaseField fields, and the rest are in-memory extras.
 * The implicit no-argument constructor is what ORMLite uses to build rows, so adding a constructor
 * with arguments means keeping an explicit no-argument one. setReplyDesc is the only setter that
 * derives anything: it sets messageType from the reply code. Neither messageType nor flag has a
 * setter, so their values come from setReplyDesc or from their stored columns.
 */
package com.ixmevia.hipal.bean;

import com.ixmevia.hipal.db.dao.MessageDataHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/**
 * 消息（通知和申请）。Fields take the keys of the server's message objects (messageId, sender,
 * receiver, content, replyDesc, isRead, createTime); content is itself JSON. Stored by ORMLite in
 * native_message, whose columns the queries in MessageDataHelper name (msgid, bigContent, flag ...).
 */
@DatabaseTable(tableName = "native_message")
public class CircleMessageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key, stored in column msgid; the other annotated fields use their own names as
	 * columns.
	 */
	@DatabaseField(id = true, columnName = "msgid")
	private String messageId;
	@DatabaseField
	private String sender;
	@DatabaseField
	private String receiver;
	/**
	 * Holds the JSON text in column bigContent, without parsing it.
	 */
	@DatabaseField(columnName = "bigContent")
	private String content;
	@DatabaseField
	private int replyDesc;
	@DatabaseField
	private String isRead;
	@DatabaseField
	private String createTime;
	@DatabaseField
	private int status;
	/**
	 * Set by setReplyDesc, or read from its own column when ORMLite loads a row, since ORMLite
	 * fills fields directly.
	 */
	@DatabaseField
	private int messageType;
	/**
	 * No setter here; it is stored and loaded as a column.
	 */
	@DatabaseField
	private int flag;
	@DatabaseField
	private String ownerId;
	private String title;
	private String lastTime;
	private String remarks;
	private String tag;
	private String nickName;
	private String logoUrl;
	private List<MessageChild> childList;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getReplyDesc() {
		return replyDesc;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getFlag() {
		return flag;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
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

	public List<MessageChild> getChildList() {
		return childList;
	}

	public void setChildList(List<MessageChild> childList) {
		this.childList = childList;
	}

	/**
	 * 888开头的回复码是待处理的申请（加入圈子、活动、好友），其余是通知。
	 */
	public void setReplyDesc(int replyDesc) {
		this.replyDesc = replyDesc;
		// The test runs on the decimal text: 888 and 8881 are requests, while 1888 and -888 are
		// notices.
		this.messageType = String.valueOf(replyDesc).startsWith("888") ? MessageDataHelper.MESSAGE_TYPE_REQUEST
				: MessageDataHelper.MESSAGE_TYPE_NOTICE;
	}

}
