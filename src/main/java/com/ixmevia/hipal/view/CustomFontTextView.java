/*
 * A TextView that, when inflated from XML with attributes, switches its typeface to the
 * DINCond_Bold.ttf asset under fonts/. The code-only constructor skips that step, so such
 * instances keep the default typeface until loadTypeface is called.
 */
package com.ixmevia.hipal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixmevia.hipal.R;

public class CustomFontTextView extends TextView {

	/**
	 * Without an AttributeSet, readAttributes is not run and no font is loaded.
	 */
	public CustomFontTextView(Context context) {
		super(context);
	}
	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	// Reads the styled attributes; the font applied is always DINCond_Bold
	private void readAttributes(Context context, AttributeSet attributes) {
		TypedArray typedArray = context.obtainStyledAttributes(attributes,R.styleable.CustomFontTextView);
		typedArray.getString(0);
		loadTypeface(context, "DINCond_Bold.ttf");
		// Recycling hands the TypedArray back to the framework, so it must stay the last use of
		// the array.
		typedArray.recycle();
	}

	/**
	 * Loads fonts/ plus fontName, e.g. "fonts/DINCond_Bold.ttf". Returns false and leaves the
	 * current typeface if the asset load throws, true once the typeface is applied.
	 */
	public boolean loadTypeface(Context context, String fontName) {
		boolean success = false;
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"
					+ fontName);
		} catch (Exception e) {
			return success;
		}
		setTypeface(typeface);
		success = true;
		return success;
	}
}
