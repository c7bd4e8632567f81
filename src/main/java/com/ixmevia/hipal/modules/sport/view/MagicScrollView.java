package com.ixmevia.hipal.modules.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 含滚动数字的ScrollView：滚动或sendScroll时，让已进入可见区域的MagicTextView开始滚动数字
 */
public class MagicScrollView extends ScrollView {

	private final List<MagicTextView> listeners = new ArrayList<MagicTextView>();

	public MagicScrollView(Context context) {
		super(context);
	}

	public MagicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagicScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void AddListener(MagicTextView view) {
		if (!listeners.contains(view)) {
			listeners.add(view);
		}
	}

	/**
	 * Starts the count-up of every listener whose position is inside the visible part.
	 *
	 * @param type kind of trigger; every value checks all listeners
	 * @param y    scroll position to check against, 0 for the current one
	 */
	public void sendScroll(int type, int y) {
		int scrollY = y == 0 ? getScrollY() : y;
		int visibleBottom = getResources().getDisplayMetrics().heightPixels + scrollY;
		for (MagicTextView view : listeners) {
			if (view.getLocHeight() <= visibleBottom) {
				view.start();
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		sendScroll(0, t);
	}
}
