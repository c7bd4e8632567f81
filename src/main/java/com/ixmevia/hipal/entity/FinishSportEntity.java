/*
 * Event object with three boolean flags, all false by default. isNormal can only be set through
 * the one-argument constructor and has no setter. The other two flags are changed after
 * construction through their setters. toString prints all three, for logging.
 */
package com.ixmevia.hipal.entity;

public class FinishSportEntity extends  BaseEvent{
    private  boolean isNormal=false;
    private  boolean isHandleFinishStuff=false;
    //if you want shut down the activity direckly.
    private  boolean isShutDowndirectly=false;
    public FinishSportEntity(boolean isNormal) {
        this.isNormal = isNormal;
    }
    /**
     * The no-argument form leaves isNormal false, so it reads the same as passing false.
     */
    public FinishSportEntity(){

    }
    public boolean isNormal() {
        return isNormal;
    }
    public boolean isHandleFinishStuff() {
        return isHandleFinishStuff;
    }

    public void setHandleFinishStuff(boolean handleFinishStuff) {
        isHandleFinishStuff = handleFinishStuff;
    }

    public boolean isShutDowndirectly() {
        return isShutDowndirectly;
    }

    public void setShutDowndirectly(boolean shutDowndirectly) {
        isShutDowndirectly = shutDowndirectly;
    }

    @Override
    public String toString() {
        return "FinishSportEntity{" +
                "isNormal=" + isNormal +
                ", isHandleFinishStuff=" + isHandleFinishStuff +
                ", isShutDowndirectly=" + isShutDowndirectly +
                '}';
    }
}
