/*
 * Row data for a pace list shown during a workout: mileage text, a formatted pace string, an int
 * progress, an optional time string and an optional numeric pace. Four public constructors cover
 * the combinations of the optional pair. When omitted, time is left null and paceNum 0. Every
 * field also has a setter, so rows can be updated in place.
 */
package com.ixmevia.hipal.entity;

/**
 * @description 运动页面配速项目
 */
public class SportingPaceEntity {
    /**
     * progress is taken as passed; nothing here bounds it to a range.
     */
    private int progress;
    private String mileage;//路程
    private String pace;//配速
    private String time;//时间
    /**
     * paceNum is stored apart from the pace text, and nothing here keeps the two in step; code
     * that changes one must change the other.
     */
    private double paceNum;//具体的配速数值

    public SportingPaceEntity(String mileage, String pace, int progress) {
        this.mileage = mileage;
        this.progress = progress;
        this.pace = pace;
    }

     public SportingPaceEntity(String mileage, String pace, int progress, double paceNum) {
        this.mileage = mileage;
        this.progress = progress;
        this.pace = pace;
        this.paceNum=paceNum;
    }
    public SportingPaceEntity(String mileage, String pace, int progress, String time) {
        this.mileage = mileage;
        this.progress = progress;
        this.pace = pace;
        this.time = time;
    }
    public SportingPaceEntity(String mileage, String pace, int progress, String time,double paceNum) {
        this.mileage = mileage;
        this.progress = progress;
        this.pace = pace;
        this.time = time;
        this.paceNum=paceNum;
    }
    /**
     * Private, so outside code can only build rows through the constructors that take mileage,
     * pace and progress.
     */
    private SportingPaceEntity(){

    }

    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getMileage() {
        return mileage;
    }
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
    public String getPace() {
        return pace;
    }
    public void setPace(String pace) {
        this.pace = pace;
    }
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public double getPaceNum() {
        return paceNum;
    }

    public void setPaceNum(double paceNum) {
        this.paceNum = paceNum;
    }

    /**
     * Prints every field, including a null time and a 0 paceNum when they were never set.
     */
    @Override
    public String toString() {
        return "SportingPaceEntity{" +
                "progress=" + progress +
                ", mileage='" + mileage + '\'' +
                ", pace='" + pace + '\'' +
                ", time='" + time + '\'' +
                ", paceNum=" + paceNum +
                '}';
    }
}
