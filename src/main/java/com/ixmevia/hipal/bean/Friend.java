/*
 * ORMLite maps this UserInfo subclass to the friend table and adds an ownerId column, named after
 * the field, to the inherited data.
 */
package com.ixmevia.hipal.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="friend")
public class Friend extends UserInfo {
	private static final long serialVersionUID = -8501324837499408787L;
	
	@DatabaseField()
	private String ownerId;

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	
	
	

}
