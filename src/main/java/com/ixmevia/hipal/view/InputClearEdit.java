/*
 * A ClearEditText with the clear button unchanged, offering only the one- and two-argument
 * constructors.
 */
package com.ixmevia.hipal.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录、绑定账号用的带清除按钮的输入框
 */
public class InputClearEdit extends ClearEditText {

	public InputClearEdit(Context context) {
		super(context);
	}

	public InputClearEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
