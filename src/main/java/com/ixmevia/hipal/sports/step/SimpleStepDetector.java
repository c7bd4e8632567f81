/*
 * Counts steps from accelerometer samples passed to onSample. A running mean of the last 50
 * samples estimates the direction of gravity. For each sample, its component along that direction
 * minus the mean's length is summed over the last 10 samples. A step goes to the bound
 * StepListener when that sum rises past 4.0. bindListeners must be called before the first step is
 * detected, because the service and the listener are used at that point.
 */
package com.ixmevia.hipal.sports.step;

import com.ixmevia.hipal.sports.SportsMainService;

public class SimpleStepDetector {
	private int stepCount;

	private StepListener listener;
	private SportsMainService sportsService;

	private int sampleCount = 0;
	private float[] xValues;
	private float[] yValues;
	private float[] zValues;

	private int magIndex;
	private float[] diffBuffer;
	private long lastStepTime;
	private float lastSum;

	public void bindListeners(SportsMainService sportsService,StepListener listener){
		this.listener=listener;
		this.sportsService = sportsService;
	}

	public SimpleStepDetector() {
		stepCount = 0;
		xValues = new float[50];
		yValues = new float[50];
		zValues = new float[50];

		magIndex = 0;
		diffBuffer = new float[10];
		lastStepTime = 0;
		lastSum = 0.0f;
	}

	public void onSample(long timeNs, float x, float y, float z) {

		float[] samples = { x, y, z };

		sampleCount++;
		// The slots start at zero, so dividing each axis sum by min(sampleCount, 50) gives the
		// mean of the samples received so far; after 3 samples it is their sum divided by 3.
		xValues[sampleCount % 50] = samples[0];
		yValues[sampleCount % 50] = samples[1];
		zValues[sampleCount % 50] = samples[2];

		float[] averages = {
				SensorFusionMath.sum(xValues)/Math.min(sampleCount,50),
				SensorFusionMath.sum(yValues)/Math.min(sampleCount,50),
				SensorFusionMath.sum(zValues)/Math.min(sampleCount,50)
		};

		float magnitude = SensorFusionMath.magnitude(averages);
		averages[0]=averages[0]/magnitude;   
		averages[1]=averages[1]/magnitude;
		averages[2]=averages[2]/magnitude;

		float diff = SensorFusionMath.dot(averages, samples) - magnitude;

		magIndex++;
		diffBuffer[magIndex % 10] = diff;

		float aux = SensorFusionMath.sum(diffBuffer);
		// 上升沿越过阈值且距上一步超过250ms时计一步
		if (aux > 4.0f && lastSum <= 4.0f) {
			if (timeNs - lastStepTime > 250000000L &&  ! sportsService.isPaused()) {
				stepCount++;
				listener.onStep(stepCount);
				lastStepTime = timeNs;
			}
		}

		lastSum = aux;
	}

}
