/*
 * Keeps the account id, nickname and avatar URL from a third-party login, all three set once
 * through the constructor.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 第三方登录（微博、QQ）取回的账号信息。
 */
public class ThirdLoginEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bindId;
	private String nickName;
	private String avatarUrl;

	public ThirdLoginEntity(String bindId, String nickName, String avatarUrl) {
		this.bindId = bindId;
		this.nickName = nickName;
		this.avatarUrl = avatarUrl;
	}
}
