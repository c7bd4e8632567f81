/*
 * A ViewPager whose swipe paging can be turned off with setScorll(false). After that, onTouchEvent
 * and onInterceptTouchEvent both return false, so touches go unclaimed and reach children and
 * parents. Setting the flag back to true restores normal paging.
 */
package com.ixmevia.hipal.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SportViewPager extends ViewPager {


	private boolean scrollEnabled = true;

	public SportViewPager(Context context) {
		super(context);
	}

	public SportViewPager(android.content.Context context,
						  AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 设置其是否能滑动换页
	 * @param scrollEnabled false 不能滑动； true 可以滑动
	 */
	public void setScorll(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollEnabled) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

}
