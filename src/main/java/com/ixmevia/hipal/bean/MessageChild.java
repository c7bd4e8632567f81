/*
 * Holds one applicant row: nickname, gender, a total distance kept as text, and the answers as a
 * list of maps. Values go in only through setters.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 申请消息展开后的一行（申请人和他填写的报名选项）。
 */
public class MessageChild implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickName;
	private String gender;
	private String totalMileage;
	/**
	 * Each map holds one answer's entries by name, and the values are typed Object, so readers
	 * must cast them.
	 */
	private List<HashMap<String,Object>> applyOptionValues;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}

	public void setApplyOptionValues(List<HashMap<String,Object>> applyOptionValues) {
		this.applyOptionValues = applyOptionValues;
	}
}
