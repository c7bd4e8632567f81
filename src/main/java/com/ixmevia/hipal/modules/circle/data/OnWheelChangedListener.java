package com.ixmevia.hipal.modules.circle.data;

/**
 * @ClassName: OnWheelChangedListener
 * @Description: Wheel changed listener interface.
 *               The onChanged() method is called whenever current wheel
 *               positions is changed: oldValue and newValue represents changed
 *               positions for each wheel
 */
public interface OnWheelChangedListener {

	/**
	 * 
	 * @Title: onChanged
	 * @Description: the method of the wheel to change its value
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 * @return void
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
