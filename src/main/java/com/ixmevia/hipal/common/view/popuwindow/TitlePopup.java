/*
 * Builds a horizontal row of tappable text-and-icon items inside a fixed-size PopupWindow.
 * addAction appends to both the actions list and the container view, so list index and view order
 * stay in step. show places the row left of an anchor. A tap closes the popup and then reports the
 * item and its index to the listener set last.
 */
package com.ixmevia.hipal.common.view.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横排的操作弹窗（赞、评论）：显示在触发控件的左侧，点一项后关闭并回调该项及其位置
 */
public class TitlePopup extends PopupWindow {

	private Context context;
	private LinearLayout container;
	private List<ActionItem> actions = new ArrayList<ActionItem>();
	private OnItemOnClickListener itemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(width, height);
		this.context = context;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setBackgroundColor(Color.parseColor("#4c4c4c"));
		setContentView(container);
		// Focus plus outside touch lets a tap elsewhere close the popup. On older platform
		// versions PopupWindow also needs a background drawable for that, hence the transparent
		// one.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addAction(ActionItem action) {
		if (action == null) {
			return;
		}
		// The index is taken before the add, so the first item gets 0 and the click handler finds
		// this same item in actions.
		final int position = actions.size();
		actions.add(action);
		TextView item = new TextView(context);
		item.setText(action.mTitle);
		item.setTextColor(Color.WHITE);
		item.setGravity(Gravity.CENTER);
		if (action.mDrawable != null) {
			// setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
			// its intrinsic size.
			action.mDrawable.setBounds(0, 0, action.mDrawable.getIntrinsicWidth(),
					action.mDrawable.getIntrinsicHeight());
			item.setCompoundDrawables(action.mDrawable, null, null, null);
		}
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(actions.get(position), position);
				}
			}
		});
		// Zero width with weight 1 gives every item an equal share; three items in a 300-pixel
		// popup get 100 each.
		container.addView(item, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/** Shows the popup to the left of the anchor, centred on it vertically. */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// getWidth and getHeight are the sizes given to the constructor. Example: anchor at (500,
		// 800), 100 high, popup 300 by 60: x = 500 - 300 - 10 = 190 and y = 800 + (100 - 60) / 2 =
		// 820.
		int x = location[0] - getWidth() - 10;
		int y = location[1] + (anchor.getHeight() - getHeight()) / 2;
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.itemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
