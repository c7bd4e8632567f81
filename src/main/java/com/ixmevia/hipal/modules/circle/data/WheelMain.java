/*
 * Builds a row of WheelView wheels for year, month and day, plus hour and minute when time is
 * wanted, and puts the row into the given ViewGroup. A shared listener on the year and month
 * wheels rebuilds the day wheel so its length matches the chosen month. getTime reads the wheels
 * back into a formatted string, so initDateTimePicker must run before getTime.
 */
package com.ixmevia.hipal.modules.circle.data;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmevia.hipal.modules.circle.adapter.WheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择：在给定的容器中放入年、月、日（及时、分）滚轮，getTime返回“yyyy-MM-dd HH:mm”
 * （不选时间时为“yyyy-MM-dd”）。The view passed in must be a ViewGroup; its children are
 * replaced by the wheels.
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View view;
	private boolean hasSelectTime;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/** Screen height in pixels; the wheels' text size follows it when set. */
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * @param month zero-based, as Calendar.MONTH
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		Context context = view.getContext();
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);

		wv_year = newWheel(context, row, new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"), "年");
		// Wheel indexes are offsets from the start of each range: the year minus START_YEAR, the
		// zero-based month as it is, and the day minus one.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month = newWheel(context, row, new NumericWheelAdapter(1, 12, "%d"), "月");
		wv_month.setCurrentItem(month);
		wv_month.setCyclic(true);
		wv_day = newWheel(context, row,
				new NumericWheelAdapter(1, daysOf(year, month), "%d"), "日");
		wv_day.setCurrentItem(day - 1);
		wv_day.setCyclic(true);

		// The number of days follows the chosen year and month.
		OnWheelChangedListener daysListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOf(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
				// A new adapter makes the wheel clamp its current item, so day 31 becomes day 28
				// when the month changes to a 28-day month.
				wv_day.setAdapter(new NumericWheelAdapter(1, days, "%d"));
			}
		};
		wv_year.addChangingListener(daysListener);
		wv_month.addChangingListener(daysListener);

		if (hasSelectTime) {
			wv_hours = newWheel(context, row, new NumericWheelAdapter(0, 23, "%02d"), "时");
			wv_hours.setCurrentItem(h);
			wv_hours.setCyclic(true);
			wv_mins = newWheel(context, row, new NumericWheelAdapter(0, 59, "%02d"), "分");
			wv_mins.setCurrentItem(m);
			wv_mins.setCyclic(true);
		}

		ViewGroup group = (ViewGroup) view;
		// Any views already in the container are removed before the row is added.
		group.removeAllViews();
		group.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private WheelView newWheel(Context context, LinearLayout row, WheelAdapter adapter, String label) {
		WheelView wheel = new WheelView(context);
		if (screenheight > 0) {
			// The integer division happens first: a 1920 px screen gives 19 × 2.5 = 47.5 px.
			wheel.setTextSize(screenheight / 100 * 2.5f);
		}
		wheel.setAdapter(adapter);
		wheel.setLabel(label);
		row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
				label.equals("年") ? 1.4f : 1f));
		return wheel;
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		// The month is zero-based, so a leap year with month 1 (February) gives 29.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public String getTime() {
		// Adding one turns the zero-based month and day indexes back into calendar numbers, and
		// the year index is shifted back by START_YEAR.
		String date = String.format(Locale.US, "%04d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
		if (!hasSelectTime) {
			return date;
		}
		return date + String.format(Locale.US, " %02d:%02d", wv_hours.getCurrentItem(),
				wv_mins.getCurrentItem());
	}

	/** Numbers from min to max, each written with the given format. */
	private static class NumericWheelAdapter implements WheelAdapter {

		private final int min;
		private final int max;
		private final String format;

		NumericWheelAdapter(int min, int max, String format) {
			this.min = min;
			this.max = max;
			this.format = format;
		}

		@Override
		public String getItem(int index) {
			// An out-of-range index gives null, which WheelView skips when it measures and draws.
			if (index < 0 || index >= getItemsCount()) {
				return null;
			}
			return String.format(Locale.US, format, min + index);
		}

		@Override
		public int getItemsCount() {
			// The count is inclusive: 1 to 12 gives 12 items, and 0 to 59 gives 60.
			return max - min + 1;
		}

		@Override
		public int getMaximumLength() {
			return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
		}
	}
}
