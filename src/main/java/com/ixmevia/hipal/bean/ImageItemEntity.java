/*
 * Pairs an image path with a selection flag. The path is fixed by the constructor and has no
 * setter, while callers can flip the flag through setChecked.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片及其选中状态。
 */
public class ImageItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private boolean checked;

	public ImageItemEntity(String path, boolean checked) {
		this.path = path;
		this.checked = checked;
	}

	public String getPath() {
		return path;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
