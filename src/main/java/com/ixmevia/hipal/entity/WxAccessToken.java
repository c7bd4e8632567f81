/*
 * Read-only holder of two strings from that reply, the access token and the openid; the class has
 * getters and no setters.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 微信 oauth2/access_token 的回复。
 */
public class WxAccessToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}
}
