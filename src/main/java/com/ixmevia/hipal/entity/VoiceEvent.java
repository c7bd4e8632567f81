/*
 * Snapshot of workout figures for spoken announcements: distance, a time string, pace, burn,
 * whether a workout is running, and two switches for per-kilometre and per-minute announcements.
 * getSingleton lazily builds one shared instance using double-checked locking on a volatile field.
 * The public five-argument constructor builds separate instances.
 */
package com.ixmevia.hipal.entity;

public class VoiceEvent extends BaseEvent{
    private static volatile VoiceEvent voiceEvent = null;
    //距离
    private double distance;
    //时间
    private String time;
    //配速
    private double pace;
    //卡路里
    private double burn;
    /**
     * The five-argument constructor does not take these two switches, so they start false and must
     * be turned on through their setters.
     */
    private  boolean isVoiceKM;//是否开启公里播报
    private  boolean isVoiceMIN;//是否开启分钟播报

    //是否正在运动
    private boolean isSporting;

    public static VoiceEvent getSingleton(){
        if(voiceEvent==null){
            synchronized(VoiceEvent.class){
                if(voiceEvent==null){
                    voiceEvent=new VoiceEvent();
                }
            }
        }
        return voiceEvent;
    }

    /**
     * Only the shared field is nulled. The next getSingleton returns an instance with every figure
     * and both switches reset, while old references keep their values.
     */
    public void clear(){
        voiceEvent=null;
    }
    public boolean isVoiceMIN() {
        return isVoiceMIN;
    }

    public void setVoiceMIN(boolean voiceMIN) {
        isVoiceMIN = voiceMIN;
    }

    public boolean isVoiceKM() {
        return isVoiceKM;
    }

    public void setVoiceKM(boolean voiceKM) {
        isVoiceKM = voiceKM;
    }

    /**
     * Private; the shared instance starts with every field at 0, null or false.
     */
    private VoiceEvent(){

    }
    /**
     * time arrives already formatted as text, unlike the numeric distance, pace and burn.
     */
    public VoiceEvent(double distance, String time, double pace, double burn, boolean isSporting) {
        this.distance = distance;
        this.time = time;
        this.pace = pace;
        this.burn = burn;
        this.isSporting = isSporting;
    }
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getBurn() {
        return burn;
    }

    public void setBurn(double burn) {
        this.burn = burn;
    }

    public boolean isSporting() {
        return isSporting;
    }

    public void setIsSporting(boolean isSporting) {
        this.isSporting = isSporting;
    }
}
