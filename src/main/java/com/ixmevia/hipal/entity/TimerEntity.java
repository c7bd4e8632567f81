/*
 * Keeps a workout timer as a base millisecond count plus a running count, with hour, minute and
 * second fields for the display string. setTime() advances both by one second, while setTime(long)
 * and setTimeCount replace a count without touching the display fields.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

public class TimerEntity implements Serializable {

	private int hour;
	private int minute;
	private int second;
	private long lastTimeCount;
	private long currTimeCount;
	private static final long serialVersionUID = -3935916351957164951L;
	public TimerEntity() {
		super();
		this.hour = 0;
		this.minute = 0;
		this.second = 0;
		this.lastTimeCount = 0;
		this.currTimeCount = 0;
	}
	/**
	 * Splits the base count into the display fields: 3,725,000 ms gives hour 1, then minute 2 from
	 * the 125,000 ms left, then second 5; leftover milliseconds are dropped.
	 */
	public TimerEntity(long lastTimeCount) {
		super();
		this.lastTimeCount = lastTimeCount;
		currTimeCount = 0;
		long tempTime = lastTimeCount;
		hour = (int)(tempTime/(60*60*1000));
		tempTime = tempTime-hour*60*60*1000;
		minute = (int)(tempTime/(60*1000));
		tempTime = tempTime-minute*60*1000;
		second = (int)(tempTime/1000);
	}
	
		
	public void setTime(){
		currTimeCount +=1000;
		if(second+1>59){
			second = 0;
			if(minute+1>59){
				minute = 0;
				hour++;
			}else minute++;
		}else second ++;
			
	
	}
	public void setTime(long time){
		currTimeCount = time;
		
	
	}
	/**
	 * Pads each part to two digits, so 1, 2 and 5 give 01:02:05; an hour of 100 or more prints in
	 * full.
	 */
	public String getShowTime(){
		String timeStr = "";
		if(hour<10)timeStr = "0"+hour +":";else 
			timeStr = hour +":";
		if(minute<10)timeStr += ("0"+minute ) +":";else 
			timeStr +=minute+":";
		if(second<10)timeStr += ("0"+second );else 
			timeStr +=second ;
		return timeStr;
		
		
	}
	public void setTimeCount(long TimeCount){
		this.lastTimeCount = TimeCount;
	}
	public long getTimeCount(){
		return lastTimeCount+currTimeCount;
	}
}
