/*
 * Plain holder for one message row: sender and receiver ids, text, an int replyDesc, a read flag
 * and a creation time. Every field holds whatever the code that reads the table sets.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 消息（旧的本地消息表 native_message 中的一行）。
 */
public class CircleMessageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	private String sender;
	private String receiver;
	private String content;
	private int replyDesc;
	/**
	 * The read flag is a string and has a setter but no getter, so it can be written here but not
	 * read back through this class.
	 */
	private String isRead;
	private String createTime;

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

	public void setReplyDesc(int replyDesc) {
		this.replyDesc = replyDesc;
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
}
