/*
 * Paints its own red background under white centred text: onDraw fills the view's bounds with a
 * rounded rectangle and then lets TextView draw the text over it.
 */
package com.ixmevia.hipal.modules.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息数的红色圆点：文字白色居中，背景是画出的红色圆（文字较长时为圆角条）
 */
public class MyTextView extends TextView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyTextView(Context context) {
		super(context);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(Color.RED);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is half the shorter side, so a 40×40 view becomes a circle and a 60×40
		// view a bar with round ends.
		float r = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
		// The text is drawn after the shape so it stays on top.
		super.onDraw(canvas);
	}
}
