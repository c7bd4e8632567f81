/*
 * Counts elapsed workout time in milliseconds and as an hour, minute and second clock for display.
 * Only setTime() with no argument advances the clock fields and currTimeCount together. The
 * setters that take a long change only the millisecond counts.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

public class TimerEntity implements Serializable {
	private static final long serialVersionUID = -3935916351957164951L;
	private int hour;
	private int minute;
	private int second;
	private long lastTimeCount;
	private long currTimeCount;
	
	public TimerEntity(){
		hour = 0;
		minute = 0;	
		second = 0;	
		lastTimeCount = 0;
		currTimeCount = 0;
	}
		
	/**
	 * Splits a carried-over millisecond count into the clock. For 3,725,000 ms: hour is 1, which
	 * leaves 125,000, so minute is 2, which leaves 5,000, so second is 5.
	 */
	public TimerEntity(long lastTimeCount){
		currTimeCount = 0;
		this.lastTimeCount = lastTimeCount;
		long tempTime = lastTimeCount;
		hour = (int) (tempTime/3600000);
		tempTime = tempTime - hour*60*60*1000;
		minute = (int) (tempTime/60000);
		tempTime = tempTime - minute*60*1000;
		second=(int) (tempTime/1000);
	}
	
	public void setTime(){
		currTimeCount = currTimeCount + 1000;
		if(second+1>59){
			second = 0;
			if(minute+1 > 59){
				minute = 0;
				hour++;						
			}else{
				minute++;
			}
		}else{
			second++;
		}
	}

	public void setTime(long time){
		this.currTimeCount = time;
	}
	
	/**
	 * Pads each part to two digits, so a clock of 1, 2 and 5 shows as "01:02:05".
	 */
	public String getShowTime(){
		String showTime = "";
		if(hour < 10){
			showTime = "0" + hour + ":";
		}else{
			showTime = hour + ":";
		}
		if(minute< 10){
			showTime += "0" + minute + ":";
		}else{
			showTime += minute + ":";
		}
		if(second < 10){
			showTime += "0" + second;
		}else{
			showTime += second;
		}
		return showTime;
	}
	
	public void setTimeCount(long TimeCount){
		this.lastTimeCount = TimeCount;
	}
	
	public long getTimeCount(){
		return lastTimeCount+currTimeCount;
	}
}
