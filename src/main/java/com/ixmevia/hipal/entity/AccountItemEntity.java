/*
 * Holds one bound account as a type string, a raw value string and an optional list of parsed
 * accounts.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定的一种账号（type）及其值；云之家账号的 value 是账号列表的JSON。
 */
public class AccountItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String value;
	/**
	 * Nothing in this class fills this list from value; it holds only what a caller passes to the
	 * setter.
	 */
	private List<AccountYZJEntity> accountYZJEntityList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<AccountYZJEntity> getAccountYZJEntityList() {
		return accountYZJEntityList;
	}

	public void setAccountYZJEntityList(List<AccountYZJEntity> accountYZJEntityList) {
		this.accountYZJEntityList = accountYZJEntityList;
	}
}
