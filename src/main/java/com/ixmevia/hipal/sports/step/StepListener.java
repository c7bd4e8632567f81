/*
 * Callback that receives the running step total each time a step is counted.
 */
package com.ixmevia.hipal.sports.step;

public interface StepListener {
	public void onStep(int stepCount);
	
}
