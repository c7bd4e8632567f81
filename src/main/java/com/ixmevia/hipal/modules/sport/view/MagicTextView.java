/*
 * Counts a number from one value to another in 30 steps 33 ms apart, about one second, always
 * shown with two decimals. setValue arms a run by setting frame to 0, start begins a run only in
 * that state, and step then advances frame until it reaches FRAMES, so each setValue allows one
 * run.
 */
package com.ixmevia.hipal.modules.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字滚动显示：setValue给出起止值，滚动视图通知它可见时，数字在约一秒内从起始值变到结束值
 */
public class MagicTextView extends TextView {

	private static final int FRAMES = 30;
	private static final int FRAME_DELAY = 33;

	private final DecimalFormat format = new DecimalFormat("0.00");
	private double fromValue;
	private double toValue;
	/**
	 * Starts at FRAMES so start does nothing before the first setValue.
	 */
	private int frame = FRAMES;
	private int locHeight;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			frame++;
			// Example: from 0 to 10, frame 15 shows 5.00; the last frame shows toValue itself
			// rather than the computed value.
			double value = fromValue + (toValue - fromValue) * frame / FRAMES;
			setText(format.format(frame >= FRAMES ? toValue : value));
			if (frame < FRAMES) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setValue(double from, double to) {
		this.fromValue = from;
		this.toValue = to;
		this.frame = 0;
	}

	/** The view's top in window coordinates, as measured by the caller. */
	public void setLocHeight(int locHeight) {
		this.locHeight = locHeight;
	}

	int getLocHeight() {
		return locHeight;
	}

	/** Runs the pending count-up once; does nothing when no new value was set. */
	void start() {
		if (frame == 0) {
			// A repeat call before the first step fires, while frame is still 0, drops the pending
			// step and restarts from fromValue.
			removeCallbacks(step);
			setText(format.format(fromValue));
			postDelayed(step, FRAME_DELAY);
		}
	}
}
