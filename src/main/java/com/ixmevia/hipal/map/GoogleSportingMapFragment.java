/*
 * Adapts a Google map to IMap through a ProxyGoogleMap, using a SupportMapFragment nested in its
 * own layout. onCreateView inflates that layout, finds the child fragment and, while no GoogleMap
 * is held, requests the map asynchronously. onMapReady stores the map, initialises the proxy with
 * the child fragment and map, then notifies the listener if one is set.
 */
package com.ixmevia.hipal.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.ixmevia.hipal.R;
import com.orhanobut.logger.Logger;

public class GoogleSportingMapFragment extends SupportMapFragment implements OnMapReadyCallback {
    private IMap proxyMap;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private IMap.OnMapReady onMapReadyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.google_map_sport_fragment, container, false);
        Logger.t("GoogleSportingMapFragment").d("onCreateView-->");
        proxyMap = new ProxyGoogleMap();
        // googleMap is reset in onDestroyView, so every new view looks up the child fragment again
        // and requests a fresh callback.
        if (googleMap == null) {
            Logger.t("GoogleSportingMapFragment").d("initializeMap: ");
            // The layout must contain a SupportMapFragment with id map; otherwise the next call
            // fails on null.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.onCreate(savedInstanceState);
            mapFragment.getMapAsync(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        googleMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapFragment is assigned only in onCreateView, so this needs a view to have been created
        // first.
        mapFragment.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        proxyMap.initMap(mapFragment, googleMap);
        if (onMapReadyListener != null) {
            onMapReadyListener.onMapReady(proxyMap, googleMap);
        }
    }

    public void setOnMapReadyListener(IMap.OnMapReady<GoogleMap> onMapReady) {
        this.onMapReadyListener = onMapReady;
    }
}
