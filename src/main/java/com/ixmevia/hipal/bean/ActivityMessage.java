/*
 * Four-field bean of text, sender nickname, logo URL and a readOnly flag, which defaults to false;
 * it has no logic beyond its getters and setters.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 活动通知，转成JSON后作为 messageContent 发送。
 */
public class ActivityMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String nickName;
	private String logoUrl;
	private boolean readOnly;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
