/*
 * Pairs a title with a drawable that is looked up once from a resource id. TitlePopup reads both
 * public fields when it builds each item.
 */
package com.ixmevia.hipal.common.view.popuwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 弹窗中的一项：图标和文字
 */
public class ActionItem {

	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = ContextCompat.getDrawable(context, drawableId);
	}
}
