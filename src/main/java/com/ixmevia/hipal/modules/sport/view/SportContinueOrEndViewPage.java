/*
 * A ViewPager whose swiping can be switched off at runtime: while the flag is false it neither
 * intercepts nor consumes touch events, so pages change only through code.
 */
package com.ixmevia.hipal.modules.sport.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 禁止左右滑动
 */
public class SportContinueOrEndViewPage extends ViewPager {
	/**
	 * Starts true, so the pager swipes normally until setScorll(false) is called.
	 */
	private boolean isScorll = true;

	public SportContinueOrEndViewPage(Context context) {
		super(context);
	}

	public SportContinueOrEndViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScorll(boolean isScorll) {
		this.isScorll = isScorll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super reports the touch as unhandled, so no drag or page
		// change starts.
		return isScorll ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Not intercepting lets child views keep receiving their own touches while swiping is off.
		return isScorll ? super.onInterceptTouchEvent(event) : false;
	}

}
