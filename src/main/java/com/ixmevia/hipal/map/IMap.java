/*
 * Provider-neutral contract for drawing tracks and moving the camera: A is the view or fragment
 * that holds the map, B is the provider's map object and C is its coordinate type. The map
 * fragments call OnMapReady with the proxy and the raw map after initMap has run.
 */
package com.ixmevia.hipal.map;

import android.graphics.Bitmap;

import com.ixmevia.hipal.db.TrackEntity;

import java.util.List;

public interface IMap<A, B, C> {
    interface OnMapReady<B> {
        void onMapReady(IMap map, B googleMap);
    }

    /**
     * ProxyAMap stores the map here, so this call must precede its other methods.
     */
    void initMap(A container, B map);

    void animateToLocation(double lat, double lon);

    void zoomTo(float zoomLevel);

    void addTrackPoint(TrackEntity trackItem);

    void addMarkerWithResource(TrackEntity trackItem, int markerId);

    void addMarkerWithBitmap(TrackEntity trackItem, Bitmap markerIcon);

    void setZoomControlsEnabled(Boolean zoomControlsEnabled);

    void animateToPoint(C point);

    void addMarkerAtPoint(C LatLng, int resourceId);

    void drawTrack(List<TrackEntity> listOfPointsToDraw);

    void drawTrackSegments(List<TrackEntity> listOfPointsToDraw, List<TrackEntity> listOfHoles);

    void zoomToFitTrack(List<TrackEntity> listOfPointsToZoom);

    void drawColoredTrack(List<TrackEntity> listOfPointsToDraw);

    void addSimpleBitmapMarker(TrackEntity trackPoint, Bitmap bitmap);

    void addColoredSquare(double lat, double lon, String color);

    void clearMap();

    void reset();
}
