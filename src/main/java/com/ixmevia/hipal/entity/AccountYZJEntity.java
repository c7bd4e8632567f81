/*
 * Carries one enterprise name. With no setter, ename gets a value only through field-level
 * deserialization.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 绑定的一个云之家账号（所属企业）。
 */
public class AccountYZJEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ename;

	public String getEname() {
		return ename;
	}
}
