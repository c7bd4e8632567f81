/*
 * Draws a bar chart with an overlaid line on a white background, with Xcontent labels under a
 * horizontal axis. Bars come from thinkValues, coloured by thresholds in Constants, and the line
 * comes from lineDate. onDraw builds the scale from the thinkValues maximum and draws the axis,
 * labels and bars with it. DrawLine then rebuilds the scale from the lineDate maximum, so bars and
 * line each have their own vertical scale. Scale values travel between methods through static
 * fields shared by all instances, so the order of calls in onDraw and DrawLine matters. When the
 * view is not given an exact size, onMeasure sizes it to fit noteTextValues columns.
 */
package com.ixmevia.hipal.modules.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.ixmevia.hipal.constants.Constants;

import java.util.List;

/**
* @desc 消耗直方图
*/
public class BurnBarChar extends View
{
	public static float XLength = 600;
	public static float Ylength = 300;
	public static float XMAXLENGTH = 2500;
	public static float YMAXLENGTH = 250;
	private static float marginleft = 0;  //坐标原点的位置
	private static float margintop = 0;

	public static int average = 40;
	public static int yaverage = 1;
	public static float faverage = 80;  //Y轴静态刻度
	public static float xaverage = 20;
	public static float xpaverage = 1; //y轴刻度与表格的尺寸比例
	public static String xText = "";  //X轴文字
	private String mText = "";
	public String topNoteText = ""; //顶部文字
	private int noteTextValues = 0;
	private List<String> Xcontent;
	private List<Double> lineDate;
	public String yNoteText = "";
	/**
	 * Horizontal step between bars, labels and line points.
	 */
	public float yspace = 65;
    /**
     * Bar width in pixels; each bar spans this distance to the left of its right edge.
     */
    private float historgramspace = 50;//收缩半径
    /**
     * Distance by which the first bar's right edge lies past historgramspace and the first label's
     * centre lies before it.
     */
    private float yrange = 10; //X轴文字的差距
    private int backColor = Color.WHITE;
    //背景线的颜色
    private int backLinesColor = Color.parseColor("#FFFFFF");
    //思考时间的颜色
    private int thinkValuesColor = Color.parseColor("#0087CA");
    private int mAscent;
	private List<Double> thinkValues;
	private static Paint paint ; //画笔类
	public BurnBarChar(Context context) 
	{
		super(context);
	}
	public BurnBarChar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BurnBarChar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	/**
	 * @return the xcontent
	 */
	public List<String> getXcontent() 
	{
		return Xcontent;
	}
	/**
	 * @param xcontent the xcontent to set
	 */
	public void setXcontent(List<String> xcontent) 
	{
		Xcontent = xcontent;
	}
	/**
	 * @return 获取折线数据的集合
	 */
	public List<Double> getLineDate() 
	{
		return lineDate;
	}
	/**
	 * @param 将折线数据的集合填充到lineDate
	 */
	public void setLineDate(List<Double> lineDate) 
	{
		this.lineDate = lineDate;
	}
	/**
	 * @return the noteTextValues
	 */
	public int getNoteTextValues() 
	{
		return noteTextValues;
	}
	/**
	 * @param noteTextValues the noteTextValues to set
	 */
	public void setNoteTextValues(int noteTextValues) 
	{
		this.noteTextValues = noteTextValues;
	}
	
	/**
	 * @return thinkValues
	 * 表格的数据内容
	 */
	public List<Double> getThinkValues() 
	{
		return thinkValues;
	}
	/**
	 * @param thinkValues the thinkValues to set
	 */
	public void setThinkValues(List<Double> thinkValues) 
	{
		this.thinkValues = thinkValues;
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		//设置原点坐标
		getWidthHeigth();
		getmaxyLength(thinkValues); //获取最大值
		canvas.drawColor(backColor);
		//初始化Paint
		paint = new Paint();
		paint.setAntiAlias(true);  //设置去除锯齿
		DrawXY(canvas); //绘制x轴
		getyaverage(); //获取y轴刻度值
		getAverage(XMAXLENGTH);
		getxpaverage(); //获取y轴刻度与表格的倍数比例
		DrawXText(canvas); //绘制X轴文字
		DrawXthinkText(canvas);
		// Runs last, since it replaces the scale the bars were drawn with.
		DrawLine(canvas);
	}


	private void DrawLine(Canvas canvas)
	{
		getWidthHeigth();
		// If lineDate is null or empty, XMAXLENGTH keeps the thinkValues maximum and the title
		// still draws.
		getmaxyLength(lineDate); //获取最大值
		drawNoteText(canvas);
		getyaverage(); //获取y轴刻度值
		getAverage(XMAXLENGTH);
		getxpaverage(); //获取y轴刻度与表格的倍数比例
		if(lineDate!=null&&lineDate.size()>0)
		{
			float temp = historgramspace+yrange;
			paint.setColor(Color.parseColor("#FF6E00"));
			paint.setStrokeWidth(6f);
			paint.setAntiAlias(true);
			// Joins consecutive points: point i for i ≥ 1 sits at x = 60 + 65i, the right edge of
			// bar i, while point 0 is pulled back to x = 10, the left edge of the first bar.
			for(int i=0;i<lineDate.size()-1;i++)
			{
				if(i==0)
				{
					// Heights divide by the xpaverage from lineDate's scale and are measured up
					// from the axis at Ylength.
					canvas.drawLine(temp-historgramspace, Ylength-(float)(lineDate.get(i)/xpaverage), 
							temp+yspace, Ylength-(float)(lineDate.get(i+1)/xpaverage), paint);
				}
				else
				{
					canvas.drawLine(temp, Ylength-(float)(lineDate.get(i)/xpaverage), 
							temp+yspace, Ylength-(float)(lineDate.get(i+1)/xpaverage), paint);
				}
				temp	 +=yspace;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec)
	{
		paint  = new Paint();
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY)
		{// 如果是fill_parent或者精确值
			result = specSize;// 直接取期望的值即可
		} else
		{// 如果是wrap_content
			if (mText.equals(""))
			{
				// 取屏幕宽度与默认宽度中的较大者
				DisplayMetrics display = this.getResources()
						.getDisplayMetrics();
				// Takes the default width when the screen is narrower; otherwise the screen width
				// plus horizontal padding.
				if (display.widthPixels < getAcquiesceWhidth())
				{
					result = (int) (getAcquiesceWhidth());
				} else
				{
					result = display.widthPixels + getPaddingLeft() + getPaddingRight();
				}
			} else
			{
				result = (int) (paint.measureText(mText)) + getPaddingLeft()
						+ getPaddingRight();
			}
			// Under AT_MOST the result never exceeds what the parent allows.
			if (specMode == MeasureSpec.AT_MOST)
			{// wrap_content
				result = Math.min(result, specSize);// 比较计算出来的result与父控件能给的最大尺寸，返回小的值
			}
		}
		return result;
	}
	private int measureHeight(int measureSpec) 
	{
		paint  = new Paint();
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		mAscent = (int) paint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (mText.equals("")) {
				DisplayMetrics display = this.getResources()
						.getDisplayMetrics();
				// Without text, height is the screen height less 150, plus vertical padding.
				result = display.heightPixels - 150 + getPaddingTop()
						+ getPaddingBottom();
			}
			else {
				result = (int) (-mAscent + paint.descent()) + getPaddingTop()
						+ getPaddingBottom();
			}
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
   
	/**
	 * 系统默认宽度
	 * @return
	 */
	public float getAcquiesceWhidth()
	{
		float rtn = 100f;
		if(noteTextValues>0)
		{
			// Leaves room for noteTextValues + 1 steps after a 40-pixel left offset: 10 values
			// with no padding give 40 + 65 × 11 = 755.
			rtn = (getPaddingLeft()+40)+((yspace)*(noteTextValues+1)); //最低宽度默认偏移40个像素
		}
		return rtn;
	}
	
    private void getWidthHeigth()
	{
		// The origin sits 40 pixels right of the left padding and the top of the scale 30 below
		// the top padding; 20 pixels are kept free at the bottom and right.
		marginleft = getPaddingLeft() + 40;  //坐标原点的位置
		margintop = getPaddingTop() + 30; //最大纵坐标的位置 并留出颈部空间
		XLength =  getWidth()-20;
		Ylength = getHeight()-20;
	}
	
    /**
     * 获取折线值内的最大值
     */
	public void getmaxyLength(List<Double> list)
	{
		 if(list!=null&&list.size()>0)
		{
				double temp = list.get(0);
				for(int i=1;i<list.size();i++)
				{
					if(temp<list.get(i))
					{
						temp = list.get(i);
					}
				}
				// A null or empty list leaves the previous maximum in place.
				XMAXLENGTH = (float) (temp);
		}
	}
	
	/**
	 * 绘制坐标轴 线条
	 * @param canvas
	 */
	public void DrawXY(Canvas canvas)
	{
		//设置画笔
		paint.setColor(Color.BLACK); //绘制颜色 
		//横轴
		canvas.drawLine(0, Ylength, XLength, Ylength, paint);
	}
	
	public void drawCentreNote(Canvas canvas)
	{
		// Legend under the axis: a square in thinkValuesColor and a "5" left of centre, then a
		// second square and "5" right of centre drawn with the black set for the first label, and
		// "0" near the origin.
		float temp = XLength/2;
		paint.setColor(thinkValuesColor);
		paint.setTextSize(15);
		float textLength = temp-paint.measureText("5"); 
		canvas.drawRect(textLength-30,Ylength+45,textLength-20,Ylength+55,paint);
		paint.setColor(Color.BLACK);
		canvas.drawText("5",textLength-10,Ylength+55,paint);
		
		canvas.drawRect(temp+10, Ylength+45, temp+20, Ylength+55, paint);
		paint.setColor(Color.BLACK);
		canvas.drawText("5", temp+30,Ylength+55, paint);
	
		canvas.drawText("0",marginleft-10,Ylength+10,paint);
	}
	
	/**
	 * 绘制顶部说明文字
	 * @param canvas
	 */
	public void drawNoteText(Canvas canvas)
	{
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
		// Centred horizontally in XLength, 20 pixels below margintop.
		canvas.drawText(topNoteText, (XLength-paint.measureText(topNoteText))/2, margintop+20, paint);
	}
	
	/**
	 * 或取y轴刻度值
	 */
	public void getyaverage()
	{
		double yfloat = (Ylength-margintop-10) % faverage;
		// Number of 80-pixel steps that fit in the height above the axis, less margintop and 10
		// pixels; both branches truncate, so height 320 with no padding gives (300-30-10)/80 = 3.
		yaverage =(int) (yfloat == 0 ? (Ylength-margintop-10) / faverage : (Ylength-margintop-10) / faverage);
	}
	
	/**
	 * 计算y轴每格的刻度值
	 * @return
	 */
	public String getAverage(double fny)
	{
		String strRtn = null;
		double fnumber = fny;
		int temp = (int) (fnumber / yaverage);  
		//剩余位数
		int inttemp = Integer.valueOf(getNumber(String.valueOf(temp).length()));
		// One-digit steps add 1 when the whole part of the remainder is non-zero; others round up
		// to a multiple of their leading power of ten, e.g. 2500 over 3 steps gives 833, then 900.
		if(inttemp == 1)
		{
			double fnAverage = fnumber % yaverage;
			int nAverage = (int) fnAverage == 0 ? (int) (fnumber / yaverage)
					: (int) (fnumber / yaverage) + 1;
			strRtn = String.valueOf(nAverage);
		}else
		{
			
			strRtn = String.valueOf(((temp % inttemp) == 0 ? (temp / inttemp)
					* inttemp : ((temp / inttemp) + 1) * inttemp));
		}
		average = Integer.valueOf(strRtn);
		Log.v("msg", "average = "+String.valueOf(average)+" YMAXLENGTH = "+String.valueOf(YMAXLENGTH));
		return strRtn;
	}
	
	/**
	 * 获取占位数num位数
	 * @param num
	 * @return
	 */
	public String getNumber(int num)
	{
		// Power of ten as text: "1" and num-1 zeros, or "1" when num ≤ 0.
		String strRtn = "1";
		if(num >0)
		{
			for(int i = 0 ; i < num-1; i++)
			{
				strRtn += "0";
			}
			return strRtn;
		}else
		{
			return strRtn;
		}
	}
	
	/**
	 * 获取y轴刻度与表格的倍数比例
	 */
	public void getxpaverage()
	{
		// Data units per pixel, e.g. 900 / 80 = 11.25, used to turn values into bar and line
		// heights.
		xpaverage = average/faverage;
		Log.v("msg", "xp ="+String.valueOf(xpaverage));
	}
	
	/**
	 * 绘制y轴文字
	 * @param canvas
	 */
	public void DrawYText(Canvas canvas)
	{
		Float temp = 0f;
		paint.setTextSize(12f);
		for(int i = 1; i < yaverage + 1; i++)
		{
			//绘制颜色  
			paint.setColor(Color.BLACK);
			// Labels sit right-aligned 5 pixels left of marginleft, 4.5 pixels below each
			// gridline, which runs in backLinesColor out to XLength.
			temp = Ylength - i * faverage;
			//绘出刻度和面尺文字
			canvas.drawText(String.valueOf(Integer.valueOf(average)*i), (marginleft-paint.measureText(String.valueOf(Integer.valueOf(average)*i))-5), temp + 4.5f, paint);
			//绘制背景线
			paint.setColor(backLinesColor);
			canvas.drawLine(marginleft, temp, XLength, temp, paint);
		}
	}
	
	/**
	 * 绘制x轴文字
	 * @param canvas
	 */
	public void DrawXText(Canvas canvas)
	{
		if(Xcontent!= null && Xcontent.size() > 0)
		{
			paint.setColor(Color.BLACK);
			// Label i is centred at x = 40 + 65i, 20 pixels below the axis.
			float temp =  historgramspace - yrange;
			for(int i = 0; i < Xcontent.size(); i++)
			{
				canvas.drawText(Xcontent.get(i), temp - paint.measureText(Xcontent.get(i))/2, Ylength + 20, paint);
				temp += yspace;
			}
		}
	}
	
	/**
	 * 绘制不同程度的消耗
	 * @param canvas
	 */
	public void DrawXthinkText(Canvas canvas)
	{
		if(thinkValues != null && thinkValues.size()>0)
		{
			float temp = historgramspace+yrange;
			for(int i = 0; i < thinkValues.size(); i++)
			{
				Double tempBurn = thinkValues.get(i);
				// Values below BURN_MILD get the first colour, values below BURN_FIT the second,
				// and the rest the third.
				if(tempBurn<Constants.BURN_MILD)
				{
					paint.setColor(Color.parseColor("#3EBA15"));
				}
				else if(tempBurn<Constants.BURN_FIT)
				{
					paint.setColor(Color.parseColor("#F58D0A"));
				}
				else
				{
					paint.setColor(Color.parseColor("#C90012"));
				}
				// Bar i spans x from 10 + 65i to 60 + 65i and rises value/xpaverage pixels above
				// Ylength.
				canvas.drawRect(temp-historgramspace, Ylength-(float)(thinkValues.get(i)/xpaverage), temp, Ylength, paint);
				temp	 +=yspace;
			}

		}
	}

}
