/*
 * Hosts an AMap 2D MapView, forwards the fragment lifecycle to it, and exposes the map through a
 * ProxyAMap once the map has loaded. onCreateView inflates the layout, creates the proxy and calls
 * mapView.onCreate. onViewCreated then fetches the AMap and registers a load listener. That
 * listener initialises the proxy with the view and map, then notifies any OnMapReady listener set
 * through setOnMapReadyListener.
 */
package com.ixmevia.hipal.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.ixmevia.hipal.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class GaodeSportingMapFragment extends Fragment {
    MapView mapView;

    AMap aMap;
    IMap proxyMap;
    IMap.OnMapReady onMapReadyListener;
    private final List<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gaode_main_sporting_fragment, null);
        proxyMap = new ProxyAMap();
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView needs onCreate with the saved bundle before the map is fetched; the resume,
        // pause, destroy and save overrides keep it in step with the fragment.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // aMap is cleared in onDestroyView, so a re-created view fetches the map and registers the
        // load listener again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    proxyMap.initMap(mapView, aMap);
                    if (onMapReadyListener != null)
                        onMapReadyListener.onMapReady(proxyMap, aMap);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        aMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        Logger.t("map").d("onDestroy...");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView restore its own state when this bundle later reaches onCreate.
        mapView.onSaveInstanceState(outState);
    }

    public void setOnMapReadyListener(IMap.OnMapReady<AMap> onMapReady) {
        this.onMapReadyListener = onMapReady;
    }
}
