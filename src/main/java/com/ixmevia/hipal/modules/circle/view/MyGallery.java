/*
 * A Gallery subclass whose three constructors only pass their arguments on, so it behaves as the
 * platform's deprecated Gallery.
 */
package com.ixmevia.hipal.modules.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 活动参与成员的横向头像列表
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
