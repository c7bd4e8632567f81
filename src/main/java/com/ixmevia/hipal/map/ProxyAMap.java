/*
 * Draws sports tracks and markers on an AMap 2D map and moves its camera, implementing IMap for
 * that provider. Every TrackEntity position goes through SportsHelper.convertToAmapLatLng before
 * it reaches the map. initMap must run first: it stores the map and its UI settings and, through
 * initDefaults, loads the line colours and replaces the shared point list. A track can be drawn as
 * one line, as segments split at break points, or as per-pair lines styled by speed and mode. It
 * can also be grown one point at a time from the line kept in polylineOptions.
 */
package com.ixmevia.hipal.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.helpers.SportsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProxyAMap implements IMap<MapView, AMap, LatLng> {

    private AMap aMap;
    private MapView mapView;
    private UiSettings uiSettings;
    /** 画线 **/
    private PolylineOptions polylineOptions;
    private int lineColor;
    /**
     * Colour 0 is fully transparent in Android's ARGB ints, so gap segments are drawn invisibly.
     */
    private int gapColor;
    /**
     * Static and refilled by every toLatLngList call, so a list returned earlier, by this or any
     * other instance, changes on the next conversion.
     */
    private static List<LatLng> points;
    private int blueLineColor;
    private int slowColor;
    private int fastColor;

    @Override
    public void initMap(MapView mapView, AMap map) {
        this.aMap = map;
        this.mapView = mapView;
        uiSettings = map.getUiSettings();
        initDefaults();
    }

    private void initDefaults() {
        points = new ArrayList<>();
        lineColor = Color.parseColor("#f53e00");
        gapColor = 0;
        blueLineColor = ContextCompat.getColor(ApplicationOutsystems.getInstance().getApplicationContext(), R.color.blue_line);
        slowColor = ContextCompat.getColor(ApplicationOutsystems.getInstance().getApplicationContext(), R.color.slow_line);
        fastColor = ContextCompat.getColor(ApplicationOutsystems.getInstance().getApplicationContext(), R.color.fast_line);
    }

    @Override
    public void zoomTo(float zoomLevel) {
        aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(zoomLevel));
    }

    @Override
    public void reset() {
    }


    @Override
    public void addMarkerAtPoint(LatLng latLng, int resourceId) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromResource(resourceId));
        options.draggable(true);
        // Anchor 0.5, 0.5 puts the icon's centre on the position; the marker methods below use the
        // same setting, except addSimpleBitmapMarker.
        options.anchor(0.5f, 0.5f);
        aMap.addMarker(options);
    }


    @Override
    public void addMarkerWithResource(TrackEntity trackItem, int markerId) {
        MarkerOptions options = new MarkerOptions();
        options.position(SportsHelper.convertToAmapLatLng(trackItem.getLatitude(), trackItem.getLongitude()));
        options.icon(BitmapDescriptorFactory.fromResource(markerId));
        options.draggable(true);
        options.anchor(0.5f, 0.5f);
        aMap.addMarker(options);
    }

    @Override
    public void addMarkerWithBitmap(TrackEntity trackItem, Bitmap markerIcon) {
        MarkerOptions options = new MarkerOptions();
        options.position(SportsHelper.convertToAmapLatLng(trackItem.getLatitude(), trackItem.getLongitude()));
        options.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        options.anchor(0.5f, 0.5f);
        options.draggable(true);
        aMap.addMarker(options);
    }

    @Override
    public void setZoomControlsEnabled(Boolean zoomControlsEnabled) {
        uiSettings.setZoomControlsEnabled(zoomControlsEnabled);
    }

    @Override
    public void animateToLocation(double lat, double lon) {
        // Both animated moves land at zoom 18, whatever the current zoom is.
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(SportsHelper.convertToAmapLatLng(lat, lon),
                        18));
    }

    @Override
    public void animateToPoint(LatLng point) {
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(point,
                        18));
    }

    @Override
    public void drawTrack(List<TrackEntity> listOfPointsToDraw) {
        // A new options object replaces the stored one, so later addTrackPoint calls continue this
        // line rather than an older one.
        polylineOptions = new PolylineOptions().width(12).color(lineColor);
        polylineOptions.addAll(toLatLngList(listOfPointsToDraw));
        aMap.addPolyline(polylineOptions);
    }


    @Override
    public void drawTrackSegments(List<TrackEntity> listOfPointsToDraw, List<TrackEntity> listOfHoles) {
        int breakCount = listOfHoles.size();
        int trackCount = listOfPointsToDraw.size();
        int prevIndex = 0;
        for (int i = 0; i < breakCount; i++) {
            int currentIndex = listOfPointsToDraw.indexOf(listOfHoles.get(i));
            PolylineOptions line1 = new PolylineOptions()
                    .addAll(toLatLngList(listOfPointsToDraw.subList(prevIndex, (currentIndex < trackCount - 1) ? currentIndex + 1 : currentIndex)))
                    .color(lineColor);
            aMap.addPolyline(line1);
            prevIndex = currentIndex + 1;

            // A hole at the final point has no next point to join.
            if (currentIndex != trackCount - 1) {
                PolylineOptions gap = new PolylineOptions()
                        .add(SportsHelper.convertToAmapLatLng(listOfPointsToDraw.get(currentIndex).getLatitude(), listOfPointsToDraw.get(currentIndex).getLongitude()),
                                SportsHelper.convertToAmapLatLng(listOfPointsToDraw.get(prevIndex).getLatitude(), listOfPointsToDraw.get(prevIndex).getLongitude()))
                        .color(gapColor);
                aMap.addPolyline(gap);
            }

            // draw the rest of the track after the last break
            if (i == breakCount - 1 && prevIndex < trackCount - 1) {
                PolylineOptions line2 = new PolylineOptions()
                        .addAll(toLatLngList(listOfPointsToDraw.subList(prevIndex, trackCount)))
                        .color(lineColor);
                aMap.addPolyline(line2);
            }
        }
    }

    @Override
    public void addTrackPoint(TrackEntity trackItem) {
        // Created on first use when drawTrack has not run. Each call adds the whole accumulated
        // line as a new polyline on top of the copies added before.
        if (polylineOptions == null) {
            polylineOptions = new PolylineOptions().width(12).color(lineColor);
        }
        polylineOptions.add(toLatLng(trackItem));
        aMap.addPolyline(polylineOptions);
    }




    @Override
    public void drawColoredTrack(List<TrackEntity> listOfPointsToDraw) {
        int trackCount = listOfPointsToDraw.size();
        for (int i = 1; i < trackCount; i++) {
            TrackEntity beforePoint = listOfPointsToDraw.get(i - 1);
            TrackEntity currentPoint = listOfPointsToDraw.get(i);
            // The null check comes first because comparing with 2 unboxes the location type.
            if (i != trackCount - 1 && beforePoint.getLocationType() != null && beforePoint.getLocationType() == 2) {
                PolylineOptions gap = new PolylineOptions()
                        .add(SportsHelper.convertToAmapLatLng(beforePoint.getLatitude(), beforePoint.getLongitude()),
                                SportsHelper.convertToAmapLatLng(currentPoint.getLatitude(), currentPoint.getLongitude()))
                        .color(gapColor);
                aMap.addPolyline(gap);
            } else if (currentPoint.getSportMode() == 1) {
                Polyline simpleLine = aMap.addPolyline(new PolylineOptions()
                        .add(SportsHelper.convertToAmapLatLng(beforePoint.getLatitude(), beforePoint.getLongitude()),
                                SportsHelper.convertToAmapLatLng(currentPoint.getLatitude(), currentPoint.getLongitude()))
                        .color(blueLineColor));
                simpleLine.setDottedLine(true);
            } else {
                aMap.addPolyline(new PolylineOptions()
                        .add(SportsHelper.convertToAmapLatLng(beforePoint.getLatitude(), beforePoint.getLongitude()),
                                SportsHelper.convertToAmapLatLng(currentPoint.getLatitude(), currentPoint.getLongitude()))
                        .color(beforePoint.getSpeed() < 3 ? slowColor : fastColor));
            }
        }
    }

    @Override
    public void zoomToFitTrack(List<TrackEntity> list) {
        // bounding box of the track
        int count = list.size();
        double westlon = 0;
        double southlat = 0;
        double eastlon = 0;
        double northlat = 0;
        for (int i = 0; i < count; i++) {
            TrackEntity point = list.get(i);
            LatLng convertedLatLng = SportsHelper.convertToAmapLatLng(point.getLatitude(), point.getLongitude());
            double tmpLat = convertedLatLng.latitude;
            double tmpLng = convertedLatLng.longitude;
            // The first point seeds all four edges; a south edge of 0 is what marks that no point
            // has been taken yet.
            if (southlat == 0) {
                southlat = tmpLat;
                northlat = tmpLat;
                westlon = tmpLng;
                eastlon = tmpLng;
            } else {
                if (tmpLat < southlat) {
                    southlat = tmpLat;
                }
                if (tmpLat > northlat) {
                    northlat = tmpLat;
                }
                if (tmpLng < westlon) {
                    westlon = tmpLng;
                }
                if (tmpLng > eastlon) {
                    eastlon = tmpLng;
                }
            }
        }

        double avglon = (eastlon + westlon) * .5;
        double avglat = (northlat + southlat) * .5;
        double dx = eastlon - westlon;
        double dy = northlat - southlat;
        if (dx <= 0 || dy <= 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; list.size() - 1 >= i; i += 10) {
                builder.include(
                        SportsHelper.convertToAmapLatLng(list.get(i).getLatitude(),
                                list.get(i).getLongitude()));
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        } else {
            LatLngBounds bnds = new LatLngBounds.Builder()
                    .include(
                            new LatLng(avglat - 0.7 * dy,
                                    avglon - 0.7 * dx))
                    .include(
                            new LatLng(avglat + 0.7 * dy,
                                    avglon + 0.7 * dx))
                    .build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bnds, 10));
        }
    }

    @Override
    public void clearMap() {
        aMap.clear();
    }

    @Override
    public void addColoredSquare(double lat, double lon, String hexColor) {
        // createSquare gets half-sizes of 18 in LatLng units, which are degrees, so the polygon
        // spans 36 degrees each way around the point. hexColor must be in a format
        // Color.parseColor accepts. Zero stroke colour and width leave no outline.
        PolygonOptions square = new PolygonOptions()
                .addAll(createSquare(SportsHelper.convertToAmapLatLng(lat, lon), 18, 18))
                .fillColor(Color.parseColor(hexColor))
                .strokeColor(0)
                .strokeWidth(0);
        aMap.addPolygon(square);
    }

    @Override
    public void addSimpleBitmapMarker(TrackEntity trackItem, Bitmap icon) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(SportsHelper.convertToAmapLatLng(trackItem.getLatitude(), trackItem.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .draggable(true);
        aMap.addMarker(markerOptions);
    }


    /**
     * Returns null for a null input; otherwise returns the shared static list, emptied and
     * refilled with the converted points.
     */
    private List<LatLng> toLatLngList(List<TrackEntity> trackitems) {
        if (trackitems == null) return null;
        points.clear();
        for (TrackEntity p : trackitems) {
            points.add(SportsHelper.convertToAmapLatLng(p.getLatitude(), p.getLongitude()));
        }
        return points;
    }

    private LatLng toLatLng(TrackEntity trackItem) {
        if (trackItem == null) return null;
        return SportsHelper.convertToAmapLatLng(trackItem.getLatitude(), trackItem.getLongitude());
    }


    /**
     * Corners run south-west, south-east, north-east, north-west, offset by halfHeight in latitude
     * and halfWidth in longitude. Example: centre (10, 20) with both half-sizes 1 gives (9, 19),
     * (9, 21), (11, 21), (11, 19). The list comes from Arrays.asList, so it is fixed-size.
     */
    public List<LatLng> createSquare(LatLng center, double halfWidth, double halfHeight) {
        return Arrays.asList(
                new LatLng(center.latitude - halfHeight, center.longitude - halfWidth),
                new LatLng(center.latitude - halfHeight, center.longitude + halfWidth),
                new LatLng(center.latitude + halfHeight, center.longitude + halfWidth),
                new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));
    }
}
