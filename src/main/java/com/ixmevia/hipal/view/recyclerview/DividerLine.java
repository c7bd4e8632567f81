/*
 * Adds a solid line after each RecyclerView item. getItemOffsets reserves size pixels below each
 * item when orientation is LinearLayoutManager.VERTICAL, and to its right for any other value.
 * onDraw fills exactly that gap with paint, so both must use the same orientation test.
 */
package com.ixmevia.hipal.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：VERTICAL（1）时画在每行下方，HORIZONTAL（0）时画在每列右侧，1像素浅灰
 */
public class DividerLine extends RecyclerView.ItemDecoration {

	protected final int orientation;
	protected final Paint paint = new Paint();
	protected int size;

	public DividerLine(Context context, int orientation) {
		this(orientation, Color.parseColor("#e5e5e5"), 1);
	}

	protected DividerLine(int orientation, int color, int size) {
		this.orientation = orientation;
		this.size = size;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			// Every item, including the last, gets the gap.
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				// The line starts after the child's margin, where the reserved offset begins, and
				// spans the parent's width inside its padding.
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
						top + size, paint);
			} else {
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, parent.getPaddingTop(), left + size,
						parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
