/*
 * Carries one set of patch results posted over EventBus: heart rate, two status values, an
 * arrhythmia value and the last wave sample.
 */
package com.ixmevia.mindray;

public class HeartRateEntity extends MindrayBaseEvent {
    /**
     * Starts at -100; resultHandler always sets it before posting, so a posted event never carries
     * this default.
     */
    int heartRate = -100;
    int primaryStatus = 0;
    int secondaryStatus  = 0;
    int arrhythmia = 0;
    /**
     * resultHandler stores the last wave sample value here.
     */
    int waveIndex = 0;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getPrimaryStatus() {
        return primaryStatus;
    }

    public void setPrimaryStatus(int primaryStatus) {
        this.primaryStatus = primaryStatus;
    }

    public int getSecondaryStatus() {
        return secondaryStatus;
    }

    public void setSecondaryStatus(int secondaryStatus) {
        this.secondaryStatus = secondaryStatus;
    }

    public int getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(int arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public int getWaveIndex() {
        return waveIndex;
    }

    public void setWaveIndex(int waveIndex) {
        this.waveIndex = waveIndex;
    }
}
