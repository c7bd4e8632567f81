/*
 * Hooks a base activity exposes: view setup, listener setup and result delivery.
 */
package com.ixmevia.hipal.publics;

/**
 *
 * @ClassName: BaseActivityCallback
 *
 */
public interface BaseActivityCallback {
	
	public void initView();
	
	public void initListener();
	
	public void resultBack(Object... param);
	

}
