/*
 * Two-string record whose name is read from the JSON key "Name".
 */
package com.ixmevia.hipal.outsystem.model;

import com.google.gson.annotations.SerializedName;

public class Infrastructure {

	@SerializedName("Name")
	private String name;
	/**
	 * Has no annotation, so it maps to the JSON key "description".
	 */
	private String description;
	
	public String getName(){
		return name;
	}
	
	public String getDescription(){
		return description;
	}
}
