/*
 * A vertical scroll picker drawn on a Canvas: the current index and a fractional scrollOffset
 * decide where each row is drawn around the centre. Drags feed distances into doScroll, which
 * turns each whole item height crossed into a change of currentItem. Flings run a Scroller whose
 * steps go through the same path. When motion stops, justify animates the leftover offset back to
 * zero so one item sits centred, and every change of currentItem notifies the listeners.
 */
package com.ixmevia.hipal.modules.circle.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ixmevia.hipal.modules.circle.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择一项，停下时对齐到最近的一项，选中项变化时通知监听器。
 * Items come from a WheelAdapter; a subclass may supply them through getItemsCount and
 * getItemText instead.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;
	private String label;
	private float textSize;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/**
	 * Pixels the rows are shifted from their resting place; doScroll keeps it under one item
	 * height, and positive values move toward later items.
	 */
	private float scrollOffset = 0;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	/**
	 * True while the Scroller runs a snap-back from justify rather than a fling, so computeScroll
	 * does not justify again when the snap ends.
	 */
	private boolean justifying = false;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				justifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				justifying = false;
				// The fling starts at 0 with an effectively unbounded range; computeScroll passes
				// each change since lastScrollY to doScroll, which is why lastScrollY is reset to
				// 0 first.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		dataChanged();
	}

	/** Number of rows; the wheel's height is this many items. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text shown right of the selected item, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setTextSize(float px) {
		textSize = px;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				// A cyclic wheel wraps, e.g. 12 items and index -1 give 11; other wheels clamp to
				// the first or last item.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Called after the items changed: keeps the current item inside the new range. */
	protected void dataChanged() {
		int count = getItemsCount();
		// Keeps the selection in range when the list shrinks, e.g. index 30 in a 28-item list
		// becomes 27, which notifies listeners like any other change.
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	protected int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	protected CharSequence getItemText(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemHeight() {
		// Each row is twice the text size tall, e.g. 18 sp at scaled density 2 gives 36 px text
		// and 72 px rows.
		return (int) (textSize * 2);
	}

	private void doScroll(float delta) {
		scrollOffset += delta;
		int itemHeight = getItemHeight();
		// Counts the whole items crossed, truncated toward zero: with 72 px rows, an offset of 160
		// gives 2, moves the selection two items on, and leaves 16 px.
		int count = (int) (scrollOffset / itemHeight);
		int pos = currentItem + count;
		int itemsCount = getItemsCount();
		if (itemsCount == 0) {
			scrollOffset = 0;
			return;
		}
		if (!cyclic) {
			// At either end the wheel stops with the end item in the middle.
			if (pos <= 0 && scrollOffset < 0) {
				// Setting the offset to a whole number of items lets the step below cancel it to
				// zero, so the end item lands centred.
				count = -currentItem;
				pos = 0;
				scrollOffset = count * itemHeight;
			} else if (pos >= itemsCount - 1 && scrollOffset > 0) {
				count = itemsCount - 1 - currentItem;
				pos = itemsCount - 1;
				scrollOffset = count * itemHeight;
			}
		}
		if (count != 0) {
			scrollOffset -= count * itemHeight;
			setCurrentItem(pos);
		}
		invalidate();
	}

	private void justify() {
		int itemHeight = getItemHeight();
		int offset = (int) scrollOffset;
		// Past half an item, the wheel moves on to the next item first: with 72 px rows, an offset
		// of 50 is pushed by 22 to a whole item, leaving 0; smaller offsets are animated back.
		if (Math.abs(offset) > itemHeight / 2) {
			doScroll(offset > 0 ? itemHeight - offset : -itemHeight - offset);
			offset = (int) scrollOffset;
		}
		if (offset != 0) {
			justifying = true;
			lastScrollY = 0;
			// The scroller runs from 0 to -offset over 300 ms, and computeScroll feeds its steps
			// to doScroll until the offset is gone.
			scroller.startScroll(0, 0, 0, -offset, SCROLL_DURATION);
		} else {
			scrollOffset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Snapping on release only happens when the gesture started no fling; a fling snaps when
		// it ends, in computeScroll.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			justify();
		}
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A finished snap clears the leftover offset directly; a finished fling starts the
			// snap.
			if (scroller.isFinished()) {
				if (justifying) {
					justifying = false;
					scrollOffset = 0;
					invalidate();
				} else {
					justify();
				}
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		int maxWidth = 0;
		int count = getItemsCount();
		// Only the first 100 items are measured, so on the 201-item year wheel the later years do
		// not count toward the width.
		for (int i = 0; i < count && i < 100; i++) {
			CharSequence text = getItemText(i);
			if (text != null) {
				maxWidth = Math.max(maxWidth, (int) paint.measureText(text.toString()));
			}
		}
		if (label != null) {
			maxWidth += (int) paint.measureText(label) + (int) textSize;
		}
		// The width is the widest item plus the label and a one-text-size gap, plus one text size
		// of margin on each side; the height is one row per visible item.
		int width = resolveSize(maxWidth + (int) textSize * 2, widthMeasureSpec);
		int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemsCount = getItemsCount();
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;

		// the band that marks the selected row
		paint.setColor(Color.parseColor("#cccccc"));
		paint.setStrokeWidth(2);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (itemsCount == 0) {
			return;
		}

		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// One extra row is drawn above and below the visible ones, e.g. 5 visible rows draw i from
		// -3 to 3, so rows slide in from beyond the edges while scrolling.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= itemsCount) {
				if (!cyclic) {
					continue;
				}
				index = ((index % itemsCount) + itemsCount) % itemsCount;
			}
			CharSequence text = getItemText(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight - scrollOffset;
			// Alpha falls linearly with distance from the centre, normalised over half + 0.5 rows,
			// from 255 at the centre down to 51 at that distance or beyond.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
			paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			paint.setAlpha((int) (255 * (1f - distance * 0.8f)));
			canvas.drawText(text.toString(), centerX, y + baseline, paint);
		}
		if (label != null) {
			paint.setColor(Color.parseColor("#333333"));
			paint.setTextAlign(Paint.Align.RIGHT);
			// The label's right edge sits half a text size in from the right side, level with the
			// selected row.
			canvas.drawText(label, getWidth() - textSize / 2, centerY + baseline, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
