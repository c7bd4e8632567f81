package com.ixmevia.hipal.modules.circle.data;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    
	/**
	 * Title: onScrollingStarted 
	 * @Description: the Callback method that the wheel scrolling has started
	 * @param wheel 
	 * @return void
	 */
	void onScrollingStarted(WheelView wheel);
	
    /**
     * @Title: onScrollingFinished 
     * @Description: called when wheel scrolling ended
     * @param wheel 
     * @return void
     */
    void onScrollingFinished(WheelView wheel);
}
