/*
 * Carries one organization name. With no setter, ename gets a value only through field-level
 * deserialization.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 可选的所属组织（企业）。
 */
public class OrganizationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ename;

	public String getEname() {
		return ename;
	}
}
