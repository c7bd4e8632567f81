// Part of the Google Maps stand-in (no class of the real SDK): the plain view a SupportMapFragment
// shows in place of the map renderer. A tap on it (or performClick, at its centre) reaches the
// GoogleMap's OnMapClickListener.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

final class MapSurface extends FrameLayout {

	GoogleMap map;
	private float downX;
	private float downY;

	MapSurface(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				map.tap(event.getX(), event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		super.performClick();
		map.tap(getWidth() / 2f, getHeight() / 2f);
		return true;
	}
}
