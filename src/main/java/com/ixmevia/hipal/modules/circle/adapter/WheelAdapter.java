package com.ixmevia.hipal.modules.circle.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    
	/**
	 * @Description: the interface to get the the text for property in wheel view
	 * @param index
	 * @return
	 */
	
	public String getItem(int index);
	 
    /**
     * @Title: getItemsCount 
     * @Description: the interface to get the count of the maximum properties
     * @return int
     */
    public int getItemsCount();
    
    /**
     * @Title: getMaximumLength 
     * @Description: the interface to get the maximum length
     * @return int
     */
    public int getMaximumLength();
}
