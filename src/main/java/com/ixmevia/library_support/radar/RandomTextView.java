/*
 * Queues strings with addText and, on show, replaces all children with one TextView per queued
 * string, each at a random left and top margin within the layout's current size. The queue is
 * cleared after show, so a later show with nothing queued only empties the view.
 */
package com.ixmevia.library_support.radar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 在雷达图上随机位置显示若干文字：addText加入，show把它们放到随机位置上显示
 */
public class RandomTextView extends FrameLayout {

	private final List<String> texts = new ArrayList<String>();
	private final Random random = new Random();

	public RandomTextView(Context context) {
		super(context);
	}

	public RandomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addText(String text) {
		texts.add(text);
	}

	public void show() {
		removeAllViews();
		for (String text : texts) {
			TextView tv = new TextView(getContext());
			tv.setText(text);
			tv.setTextColor(Color.parseColor("#00a0e9"));
			tv.setTextSize(18);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Keeps a margin so that the text stays inside the view.
			int width = Math.max(getWidth() - 100, 1);
			int height = Math.max(getHeight() - 60, 1);
			// For a 400 by 300 view, left margins fall in 0..299 and top margins in 0..239; before
			// layout the size is 0, the bound clamps to 1 and every margin is 0.
			params.leftMargin = random.nextInt(width);
			params.topMargin = random.nextInt(height);
			addView(tv, params);
			tv.setVisibility(View.VISIBLE);
		}
		texts.clear();
	}
}
