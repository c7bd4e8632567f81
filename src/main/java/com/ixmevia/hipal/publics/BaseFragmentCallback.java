/*
 * Hooks for fragment-based screens: view setup, listener setup, result delivery with any number of
 * arguments, and a Context getter.
 */
package com.ixmevia.hipal.publics;

import android.content.Context;

/**
 *
 * @ClassName: BaseFragmentCallback
 *
 */
public interface BaseFragmentCallback {

	public void initView();

	public void initListener();

	public void resultBack(Object... param);
	
	public Context getContext();


}
