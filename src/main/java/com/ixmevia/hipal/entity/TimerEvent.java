/*
 * Shared workout stopwatch plus live pace, distance and burn figures, held in one lazily created
 * instance (double-checked locking on a volatile field). Total time is lastTimeCount plus
 * currTimeCount. initByLastTimeCount seeds the stored part. After that, the no-argument setTime
 * adds one second per tick, or setTime(long) replaces the current part. getShowTime and the hour,
 * minute and second getters recompute those fields from the total, so the fields are current only
 * after one of them runs.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * @description 用于更新计时器的时间
 */
public class TimerEvent extends BaseEvent implements Serializable {
    private static final String TAG = "TimerEvent";
    private static final long serialVersionUID = -3935916351957164951L;

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getBurn() {
        return burn;
    }

    public void setBurn(double burn) {
        this.burn = burn;
    }

    //配速、
    private double pace;
    //距离、
    private double distance;
    //卡路里
    private double burn;
    /**
     * The first caller creates the instance; later callers get the same object until clear runs.
     */
    public static TimerEvent getSingleton() {
        if (timerEvent == null) {
            synchronized (TimerEvent.class) {
                if (timerEvent == null) {
                    timerEvent = new TimerEvent();
                }
            }
        }
        return timerEvent;
    }

    /**
     * After clear, the next getSingleton returns a fresh instance with every counter and figure at
     * 0, while old references keep counting on their own.
     */
    public void clear() {
        timerEvent = null;
    }

    /**
     * Java deserialization of this Serializable class does not go through getSingleton, so a
     * deserialized object is separate from the shared one.
     */
    private TimerEvent() {
        super();
    }

    private static volatile TimerEvent timerEvent = null;


    /**
     * timerEvent对象内成员变量整理：
     * currTimeCount 本次计时时间 是只增不减的值
     * lastTimeCount 上次已经计时的时间
     * getTimeCount 等于本次计时时间和上次计时时间的总和，是只增不减的值
     * hour、minute、second 由总计时时间换算出的时、分、秒
     */
    private long lastTimeCount;
    private long currTimeCount;
    private int hour;//总小时数
    private int minute;//分钟数
    private int second;//秒数

    /**
     *
     * @param lastTimeCount 已经计时的总时间，单位毫秒
     */
    public void initByLastTimeCount(long lastTimeCount){
        this.currTimeCount=0;//新增部分的时间暂为0
        this.lastTimeCount=lastTimeCount;
        // Example: 3,725,000 ms gives hour 1, minute (3,725,000 - 3,600,000) / 60,000 = 2, and
        // second (125,000 - 120,000) / 1,000 = 5, so 01:02:05. Leftover milliseconds are dropped.
        hour= (int) (lastTimeCount / (60 * 60 * 1000));
        minute=(int)((lastTimeCount-hour*60*60*1000)/(60*1000));
        second=(int)((lastTimeCount-hour*3600*1000-minute*60*1000)/(1000));
    }

    /**
     * 秒增加
     */
    public void setTime() {
        // Adds exactly 1,000 ms and rolls the fields. Seconds past 59 carry into minutes, minutes
        // past 59 carry into hours, and hours have no cap, so 00:59:59 becomes 01:00:00.
        currTimeCount+=1000;
        if (second + 1 > 59) {
            second = 0;
            if (minute + 1 > 59) {
                minute = 0;
                hour++;
            } else {
                minute++;
            }
        } else {
            second++;
        }
    }

    /**
     * 设置本次计时时间 单位毫秒
     */
    public void setTime(long currTimeCount) {
        // Only the current part changes; hour, minute and second catch up on the next getter call.
        this.currTimeCount=currTimeCount;
    }

    /**
     * 获取总计时时间，格式为 HH:mm:ss
     *
     * @return
     */
    public String getShowTime() {
        // getSecond also refreshes hour and minute, which is why the fields read below match the
        // total.
        int second = getSecond();
        String timerTime = "";
        // Pads each part to two digits; hours of 100 or more print in full, as in 100:00:05.
        if (hour < 10) {
            timerTime += "0" + hour + ":";
        } else {
            timerTime += hour + ":";
        }

        if (minute < 10) {
            timerTime += "0" + minute + ":";
        } else {
            timerTime += minute + ":";
        }

        if (second < 10) {
            timerTime += "0" + second;
        } else {
            timerTime += second;
        }

        return timerTime;
    }

    /**
     * Sets only the stored part, unlike initByLastTimeCount, which also zeroes the current part
     * and recomputes the fields.
     */
    public void setTimeCount(long timecount) {
        this.lastTimeCount = timecount;
    }

    /**
     * 返回总计时毫秒数
     *
     * @return
     */
    public long getTimeCount() {
        // Example: 60,000 ms stored plus 5,000 ms current gives 65,000 ms.
        return lastTimeCount+currTimeCount;
    }

    public int getHour() {
        hour= (int) (getTimeCount() / (60 * 60 * 1000));
        return hour;
    }

    /**
     * Each getter rewrites every field it passes through, so getMinute also updates hour.
     */
    public int getMinute() {
        long timecount=getTimeCount();
        hour= (int) (timecount / (60 * 60 * 1000));
        minute=(int)((timecount-hour*60*60*1000)/(60*1000));
        return minute;
    }

    public int getSecond() {
        long timecount=getTimeCount();
        hour= (int) (timecount / (60 * 60 * 1000));
        minute=(int)((timecount-hour*60*60*1000)/(60*1000));
        second=(int)((timecount-hour*3600*1000-minute*60*1000)/(1000));
        return second;
    }
}
