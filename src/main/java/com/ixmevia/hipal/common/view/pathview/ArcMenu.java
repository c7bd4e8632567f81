/*
 * A ViewGroup that keeps the control button as its last child and puts the menu items before it.
 * Tapping the button flips the shared expanded flag, which drives item and mask visibility in
 * setExpanded and the symbol drawn by ControlButton. Measuring gives each child a fixed square and
 * sizes the group to fit a half circle above the button. Layout puts the button at the bottom
 * centre and spaces the items over that arc.
 */
package com.ixmevia.hipal.common.view.pathview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 弧形菜单：底部中间是一个圆形“+”按钮，点击后各菜单项沿上方半圆展开，同时显示遮罩背景；
 * 点击某项后收起菜单、隐藏遮罩，再执行该项的点击事件。
 */
public class ArcMenu extends ViewGroup {

	private ControlButton control;
	private boolean expanded = false;
	private LinearLayout hiddenBg;
	private int itemSize;
	private int radius;

	public ArcMenu(Context context) {
		super(context);
		init(context);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// With a density of 2.0, the item side is 96 px and the arc radius is 220 px.
		itemSize = (int) (48 * density);
		radius = (int) (110 * density);
		control = new ControlButton(context);
		control.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
			}
		});
		addView(control);
	}

	/**
	 * Adds one item. The mask shows while the menu is open; tapping an item closes the menu and
	 * hides the mask before the item's listener runs.
	 */
	public void addItem(final ImageView item, final ArcMenu menu, final LinearLayout hiddenBg,
			final OnClickListener listener) {
		this.hiddenBg = hiddenBg;
		// A new item takes the current state, so an item added while the menu is open shows at
		// once.
		item.setVisibility(expanded ? View.VISIBLE : View.GONE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setExpanded(false);
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		// Inserting the item just before the last index keeps the control last, which onLayout
		// relies on when it treats children 0 to count minus 2 as items.
		addView(item, getChildCount() - 1);
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != control) {
				child.setVisibility(expanded ? View.VISIBLE : View.GONE);
			}
		}
		if (hiddenBg != null) {
			hiddenBg.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
		control.invalidate();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		// With a radius of 220 px and an item side of 96 px, the wanted size is 632 by 412 px, and
		// resolveSize lets the parent's measure spec cap or fix that size.
		int width = resolveSize(2 * (radius + itemSize), widthMeasureSpec);
		int height = resolveSize(radius + 2 * itemSize, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int centerX = (r - l) / 2;
		int centerY = (b - t) - itemSize / 2;
		int half = itemSize / 2;
		control.layout(centerX - half, centerY - half, centerX + half, centerY + half);
		int items = getChildCount() - 1;
		for (int i = 0; i < items; i++) {
			// Items are spread evenly over the upper half circle, from left to right.
			double angle = items == 1 ? Math.PI / 2 : Math.PI - Math.PI * i / (items - 1);
			// For three items, the angles are pi, pi/2 and 0, which places them left of, straight
			// above and right of the button at the radius distance. A single item goes straight
			// above.
			int x = centerX + (int) (radius * Math.cos(angle));
			// The sine is subtracted because screen y grows downward, so items move up.
			int y = centerY - (int) (radius * Math.sin(angle));
			getChildAt(i).layout(x - half, y - half, x + half, y + half);
		}
	}

	/** The round "+" button; it turns into "×" while the menu is open. */
	private class ControlButton extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ControlButton(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			// The circle fills the shorter side. Each cross arm spans r and is drawn with a stroke
			// width of r/6.
			float r = Math.min(cx, cy);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#ff7900"));
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(r / 6);
			canvas.save();
			if (expanded) {
				// Rotating the plus by 45 degrees turns it into the ×. save and restore keep the
				// rotation from affecting later drawing, and setExpanded invalidates this view so
				// it redraws.
				canvas.rotate(45, cx, cy);
			}
			canvas.drawLine(cx - r / 2, cy, cx + r / 2, cy, paint);
			canvas.drawLine(cx, cy - r / 2, cx, cy + r / 2, paint);
			canvas.restore();
		}
	}
}
