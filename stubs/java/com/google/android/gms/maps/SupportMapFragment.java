// Stand-in for Google Maps' SupportMapFragment (the pre-AndroidX one, on support-v4's Fragment, with
// the old getMap()). Its view is a plain MapSurface holding a GoogleMap (no renderer). getMap()
// returns the map once the view exists (null before, as the real one); getMapAsync calls
// onMapReady on the main thread once the map exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();
	private GoogleMap map;

	public SupportMapFragment() {
	}

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapSurface view = new MapSurface(inflater.getContext());
		map = new GoogleMap(view);
		view.map = map;
		for (OnMapReadyCallback callback : pending) {
			postReady(callback);
		}
		pending.clear();
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (map != null) {
			postReady(callback);
		} else {
			pending.add(callback);
		}
	}

	private void postReady(final OnMapReadyCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
