/*
 * Update reply parsed from the server: an error code and a list of versions, each with a
 * description, an enforcement flag and a download link.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * app/getUpdateVersion 的回复；data 为空表示已是最新版本。
 */
public class UpdateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errorCode;
	private List<Version> data;

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * This is null, not just empty, when the reply omits data, so callers check for both.
	 */
	public List<Version> getData() {
		return data;
	}

	/**
	 * 新版本：说明和是否强制更新（1 为强制）。
	 */
	public static class Version implements Serializable {

		private static final long serialVersionUID = 1L;

		private String description;
		private int enforced;
		private String downloadUrl;

		public String getDescription() {
			return description;
		}

		public int getEnforced() {
			return enforced;
		}
		public String getDownloadUrl() {
			return downloadUrl;
		}
	}
}
