/*
 * Read-only holder of four strings from the userinfo reply (openid, nickname, headimgurl,
 * unionid), each exposed by a getter and with no setter.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 微信 userinfo 的回复。
 */
public class WxUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String openid;
	private String nickname;
	private String headimgurl;
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}
}
