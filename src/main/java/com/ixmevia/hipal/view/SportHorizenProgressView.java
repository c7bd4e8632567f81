/*
 * Draws a rounded horizontal progress bar with an optional text row beneath it. onMeasure converts
 * the dp bar thickness and text spacing to pixels and derives the text size. setMileage stores the
 * target and current distances, computes the fill ratio and requests a redraw. onDraw paints the
 * gray track, then the fill (gradient or flat color), then the text. The text appears only when
 * the gradient is on: "current/total KM" at the left and the percentage right-aligned.
 */
package com.ixmevia.hipal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.helpers.AttributeSetHelper;
import com.ixmevia.hipal.utils.DensityUtil;
import com.orhanobut.logger.Logger;

/**
 * 水平进度条显示
 */
public class SportHorizenProgressView extends View {

    private android.content.Context context;
    private Paint paint;

    //进度条宽度
    private int baseSize = 15;           //基准尺寸
    private int viewWidth = 0;           //整个view的宽度
    private int barWidthPx = 0;          //进度条宽度,int型数值
    /**
     * Overridden by index 0 of the Progress styleable in the two-argument constructor, with 25 as
     * the fallback.
     */
    private int barWidthDp = 25;         //进度条宽度，单位dp
    private int trackColor = Color.parseColor("#666666");  //底部背景环颜色
    private int progressColor = Color.parseColor("#ff7900");  //进度条的默认颜色
    private int[] gradientColors = new int[]{Color.parseColor("#ff4a44"), Color.parseColor("#ff9d37")}; //渐变色

    //具体显示文字大小，以及位置
    private int textSpacingDp = 7;          //水平滚动条离文字的间距
    private int textSpacingPx = 0;          //水平滚动条离文字的间距Px
    private int textSize = 50;
    /**
     * These defaults appear in the text until setMileage runs, while progressRatio starts at 0, so
     * the bar shows no progress.
     */
    private double totalMileage = 10;              // 设置总里程
    private double currentMileage = 4;     // 当前运动里程
    private int textColor = Color.parseColor("#666666");


    //typeface
    private Typeface typeface;

    //进度条的百分比
    private double progressRatio = 0;
    /**
     * Read from index 1 of the Progress styleable. It controls both the fill style and whether any
     * text is drawn.
     */
    private boolean showGradient = true;     //是否显示渐变色（渐变色是带头的百分比）
    private LinearGradient progressGradient;


    public SportHorizenProgressView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }

    public SportHorizenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond_Bold.ttf");

        // Attributes and the asset font are read only in this constructor. The other constructors
        // keep the field defaults and a null typeface.
        barWidthDp = AttributeSetHelper.getIntAttribute(context, attrs, R.styleable.Progress, 0, 25);
        showGradient = AttributeSetHelper.getBooleanAttribute(context, attrs, R.styleable.Progress, 1, true);
    }

    public SportHorizenProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
    }

    @TargetApi(21)
    public SportHorizenProgressView(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = width;

        // Pixel sizes are recomputed from the dp values on every measure. The text size is always
        // half the bar thickness in pixels.
        barWidthPx = DensityUtil.dip2px(context, barWidthDp);
        textSpacingPx = DensityUtil.dip2px(context, textSpacingDp);

        textSize = barWidthPx / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();

        //底部背景条---灰色做阴影
        paint.reset();
        paint.setShadowLayer(3, 1, 1, Color.GRAY);    //阴影效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setAntiAlias(true);    //抗锯齿
        paint.setStrokeWidth(barWidthPx);
        paint.setDither(true);//防抖动
        paint.setStyle(Paint.Style.STROKE); //空心
        paint.setStrokeJoin(Paint.Join.ROUND);//拐角
        paint.setStrokeCap(Paint.Cap.ROUND); //直线端点风格
        paint.setColor(trackColor);
        // The line runs at y = barWidthPx from barWidthPx to viewWidth - barWidthPx. Round caps
        // reach half a thickness past each end. For example, 1080 wide with a 50 px bar gives a
        // line from 50 to 1030 whose caps reach 25 and 1055.
        canvas.drawLine(0 + barWidthPx,
                0 + barWidthPx,
                viewWidth - barWidthPx,
                0 + barWidthPx,
                paint);


        paint.reset();
        paint.setShadowLayer(3, 1, 1, Color.GRAY);    //阴影效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //设定是否显示渐变色
        if (showGradient) {
            // The gradient runs diagonally from the top-left corner to (viewWidth, barWidthPx) and
            // mirrors beyond that.
            progressGradient = new LinearGradient(
                    0, 0,
                    viewWidth, barWidthPx,
                    gradientColors,
                    null, Shader.TileMode.MIRROR);
            paint.setShader(progressGradient);
        } else {
            paint.setColor(progressColor);
        }

        //里程进度条
        {
            paint.setAntiAlias(true);    //抗锯齿
            paint.setStrokeWidth(barWidthPx);
            paint.setDither(true);//防抖动
            paint.setStyle(Paint.Style.STROKE); //空心
            paint.setStrokeJoin(Paint.Join.ROUND);//拐角
            paint.setStrokeCap(Paint.Cap.ROUND); //直线端点风格
            // The fill end scales the track's usable length by the ratio. For example, (1080 -
            // 100) * 0.4 + 50 = 442. A ratio of 1 reaches the track's end at viewWidth -
            // barWidthPx.
            float draw = (float) ((viewWidth - barWidthPx * 2) * progressRatio) + barWidthPx;
            canvas.drawLine(0 + barWidthPx,
                    0 + barWidthPx,
                    draw,
                    0 + barWidthPx,
                    paint);
        }

        //里程数字显示
        if (showGradient) {

            // 当前里程/总里程
            String value = CommonConstant.MILEAGE_FORMAT.format(currentMileage) + "/" +
                    totalMileage + "KM";

            paint.reset();
            paint.setTypeface(typeface);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            // The baseline lies at twice the bar thickness plus the spacing, which is below the
            // bar's bottom edge at 1.5 times the thickness.
            canvas.drawText(value, 0 + barWidthPx, barWidthPx * 2 + textSpacingPx, paint);


            //进度百分比显示,右对齐
            String percentText = CommonConstant.MILEAGE_FORMAT.format(currentMileage / totalMileage * 100) + "%";
            float textWidth = paint.measureText(percentText);

            // The text ends at viewWidth - barWidthPx, the same x where the track line ends.
            canvas.drawText(percentText,
                    viewWidth - barWidthPx - textWidth,
                    barWidthPx * 2 + textSpacingPx,
                    paint);
        }

    }

    /**
     * 设置总目标里程与当前运动里程，同时计算进度百分比
     *
     * @param totalMileage   总目标里程
     * @param currentMileage 当前运动里程
     */
    public synchronized void setMileage(double totalMileage, double currentMileage) {

        this.totalMileage = totalMileage;
        this.currentMileage = currentMileage;

        Logger.t("@@").d("totalMileage : " + totalMileage + "  currentMileage" + currentMileage);


        // If current exceeds total, the ratio is clamped to 1. For example, 12 of 10 gives 1 and 4
        // of 10 gives 0.4.
        if (this.totalMileage < this.currentMileage) {    // 当运动的里程数大于目标的里程时
            progressRatio = 1;
        } else {
            progressRatio = currentMileage / totalMileage;
        }
        Logger.t("@@").d("totalMileage.1 : " + totalMileage + "  currentMileage.1" + currentMileage);
        postInvalidate();
    }
}
