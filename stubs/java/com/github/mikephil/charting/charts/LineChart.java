// Stand-in for MPAndroidChart's LineChart (2.2.x): draws the lines of its LineData in onDraw (each data
// set against its axis, the left one by default), with the y labels of the enabled axes, the
// x labels, the legend below on the right and the set description. Touch zoom and drag are not
// drawn: the touch settings are kept as given.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {

    private static final int Y_LABEL_COUNT = 5;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");
    private LineData data;
    private String description = "Description";
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private int maxVisibleValueCount = 100;
    /**
     * The four touch settings are only stored and never read, so the chart takes no taps, drags or
     * pinch zooms; MPAndroidChart handles those gestures.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    /** Values are written next to the points only while the data has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /** Draws the lines in from left to right and from the bottom up over the given milliseconds. */
    public void animateXY(final int durationX, final int durationY) {
        final int duration = Math.max(durationX, durationY);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float time = animation.getAnimatedFraction() * duration;
                phaseX = durationX <= 0 ? 1f : Math.min(1f, time / durationX);
                phaseY = durationY <= 0 ? 1f : Math.min(1f, time / durationY);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        float textHeight = textPaint.getTextSize();
        if (data == null || data.getDataSets().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        List<ILineDataSet> dataSets = data.getDataSets();
        List<String> xVals = data.getXVals();

        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        int entryCount = 0;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float val = set.getEntryForIndex(i).getVal();
                dataMin = Math.min(dataMin, val);
                dataMax = Math.max(dataMax, val);
            }
            entryCount = Math.max(entryCount, set.getEntryCount());
        }
        if (entryCount == 0) {
            dataMin = 0f;
            dataMax = 1f;
        }
        // Both axes take their range from the values of every data set together; MPAndroidChart
        // ranges each axis over only the sets that depend on it.
        float yMin = axisLeft.getAxisMinimum(dataMin);
        float yMax = axisLeft.getAxisMaximum(dataMax);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float rightMin = axisRight.getAxisMinimum(dataMin);
        float rightMax = axisRight.getAxisMaximum(dataMax);
        if (rightMax <= rightMin) {
            rightMax = rightMin + 1f;
        }

        // the area the lines are drawn in
        float left = 6 * density;
        if (axisLeft.isEnabled()) {
            left += Math.max(textPaint.measureText(valueFormat.format(yMin)), textPaint.measureText(valueFormat.format(yMax))) + 4 * density;
        }
        float right = getWidth() - 6 * density;
        if (axisRight.isEnabled()) {
            right -= Math.max(textPaint.measureText(valueFormat.format(rightMin)), textPaint.measureText(valueFormat.format(rightMax))) + 4 * density;
        }
        float top = textHeight + 4 * density;
        float bottom = getHeight() - 2 * (textHeight + 6 * density);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y labels and grid lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        paint.setColor(Color.LTGRAY);
        // Five grid lines and labels are always spread evenly from the axis minimum to the
        // maximum; MPAndroidChart instead picks a rounded step for its labels.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float fraction = i / (float) (Y_LABEL_COUNT - 1);
            float y = bottom - fraction * (bottom - top);
            canvas.drawLine(left, y, right, y, paint);
            if (axisLeft.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(valueFormat.format(yMin + fraction * (yMax - yMin)), left - 4 * density, y + textHeight / 3, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(valueFormat.format(rightMin + fraction * (rightMax - rightMin)), right + 4 * density, y + textHeight / 3, textPaint);
            }
        }

        // x labels (a label is left out where it would overlap the one before), grid and axis line
        int xCount = Math.max(xVals.size(), entryCount);
        float xStep = xCount > 1 ? (right - left) / (xCount - 1) : 0f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lastLabelRight = -Float.MAX_VALUE;
        for (int i = 0; i < xVals.size(); i++) {
            String label = xVals.get(i);
            if (label == null || label.trim().length() == 0) {
                continue;
            }
            float x = left + i * xStep;
            float halfWidth = textPaint.measureText(label) / 2;
            if (x - halfWidth < lastLabelRight + 4 * density) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, paint);
            }
            // X labels are always drawn under the plot area and getXAxis().getPosition() is never
            // read; MPAndroidChart also puts them above the chart or on both sides.
            canvas.drawText(label, x, bottom + textHeight + 2 * density, textPaint);
            lastLabelRight = x + halfWidth;
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        // the lines
        boolean drawValues = data.isDrawValuesEnabled() && entryCount <= maxVisibleValueCount;
        for (ILineDataSet set : dataSets) {
            int count = Math.min(set.getEntryCount(), (int) Math.ceil(set.getEntryCount() * phaseX));
            if (count == 0) {
                continue;
            }
            float[] xs = new float[count];
            float[] ys = new float[count];
            boolean onRight = set.getAxisDependency() == YAxis.AxisDependency.RIGHT;
            float axisMin = onRight ? rightMin : yMin;
            float axisMax = onRight ? rightMax : yMax;
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                xs[i] = left + entry.getXIndex() * xStep;
                ys[i] = bottom - (entry.getVal() * phaseY - axisMin) / (axisMax - axisMin) * (bottom - top);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < count; i++) {
                if (set.isDrawCubicEnabled()) {
                    float intensity = set.getCubicIntensity();
                    int before = Math.max(i - 2, 0);
                    int after = Math.min(i + 1, count - 1);
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * intensity, ys[i - 1] + (ys[i] - ys[before]) * intensity,
                            xs[i] - (xs[after] - xs[i - 1]) * intensity, ys[i] - (ys[after] - ys[i - 1]) * intensity,
                            xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xs[count - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[i], ys[i], set.getCircleRadius() * density / 2, paint);
                }
                if (drawValues) {
                    canvas.drawText(valueFormat.format(set.getEntryForIndex(i).getVal()), xs[i], ys[i] - 5 * density, textPaint);
                }
            }
        }

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right - 4 * density, bottom - 4 * density, textPaint);
        }

        // legend below the chart on the right: a colour square and the label of each data set
        float square = textHeight;
        float gap = 6 * density;
        float legendWidth = 0;
        for (ILineDataSet set : dataSets) {
            legendWidth += square + gap / 2 + textPaint.measureText(set.getLabel() == null ? "" : set.getLabel()) + gap;
        }
        // The legend is always laid out below the chart on the right and the Legend's position is
        // never read, unlike MPAndroidChart, which places it by that setting.
        float x = right - legendWidth + gap;
        float legendBottom = getHeight() - 4 * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : dataSets) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(set.getColor());
            canvas.drawRect(x, legendBottom - square, x + square, legendBottom, paint);
            x += square + gap / 2;
            canvas.drawText(label, x, legendBottom - density, textPaint);
            x += textPaint.measureText(label) + gap;
        }
    }
}
