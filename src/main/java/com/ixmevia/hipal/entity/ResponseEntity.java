/*
 * Generic wrapper for the server envelope, where T is the element type of the data list.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器回复的外层：{success, errorCode, errorMessage, data:[...]}，data 总是数组。
 */
public class ResponseEntity<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private int errorCode;
	private String errorMessage;
	/**
	 * T is erased at runtime, so a JSON parser needs the full parameterized type to build the
	 * elements as T. data stays null when the reply lacks it.
	 */
	private List<T> data;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
