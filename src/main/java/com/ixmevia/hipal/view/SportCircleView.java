/*
 * Draws a two-ring progress dial with three lines of centered text inside it. onMeasure derives
 * every radius, stroke width and text size from the measured width. onDraw then paints, in order:
 * a filled backing disc, the outer track and its gradient arc, a thin separator ring, the inner
 * track and its arc, the title, the distance value with a "KM" suffix, a divider line, and a
 * label/value pair. Most setters store progress values or strings and call postInvalidate, so the
 * next draw picks them up. The two color setters do not request a redraw.
 */
package com.ixmevia.hipal.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;

/**
 * 运动圆环绘制
 */
@SuppressLint("NewApi")
public class SportCircleView extends View {

    private android.content.Context context;
    private Paint paint;
    private int type = 0;       //显示的类型（今日里程，累积里程）


    //====第一个环
    private double allProcess = 0;                 //已绘制运动类型总进度
    /**
     * Divisor for both arcs: a progress of 100 sweeps a full circle, and 25 sweeps a quarter.
     */
    private double maxProcess = 100;                //总的进度(固定最大值)
    private int trackColor = Color.parseColor("#666666");//背景环颜色
    private int titleColorRes = android.R.color.white;   //白色
    private String title = "今日里程";             //标题
    private int titleTextColor = Color.parseColor("#999999");   // 浅灰色
    private int titleTextSize = 60;

    private String secondString = "00.00";            //第二个标题，主要显示运动里程数值
    private int secondTextColor = Color.parseColor("#ffffff");   // 白色
    private int secondTextSize = 120;

    private String subValue = "20";
    private String subLabel = "总目标:";           //标题
    private int subLabelColor = Color.parseColor("#999999");   // 浅灰色
    private int subValueColor = Color.parseColor("#ffffff");   // 白色
    private int subLabelTextSize = 60;


    /**
     * Default only until the first onMeasure, which replaces this and the other size fields below
     * with values scaled from the view width.
     */
    private int outerRadius = 400;                //外圆半径
    private int ringWidth = 50;                   //外环宽度
    private int firstRingColorRes = android.R.color.holo_blue_bright;  //蓝色
    /**
     * Two-color gradient pairs. The three named constants below are aliases of these same array
     * objects, not copies.
     */
    public static final int[] darkRingColors = {Color.parseColor("#151515"), Color.parseColor("#666666")};
    public static final int[] orangeRingColors = {Color.parseColor("#fe6b09"), Color.parseColor("#fedc09")};
    public static final int[] greenRingColors = {Color.parseColor("#fedc09"), Color.parseColor("#0da908")};
    public static final int[] TOTAL_RING_COLORS = darkRingColors;
    public static final int[] TARGET_RING_COLORS = greenRingColors;
    public static final int[] THIRD_RING_COLORS = orangeRingColors;

    private String allPercentText = "0.0";                //环上总运动百分比
    private int allPercentColorRes = android.R.color.white;   // 白色
    private int allPercentTextSize = 30;
    /**
     * Outer arc gradient, running from the top of the ring to its bottom. It is replaced through
     * setFirstRingShadercolors.
     */
    private int[] firstRingColors = new int[]{Color.parseColor("#151515"), Color.parseColor("#666666")};
    private LinearGradient outerGradient;
    private RectF outerRect;


    //====第二个环
    private int innerTrackRadius = 0;            //环赛道半径
    private int innerRingStrokeWidth = 5;       //赛道宽度
    private int trackBackgroundColor = Color.parseColor("#262626");     //第二个背景环颜色
    /**
     * Recomputed on every draw from outerRadius, ringWidth and innerRingStrokeWidth. It is also
     * used to place the title, divider and sub-label.
     */
    private int secondRadius = 0;               //第二个圆大小
    private int secondRingWidth = 40;           //第二个圆背景环宽度
    private String currentPercentText = "0.0";            //当前运动环上里程运动百分比
    private int currentPercentColorRes = android.R.color.white;     //白色
    private int secondRingColorRes = android.R.color.holo_orange_dark;      //橙色
    private int currentPercentTextSize = 30;
    private int[] thirdRingColors = new int[]{Color.parseColor("#fe6b09"), Color.parseColor("#fedc09")};
    private LinearGradient innerGradient;
    private RectF innerRect;
    private int dividerColor = Color.parseColor("#333333");
    private int dividerWidth = 2;
    private int dividerMargin = 60;

    //typeface
    private Typeface typeface;
    /**
     * Inner arc progress, on the same 0 to maxProcess scale as allProcess.
     */
    private double currentProcess = 0;             //当前运动类型进度

    public SportCircleView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        Log.d("@@", "1");
    }

    public SportCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        // Only this constructor loads the asset font. With the other constructors typeface stays
        // null, and text drawn with it falls back to the default typeface.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond_Bold.ttf");
        Log.d("@@", "2");
    }

    /**
     * Unlike the two-argument constructor, this one leaves typeface null.
     */
    public SportCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d("@@", "3");
        paint = new Paint();
        this.context = context;
    }

    @TargetApi(21)
    public SportCircleView(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Worked example for a width of 1080: outerRadius 360, ringWidth 60, innerRingStrokeWidth
        // 18, secondRingWidth 60, titleTextSize 54, secondTextSize 108, percent text size 30,
        // dividerMargin 54.
        outerRadius = width / 3;
        ringWidth = outerRadius / 6;

        innerRingStrokeWidth = outerRadius / 20;
        secondRingWidth = outerRadius / 6;


        titleTextSize = width / 20;
        subLabelTextSize = titleTextSize;
        secondTextSize = titleTextSize * 2;

        allPercentTextSize = ringWidth / 2;
        currentPercentTextSize = allPercentTextSize;

        dividerMargin = width / 20;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        int centerX = getWidth() / 2; //获取圆心的x坐标
        // The center's y is taken equal to its x rather than derived from the height. The dial
        // therefore sits in the top square of the view.
        int centerY = centerX; //获取圆心的y坐标

        // ====第一个背景环
        {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);  // 消除锯齿
            paint.setColor(trackBackgroundColor);
            // A solid disc of the outer radius fills the area beneath both rings and all the text.
            canvas.drawCircle(centerX, centerY, outerRadius, paint); //绘制背景圆
        }

        {  // ===  第一个环
            paint.reset();
            paint.setColor(trackColor); //设置圆环的颜色
            paint.setStyle(Paint.Style.STROKE); //设置空心
            paint.setStrokeWidth(ringWidth); //设置圆环的宽度
            paint.setAntiAlias(true);  // 消除锯齿
            paint.setShadowLayer(3, 1, 1, Color.GRAY);    //阴影效果
            canvas.drawCircle(centerX, centerY, outerRadius, paint); //画出圆环


            // The bounds and the gradient are rebuilt on each draw from the current center and
            // radius, so size changes need no extra step.
            outerRect = new RectF(
                    centerX - outerRadius,
                    centerY - outerRadius,
                    centerX + outerRadius,
                    centerY + outerRadius);

            //渐变颜色
            outerGradient = new LinearGradient(centerX, centerY - outerRadius,
                    centerX, centerY + outerRadius,
                    firstRingColors, null, Shader.TileMode.MIRROR);

            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);    //抗锯齿
            paint.setStrokeWidth(ringWidth);
            paint.setDither(true);//防抖动
            paint.setStyle(Paint.Style.STROKE); //空心
            paint.setStrokeJoin(Paint.Join.ROUND);//拐角
            paint.setStrokeCap(Paint.Cap.ROUND); //直线端点风格
            paint.setColor(ContextCompat.getColor(context, firstRingColorRes));
            paint.setShader(outerGradient);

            // Starts at 270 degrees, which is 12 o'clock, and runs clockwise. The sweep reduces to
            // 360 * allProcess / maxProcess. For example, 40 gives 360 * 0.65 - 90 = 144 degrees.
            // Sweeps of 360 or more draw the whole oval.
            canvas.drawArc(outerRect, 270f, (float) (360.0 * ((allProcess / maxProcess) + 0.25)) - 90f, false, paint); // 270, 90

            //环上总运动百分比值
            if (Double.parseDouble(allPercentText) > 0) {
                paint.reset();
                paint.setStrokeWidth(0);
                paint.setColor(ContextCompat.getColor(context, allPercentColorRes));
                paint.setTextSize(allPercentTextSize);
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                float allPercentValueWidth = paint.measureText(allPercentText + "%");
                // Worked example: with centerY 540, outerRadius 360, ringWidth 60 and size 30, the
                // baseline is 540 - 360 + 30 - 15 = 195. That lies inside the stroke, which spans
                // y 150 to 210.
                canvas.drawText(allPercentText + "%",
                        centerX - allPercentValueWidth / 4,
                        centerY - outerRadius + ringWidth / 2 - allPercentTextSize / 2,
                        paint);
            }


        }


        // With the sizes from onMeasure for width 1080, this is 360 - 60 + 18 = 318.
        innerTrackRadius = outerRadius - ringWidth   //外圈半径
                + innerRingStrokeWidth;    //内圈宽度
        {//第一个环外层内环 赛道
            paint.reset();
            paint.setColor(trackBackgroundColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(innerRingStrokeWidth);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, innerTrackRadius, paint); //圆环2
        }

        {//第二个环 当前运动
            // Worked example: 360 - 60 - 18 = 282. The 60-wide inner stroke therefore spans radii
            // 252 to 312.
            secondRadius = outerRadius - ringWidth - innerRingStrokeWidth;

            //  //画出第二个圆(第二个圆由于颜色需要改变，所以这里只是先画出背景)
            paint.reset();
            paint.setColor(trackColor);
            paint.setStyle(Paint.Style.STROKE);
            // Unlike the outer ring, the shadow here takes the title's gray color.
            paint.setShadowLayer(3, 1, 1, titleTextColor);
            paint.setStrokeWidth(secondRingWidth);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, secondRadius, paint); //圆环2


            innerRect = new RectF(
                    centerX - secondRadius,
                    centerY - secondRadius,
                    centerX + secondRadius,
                    centerY + secondRadius);

            //渐变颜色
            innerGradient = new LinearGradient(
                    centerX, centerY - secondRadius,
                    centerX, centerY + secondRadius,
                    thirdRingColors, null, Shader.TileMode.MIRROR);


            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);    //抗锯齿
            paint.setDither(true);//防抖动
            paint.setStrokeWidth(secondRingWidth);
            paint.setStyle(Paint.Style.STROKE); //空心
            paint.setStrokeJoin(Paint.Join.ROUND);//拐角
            paint.setStrokeCap(Paint.Cap.ROUND); //直线端点风格
            paint.setColor(ContextCompat.getColor(context, secondRingColorRes));
            paint.setShader(innerGradient);

            // Same sweep formula as the outer arc, driven by currentProcess.
            canvas.drawArc(innerRect, 270f, (float) (360.0 * ((currentProcess / maxProcess) + 0.25)) - 90f, false, paint); // 270, 90

            //当前运动环上运动百分比值
            if (Double.parseDouble(currentPercentText) > 0) {
                paint.reset();
                paint.setStrokeWidth(0);
                paint.setColor(ContextCompat.getColor(context, currentPercentColorRes));
                paint.setTextSize(currentPercentTextSize);
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                float currentPercentValueWidth = paint.measureText(currentPercentText + "%");
                // Unlike the outer label, the vertical offset here uses the measured font height
                // (descent minus ascent) rather than the text size.
                float fontHeight = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);

                canvas.drawText(currentPercentText + "%",
                        centerX - currentPercentValueWidth / 4,
                        centerY - secondRadius + secondRingWidth / 2 - fontHeight / 2,
                        paint);
            }
        }


        {//第一个标题
            String titleValue = title;
            paint.reset();
            paint.setStrokeWidth(0);
            paint.setColor(titleTextColor);
            paint.setTextSize(titleTextSize);
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);
            float titleWidth = paint.measureText(titleValue);
            float fontHeight = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
            // The title sits halfway between the center and the top of the inner ring.
            canvas.drawText(titleValue, centerX - titleWidth / 2, centerY - secondRadius / 2, paint);
        }

        // 第二个标题的字体高度，同时用于分隔线的位置
        float fontHeight;
        {// 第二个标题
            String titleValue = secondString;
            paint.reset();
            paint.setStrokeWidth(0);
            paint.setColor(secondTextColor);
            paint.setTextSize(secondTextSize);
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);

            float valueWidth = paint.measureText(titleValue);

            // Measured at the full value size before the size changes. The divider below uses this
            // height.
            fontHeight = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);

            // The "KM" suffix is half the value's size. Its width is measured so that value plus
            // suffix can be centered as one unit.
            paint.setTextSize(secondTextSize / 2);

            float valueAfterWidth = paint.measureText("KM");

            // The size is restored before drawing the value, because measuring the suffix changed
            // it.
            paint.setTextSize(secondTextSize);

            // Both parts share the baseline centerY. The suffix begins where the value's measured
            // width ends.
            canvas.drawText(titleValue,
                    centerX - (valueWidth + valueAfterWidth) / 2,
                    centerY,
                    paint);

            paint.setTextSize(secondTextSize / 2);
            canvas.drawText("KM",
                    centerX - (valueWidth + valueAfterWidth) / 2 + valueWidth,
                    centerY,
                    paint);
        }

        paint.reset();
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerWidth);

        // Worked example: with secondRadius 282 and margin 54, the divider runs from centerX - 228
        // to centerX + 228, a quarter font height below the value's baseline.
        canvas.drawLine(centerX - secondRadius + dividerMargin,
                centerY + fontHeight / 4,
                centerX + secondRadius - dividerMargin,
                centerY + fontHeight / 4,
                paint);

        {
            /**
             * 第三标题
             */
            paint.reset();
            paint.setStrokeWidth(0);
            paint.setColor(subLabelColor);
            paint.setTextSize(subLabelTextSize);
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);


            // fontHeight is reused here for the sub-label's size.
            fontHeight = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);

            // In this block valueAfterWidth holds the label's width: the label is drawn first and
            // the value follows it.
            float valueAfterWidth = paint.measureText(subLabel);
            String subValueText = subValue;
            float valueWidth = paint.measureText(subValueText);

            canvas.drawText(subLabel,
                    centerX - (valueWidth + valueAfterWidth) / 2,
                    centerY + secondRadius / 2 + fontHeight / 4,
                    paint);

            // Only the color changes. The value keeps the label's size and typeface.
            paint.setColor(subValueColor);
            canvas.drawText(subValueText,
                    centerX - (valueWidth + valueAfterWidth) / 2 + valueAfterWidth,
                    centerY + secondRadius / 2 + fontHeight / 4,
                    paint);

        }


    }

    /**
     * 设置当前所有运动类型总运动量百分比值（第一个里程标准）
     *
     * @param percent 百分比值
     */
    public synchronized void setAllProcess(double percent) {
        // Negative progress throws. Values up to 2147483647 are stored, formatted into the ring
        // label, and followed by a redraw request.
        if (percent < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (percent > 2147483647) {
            allProcess = 2147483647;
        }
        if (percent <= 2147483647) {
            allProcess = percent;
            // onDraw parses this text with Double.parseDouble to decide whether to show the label.
            allPercentText = CommonConstant.PROGRESS_FORMAT.format(allProcess);
            postInvalidate();
        }
    }


    // 设置当前运动类型进度（第二个运动）
    public synchronized void setCurrentProcess(double percent) {
        if (percent < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (percent > 2147483647) {
            currentProcess = 2147483647;
        }
        if (percent <= 2147483647) {
            currentProcess = percent;
            currentPercentText = CommonConstant.PROGRESS_FORMAT.format(currentProcess);
            postInvalidate();
        }
    }


    // 设置主标题（里程）
    public synchronized void setSecondString(String value) {
        this.secondString = value;
        postInvalidate();
    }

    // 设置第三标题（其他运动值）
    public synchronized void setSubValue(int unitType, String value) {
        // unitType 0 appends "KM"; any other value appends "h". For example, setSubValue(0, "20")
        // shows "20KM".
        this.subValue = value + (unitType == 0 ? "KM" : "h");
        postInvalidate();
    }


    //设定当前类型
    public synchronized void setType(int type) {
        this.type = type;
        // Type 0 switches the strings to the daily set. Type 1 switches to the cumulative set and
        // pins both progress values so that both arcs draw full circles. Any other value only
        // stores type. The percent texts are left as they were.
        switch (type) {
            case 0:
                main:
                {
                    title = context.getResources().getString(R.string.today_mileage);
                    subLabel = context.getResources().getString(R.string.all_target);
                }
                break;
            case 1:
                main:
                {
                    // 2147483647 / 100 * 360 is far beyond 360 degrees, so drawArc draws the
                    // complete ring.
                    allProcess = 2147483647;
                    currentProcess = 2147483647;
                    title = context.getResources().getString(R.string.mileage_accumulation);
                    subLabel = context.getResources().getString(R.string.cumulative_time);
                }
                break;
        }

        postInvalidate();
    }

    //设置第二个环的颜色
    public void setThirdRingShadercolors(int[] colors) {
        // Null arrays and arrays with fewer than two colors are ignored. The array reference is
        // kept and no redraw is requested; the colors apply at the next draw.
        if (null == colors || colors.length < 2) return;
        thirdRingColors = colors;
    }

    //设置第一个环的颜色
    public void setFirstRingShadercolors(int[] colors) {
        // Same guard as the inner ring's setter, applied to the outer arc's gradient.
        if (null == colors || colors.length < 2) return;
        firstRingColors = colors;
    }
}
