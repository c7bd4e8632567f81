/*
 * Write-only device description: five string setters and no getters, so the values leave only
 * through field serialization.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 设备信息，转成JSON放在请求头 system 中。
 */
public class MobileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appVersion;
	private String mobileType;
	private String phoneModel;
	/**
	 * Version numbers are kept as strings, so a caller converts an int value, such as an SDK
	 * level, to text first.
	 */
	private String sdkVersion;
	private String versionCode;

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
