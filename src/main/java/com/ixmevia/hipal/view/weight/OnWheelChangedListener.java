/*
 * Callback for a wheel's selection change, given the wheel with its old and new values.
 */
package com.ixmevia.hipal.view.weight;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
