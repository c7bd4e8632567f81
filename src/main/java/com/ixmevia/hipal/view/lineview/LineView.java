/*
 * Plots a polyline of values over evenly spaced columns, with a label under each column and
 * optional text above each point. The column count is the longer of the label and value lists, so
 * the setters for either list request a new layout as well as a redraw. onMeasure asks for 60dp
 * per column, and onDraw splits the actual width evenly among the columns.
 */
package com.ixmevia.hipal.view.lineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：底部一列一个标签，前若干列有数据点，点上方显示对应文字。
 * Columns are spaced evenly; there may be more bottom labels than points.
 */
public class LineView extends View {

	/**
	 * Setters replace a null list with an empty one, so these fields are never null.
	 */
	private List<String> bottomTextList = new ArrayList<String>();
	private List<Double> dataList = new ArrayList<Double>();
	private List<String> topTextList = new ArrayList<String>();

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final float density;

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		linePaint.setColor(Color.parseColor("#ff7900"));
		pointPaint.setColor(Color.parseColor("#ff7900"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setBottomTextList(List<String> bottomTextList) {
		this.bottomTextList = bottomTextList == null ? new ArrayList<String>() : bottomTextList;
		requestLayout();
		invalidate();
	}

	public void setDataList(List<Double> dataList) {
		this.dataList = dataList == null ? new ArrayList<Double>() : dataList;
		requestLayout();
		invalidate();
	}

	/**
	 * Top text does not change the column count, so a redraw is enough.
	 */
	public void setTopText(List<String> topTextList) {
		this.topTextList = topTextList == null ? new ArrayList<String>() : topTextList;
		invalidate();
	}

	private int getColumnCount() {
		return Math.max(bottomTextList.size(), dataList.size());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 7 columns at density 2 want 840px. Unless the width is EXACTLY, the view takes
		// the larger of this and the offered size, so it can measure wider than its parent offers.
		int wanted = (int) (getColumnCount() * 60 * density);
		int width = Math.max(wanted, MeasureSpec.getSize(widthMeasureSpec));
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = resolveSize((int) (160 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int columns = getColumnCount();
		// With no labels and no values there is nothing to divide the width by.
		if (columns == 0) {
			return;
		}
		float columnWidth = getWidth() / (float) columns;
		float textHeight = textPaint.getTextSize();
		// The bottom two text heights hold the labels; the top 2.5 leave room for text above the
		// highest point.
		float bottom = getHeight() - textHeight * 2;
		float top = textHeight * 2.5f;

		// x axis and the labels under it
		textPaint.setColor(Color.parseColor("#999999"));
		// linePaint is shared: grey here for the axis, then set back to orange before the data
		// path is drawn.
		linePaint.setColor(Color.parseColor("#dddddd"));
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		for (int i = 0; i < bottomTextList.size(); i++) {
			canvas.drawText(bottomTextList.get(i), columnWidth * (i + 0.5f), getHeight() - textHeight * 0.6f, textPaint);
		}

		// The scale starts from 0, so only positive values raise it; null entries are skipped and
		// later plotted as 0.
		double max = 0;
		for (Double value : dataList) {
			if (value != null && value > max) {
				max = value;
			}
		}
		float[] xs = new float[dataList.size()];
		float[] ys = new float[dataList.size()];
		path.reset();
		for (int i = 0; i < dataList.size(); i++) {
			double value = dataList.get(i) == null ? 0 : dataList.get(i);
			xs[i] = columnWidth * (i + 0.5f);
			// Height is proportional to value/max between bottom and top. Example: height 320 and
			// text height 24 give bottom 272 and top 60; value 50 of max 100 lands at 272 − 212 ×
			// 0.5 = 166. When max is 0, every point sits on the axis.
			ys[i] = max > 0 ? (float) (bottom - (bottom - top) * value / max) : bottom;
			if (i == 0) {
				path.moveTo(xs[i], ys[i]);
			} else {
				path.lineTo(xs[i], ys[i]);
			}
		}
		linePaint.setColor(Color.parseColor("#ff7900"));
		canvas.drawPath(path, linePaint);
		textPaint.setColor(Color.parseColor("#333333"));
		for (int i = 0; i < xs.length; i++) {
			canvas.drawCircle(xs[i], ys[i], 4 * density, pointPaint);
			// Points beyond the top text list get only the dot.
			if (i < topTextList.size()) {
				canvas.drawText(topTextList.get(i), xs[i], ys[i] - textHeight, textPaint);
			}
		}
	}
}
