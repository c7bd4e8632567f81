/*
 * A plain subclass of the net.simonvt NumberPicker whose two constructors hand the context and XML
 * attributes straight to it.
 */
package com.ixmevia.hipal.modules.person.view.picker;

import android.content.Context;
import android.util.AttributeSet;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 个人资料中选身高、体重、生日等的数字选择器
 */
public class CustomNumberPicker extends NumberPicker {

	public CustomNumberPicker(Context context) {
		super(context);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
