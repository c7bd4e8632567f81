/*
 * Wraps a click listener so a click reaches onFastClick only when at least one second has passed
 * since the last click it let through; ignored clicks don't restart the wait.
 */
package com.ixmevia.hipal.view.onclick;

import android.view.View;

/**
 * 防止快速重复点击：距上次有效点击不到一秒的点击被忽略
 */
public abstract class OnClickFastListener implements View.OnClickListener {

	private static final long MIN_CLICK_INTERVAL = 1000;
	private long lastClickTime = 0;

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
			lastClickTime = now;
			onFastClick(v);
		}
	}

	public abstract void onFastClick(View v);
}
