/*
 * Mutable step data: a step count, a step distance and an int sensor type that defaults to 0.
 * getSingleton lazily builds one shared instance using double-checked locking on a volatile field.
 * No constructor is declared, so the implicit public one can still create separate instances.
 */
package com.ixmevia.hipal.entity;

/**
 * @description 用于传递步频信息
 */
public class StepEvent extends BaseEvent {
    private static volatile StepEvent stepEvent = null;
   private int step;
   private double stepDistance;
   private int sensorType=0;
    public static StepEvent getSingleton(){
        if(stepEvent==null){
            synchronized(StepEvent.class){
                if(stepEvent==null){
                    stepEvent =new StepEvent();
                }
            }
        }
        return stepEvent;
    }

    /**
     * Only the shared field is nulled. The next getSingleton returns a new instance with step,
     * distance and sensorType back at 0, while old references keep their values.
     */
    public void clear(){
        stepEvent =null;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getStepDistance() {
        return stepDistance;
    }

    public void setStepDistance(double stepDistance) {
        this.stepDistance = stepDistance;
    }

    public int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }
}
