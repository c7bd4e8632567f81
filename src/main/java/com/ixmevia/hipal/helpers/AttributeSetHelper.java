/*
 * Reads a single styled attribute from an AttributeSet, with one method per value type. Each
 * method obtains a TypedArray for the given styleable, reads the index and recycles the array in
 * finally. It falls back to the caller's default when the attribute is absent or any exception
 * occurs.
 */
package com.ixmevia.hipal.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class AttributeSetHelper {

	public static boolean getBooleanAttribute(Context context,
			AttributeSet attrs, int[] styleable, int index, boolean defValue) {
		TypedArray typedArray = null;
		try {
			// The return inside try still runs the finally block, so the TypedArray is recycled on
			// both the success and the failure path.
			typedArray = context.obtainStyledAttributes(attrs, styleable);
			return typedArray.getBoolean(index, defValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		return defValue;
	}

	public static int getIntAttribute(Context context, AttributeSet attrs,
			int[] styleable, int index, int defValue) {
		TypedArray typedArray = null;
		try {
			typedArray = context.obtainStyledAttributes(attrs, styleable);
			return typedArray.getInt(index, defValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		return defValue;
	}

	public static float getFloatAttribute(Context context, AttributeSet attrs,
			int[] styleable, int index, float defValue) {
		TypedArray typedArray = null;
		try {
			typedArray = context.obtainStyledAttributes(attrs, styleable);
			// getDimension converts units to pixels, so 16dp on a display with density 2 comes
			// back as 32.0.
			return typedArray.getDimension(index, defValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		return defValue;
	}

	public static int getColorAttribute(Context context, AttributeSet attrs,
			int[] styleable, int index, int defValue) {
		TypedArray typedArray = null;
		try {
			typedArray = context.obtainStyledAttributes(attrs, styleable);
			return typedArray.getColor(index, defValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		return defValue;
	}

}
