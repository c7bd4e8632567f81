/*
 * A text span that draws and measures text with a typeface loaded from fonts/ plus the given name.
 * Loaded typefaces sit in a static cache keyed by font name and shared by all spans, which holds
 * 12 entries and evicts the least recently used.
 */
package com.ixmevia.hipal.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
	/** An <code>LruCache</code> for previously loaded typefaces. */
	private static LruCache<String, Typeface> fontCache = new LruCache<String, Typeface>(
			12);
	private Typeface typeface;
	/**
	 * Load the {@link Typeface} from the assets' fonts folder, cached by name.
	 */
	public TypefaceSpan(Context ctx, String font) {
		typeface = fontCache.get(font);
		if (typeface == null) {
			// The application context is used, so the cached typeface keeps no reference to the
			// calling context.
			AssetManager assets = ctx.getApplicationContext().getAssets();
			typeface = Typeface.createFromAsset(assets,
					String.format("fonts/%s", new Object[] { font }));

			fontCache.put(font, typeface);
		}
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(typeface);

		// OR keeps the paint's other flags. Both update methods apply the same settings, so
		// measured widths match the drawn text.
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(typeface);

		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
