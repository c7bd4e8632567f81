/*
 * Draws y-axis value labels right-aligned against the axis position. Each draw reads the view
 * size, takes the largest of thinkValues and fits as many 80-pixel steps as the height allows. It
 * then rounds the value per step up to a round number and writes one label per step. onDraw's
 * calls must run in order, because each leaves its result in a static field the next one reads;
 * these fields are shared by all instances of the class.
 */
package com.ixmevia.hipal.modules.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * @desc 折线图Y轴表
 */
public class AltitudeBarCharYAxis extends View
{
	public static float YMAXLENGTH = 250;
	public static float XMAXLENGTH = 2500;
	
	public static float XLength = 600;
	public static int yaverage = 1;
	public static float faverage = 80;  //Y轴静态刻度
	public static int average = 40;
	public static float xpaverage = 1;
	public static float Ylength = 300;
	private static float marginleft = 0;  //坐标原点的位置
	private static float margintop = 0;
	private List<Double> thinkValues;
	
	public AltitudeBarCharYAxis(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	public AltitudeBarCharYAxis(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public AltitudeBarCharYAxis(Context context) 
	{
		super(context);
	}
	/**
	 * Created anew in each onDraw; the drawing methods rely on that having happened.
	 */
	private static Paint paint ; //画笔类	
	/**
	 * @return the thinkValues
	 */
	public List<Double> getThinkValues() {
		return thinkValues;
	}

	/**
	 * @param thinkValues the thinkValues to set
	 */
	public void setThinkValues(List<Double> thinkValues) {
		this.thinkValues = thinkValues;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		//设置原点坐标
		getWidthHeigth();
		getmaxyLength(); //获取最大值
		//初始化Paint
		paint = new Paint();
		paint.setAntiAlias(true);  //设置去除锯齿
		getyaverage(); //获取y轴刻度值
		getAverage(XMAXLENGTH);
		getxpaverage(); //获取y轴刻度与表格的倍数比例
		DrawYText(canvas);  //绘制Y轴文字
	}
	/**
	 * 绘制y轴文字
	 * @param canvas
	 */
	public void DrawYText(Canvas canvas)
	{
		Float temp = 0f;
		paint.setTextSize(16F);
		for(int i = 1; i < yaverage + 1; i++)
		{
			//绘制颜色  
			paint.setColor(Color.BLACK);
			// Each label ends 2 pixels left of marginleft (paddingLeft + 40) by subtracting its
			// measured width, and sits on a baseline one faverage step higher than the last.
			temp = Ylength - i * faverage;
			//绘出刻度和面尺文字
			canvas.drawText(String.valueOf(Integer.valueOf(average)*i), (marginleft-paint.measureText(String.valueOf(Integer.valueOf(average)*i))-2), temp, paint); 
		}
	}
	
	/**
	 * 获取y轴刻度与表格的倍数比例
	 */
	public void getxpaverage()
	{
		// Pixel-to-value ratio: an int step over the float step height, e.g. 900 / 80 = 11.25
		// units per pixel.
		xpaverage = average/faverage;
		Log.v("msg", "xp ="+String.valueOf(xpaverage));
	}
	
	/**
	 * 获取数据中的最大值
	 */
	public void getmaxyLength()
	{
		if(thinkValues!=null&&thinkValues.size()>0)
		{
				double temp = thinkValues.get(0);
				for(int i=1;i<thinkValues.size();i++)
				{
					if(temp<thinkValues.get(i))
					{
						temp = thinkValues.get(i);
					}
				}
				XMAXLENGTH = (float) (temp);
		}
	}
	
	/* 
	 * 获取宽度的高度值*/	
	private void getWidthHeigth()
	{
		marginleft = getPaddingLeft() + 40.0f;  //坐标原点的位置
		margintop = getPaddingTop() + 30.0f; //最大纵坐标的位置 并留出颈部空间
		XLength =  getWidth();
		Ylength = getHeight()-20;
	}
	
	/**
	 * 绘制坐标轴 线条
	 * @param canvas
	 */
	public void DrawXY(Canvas canvas)
	{
		//设置画笔
		paint.setColor(Color.BLACK); //绘制颜色 
		//纵轴
		canvas.drawLine(marginleft, Ylength, marginleft, 0-1, paint);
	}
	
	/**
	 * 或取y轴刻度值
	 */
	public void getyaverage()
	{
		double yfloat = (Ylength-margintop-10) % faverage;
		// Usable height is Ylength less the top margin and 10 pixels; both branches truncate the
		// same quotient.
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
		// inttemp is 1 only for a one-digit step; then the step is the quotient, plus 1 if the
		// whole part of the remainder is non-zero, e.g. 25 over 3 steps gives 9.
		if(inttemp == 1)
		{
			double fnAverage = fnumber % yaverage;
			int nAverage = (int) fnAverage == 0 ? (int) (fnumber / yaverage)
					: (int) (fnumber / yaverage) + 1;
			strRtn = String.valueOf(nAverage);
		}else
		{
			
			// Larger steps round up to a multiple of their leading power of ten: 833 has three
			// digits, so it becomes 900.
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
		// Gives "1" followed by num-1 zeros; num 0 or below also gives "1".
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

}
