/*
 * Reports the keyboard showing and hiding from the layout's own height changes: onSizeChanged
 * compares the new height with the old one against a screen-based threshold, and keyboardShown
 * lets each direction fire only once per change.
 */
package com.ixmevia.hipal.modules.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘弹出、收起的RelativeLayout：高度明显变小时回调true（键盘弹出），恢复时回调false
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	private OnSizeChangedListenner onSizeChangedListenner;
	private boolean keyboardShown = false;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		this.onSizeChangedListenner = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips a missing listener, the first layout (old size 0) and width changes such as
		// rotation, so only a pure height change is judged.
		if (onSizeChangedListenner == null || oldw == 0 || oldh == 0 || w != oldw) {
			return;
		}
		// A keyboard takes at least about a sixth of the screen.
		int threshold = getResources().getDisplayMetrics().heightPixels / 6;
		// E.g. a 1920 px screen gives a threshold of 320; a drop from 1800 to 1000 (800) reports
		// shown, and only a later rise of more than 320 reports hidden.
		if (!keyboardShown && oldh - h > threshold) {
			keyboardShown = true;
			onSizeChangedListenner.onSizeChange(true, w, h);
		} else if (keyboardShown && h - oldh > threshold) {
			keyboardShown = false;
			onSizeChangedListenner.onSizeChange(false, w, h);
		}
	}

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean flag, int w, int h);
	}
}
