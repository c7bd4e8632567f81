/*
 * An ImageView subclass whose constructors only forward their arguments, so it behaves as a plain
 * ImageView.
 */
package com.ixmevia.hipal.modules.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 动态、活动中的图片
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
