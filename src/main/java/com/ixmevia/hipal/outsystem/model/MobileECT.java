/*
 * Serializable flag holder marking the first load.
 */
package com.ixmevia.hipal.outsystem.model;

import java.io.Serializable;

public class MobileECT implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts true until setFirstLoad(false) is called.
	 */
	private boolean isFirstLoad = true;

	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}
}
