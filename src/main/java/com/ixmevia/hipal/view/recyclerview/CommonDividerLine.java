/*
 * Exposes DividerLine's protected constructor so callers can choose the line's colour and
 * thickness.
 */
package com.ixmevia.hipal.view.recyclerview;

/**
 * 指定颜色和粗细（像素）的分割线
 */
public class CommonDividerLine extends DividerLine {

	public CommonDividerLine(int orientation, int color, int size) {
		super(orientation, color, size);
	}
}
