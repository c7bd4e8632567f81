/*
 * Event carrying one flag that picks between zooming the map to all track points (true) or to the
 * newest point (false). getSingleton lazily builds one shared instance using double-checked
 * locking on a volatile field. The public constructor makes separate instances.
 */
package com.ixmevia.hipal.entity;

/**
 * @description 显示跑步轨迹
 */
public class ShowTrackEvent extends BaseEvent {
    public static final boolean ADD_ALL_TRACK=true;//以所有轨迹点缩放地图
    public static final boolean ADD_ONE_TRACK=false;//以新增轨迹点缩放地图
    private static volatile ShowTrackEvent showTrackEvent = null;
    private boolean addAll=true;
    public static ShowTrackEvent getSingleton(){
        if(showTrackEvent==null){
            synchronized(ShowTrackEvent.class){
                if(showTrackEvent==null){
                    showTrackEvent=new ShowTrackEvent();
                }
            }
        }
        return showTrackEvent;
    }

    /**
     * Only the shared reference is dropped; holders of the old instance keep it, and the next
     * getSingleton builds a fresh one with addAll true.
     */
    public void clear(){
        showTrackEvent=null;
    }
    public ShowTrackEvent(boolean addAll) {
        this.addAll = addAll;
    }
    private ShowTrackEvent(){}

    public boolean isAddAll() {
        return addAll;
    }

    /**
     * Returns this, so a caller can write getSingleton().setAddAll(...) in one expression.
     */
    public ShowTrackEvent setAddAll(boolean addAll) {
        this.addAll = addAll;
        return this;
    }

    @Override
    public String toString() {
        return "ShowTrackEvent{" +
                "addAll=" + addAll +
                '}';
    }
}
