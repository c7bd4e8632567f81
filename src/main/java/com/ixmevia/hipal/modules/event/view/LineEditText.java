/*
 * Text input that paints a gray line along its bottom edge after normal drawing, giving each field
 * an underline.
 */
package com.ixmevia.hipal.modules.event.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * @类名 LineEditText
 * @功能 输入项下划线
 */
public class LineEditText extends EditText {

	private Paint mPaint;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		// Stroke style so drawLine renders as a thin outline.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GRAY);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Using height - 1 keeps the line on the last row of pixels inside the view; drawing at
		// height would land outside the canvas and not show.
		canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, mPaint);
	}

}
