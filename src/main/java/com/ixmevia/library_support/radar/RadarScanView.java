/*
 * Draws four concentric rings centred in the view and, while scanning, a 60-degree sweep that
 * fades behind its leading edge. startScan posts the rotate runnable, which advances the shared
 * angle, invalidates and reposts itself every 16 ms while the scanning flag stays set. stopScan
 * clears the flag and removes pending posts, and detaching from the window calls it, so the loop
 * ends with the view.
 */
package com.ixmevia.library_support.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画：同心圆上有一道旋转的扇形扫描线，startScan开始转动，stopScan停下
 */
public class RadarScanView extends View {

	private static final int FRAME_DELAY = 16;
	/**
	 * At 3 degrees per 16 ms frame, a full turn takes 120 frames, about 1.9 s.
	 */
	private static final int DEGREES_PER_FRAME = 3;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int degrees = 0;
	private boolean scanning = false;

	private final Runnable rotate = new Runnable() {
		@Override
		public void run() {
			degrees = (degrees + DEGREES_PER_FRAME) % 360;
			invalidate();
			// Checking the flag after the step lets stopScan end the loop even while a run is
			// already executing.
			if (scanning) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public RadarScanView(Context context) {
		this(context, null);
	}

	public RadarScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2);
		circlePaint.setColor(Color.parseColor("#6600a0e9"));
		sweepPaint.setStyle(Paint.Style.FILL);
	}

	public void startScan() {
		// The guard keeps a second call from posting a second runnable, which would double the
		// turning speed.
		if (!scanning) {
			scanning = true;
			post(rotate);
		}
	}

	public void stopScan() {
		scanning = false;
		removeCallbacks(rotate);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScan();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The 2 px inset keeps the 2 px ring stroke inside the view; a 200 by 100 view gives
		// radius 48 and rings at 12, 24, 36 and 48.
		float radius = Math.min(cx, cy) - 2;
		for (int i = 1; i <= 4; i++) {
			canvas.drawCircle(cx, cy, radius * i / 4, circlePaint);
		}
		if (!scanning) {
			return;
		}
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// A fading tail: narrow arcs behind the scan line get fainter.
		for (int i = 0; i < 30; i++) {
			// Alpha starts at 120 on the leading arc and drops by 4 per step, down to 4 at i = 29.
			sweepPaint.setColor(Color.argb(120 - i * 4, 0, 160, 233));
			// Arc i spans degrees - 2i - 2 to degrees - 2i, so the 30 two-degree arcs tile the 60
			// degrees behind the current angle.
			canvas.drawArc(oval, degrees - i * 2 - 2, 2, true, sweepPaint);
		}
	}
}
