/*
 * Draws recorded tracks, markers and colored squares on a Google map for callers of IMap. initMap
 * stores the fragment and map and fills in the colors, and it must run before any drawing call.
 * Track-drawing methods turn TrackEntity lists into LatLng points through toLatLngList, which
 * reuses one static buffer. They draw either one polyline, polylines split at marker points with
 * invisible links between them, or one two-point polyline per consecutive pair, colored by
 * location type, sport mode and speed.
 */
package com.ixmevia.hipal.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.utils.BugTagUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapts a Google Maps fragment and map to IMap. initMap must run first: it sets the map, the
 * colors and the shared point buffer.
 */
public class ProxyGoogleMap implements IMap<SupportMapFragment, GoogleMap, LatLng> {
    /**
     * One buffer shared by every instance. It is replaced on each initMap and cleared on each
     * toLatLngList call.
     */
    private static List<LatLng> points;
    SupportMapFragment mapFragment;
    /**
     * Null until initMap runs. drawTrack, zoomToFitTrack, clearMap and the marker methods check
     * for null, but animateToLocation, drawTrackSegments, addTrackPoint, drawColoredTrack and
     * addColoredSquare use it directly, so they need initMap first.
     */
    GoogleMap googleMap;
    /**
     * Set by drawTrack and created on demand by addTrackPoint, so points added live extend the
     * last full track drawn.
     */
    PolylineOptions polyline;
    /**
     * Fully transparent, so lines drawn in this color hide gaps between segments while still being
     * added to the map.
     */
    private int unknownColor;
    private int sportLineColor;
    private int slowLineColor;
    private int fastLineColor;
    private int trackColor;

    @Override
    public void initMap(SupportMapFragment mapFragment, GoogleMap googleMap) {
        this.mapFragment = mapFragment;
        this.googleMap = googleMap;
        initLineColors();
    }

    private void initLineColors() {
        // This static field starts out null, so toLatLngList fails until some instance has run
        // initMap. Every instance's initMap swaps in a new list for all instances.
        points = new ArrayList<>();
        // Unlike the other colors, this one is fixed in code rather than read from resources.
        trackColor = Color.parseColor("#f53e00");
        unknownColor = Color.TRANSPARENT;
        sportLineColor = ContextCompat.getColor(ApplicationOutsystems.getInstance().getApplicationContext(),
                R.color.blue_line);
        slowLineColor = ContextCompat.getColor(ApplicationOutsystems.getInstance().getApplicationContext(),
                R.color.slow_line);
        fastLineColor = ContextCompat.getColor(ApplicationOutsystems.getInstance().getApplicationContext(),
                R.color.fast_line);
    }

    @Override
    public void zoomTo(float zoom) {

    }

    @Override
    public void animateToLocation(double lat, double lng) {
        // Jumps the camera without animation and always uses zoom level 18, whatever zoom was
        // current.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18));
    }

    @Override
    public void setZoomControlsEnabled(Boolean enabled) {

    }

    @Override
    public void animateToPoint(LatLng center) {

    }

    @Override
    public void addMarkerWithResource(TrackEntity trackEntity, int markerResource) {
        // The anchor 0.5, 0.5 centers the icon on the point rather than placing its bottom edge
        // there. The descriptor is built even when the map is null.
        BitmapDescriptor markerImg = BitmapDescriptorFactory.fromResource(markerResource);
        if (googleMap != null)
            googleMap.addMarker(new MarkerOptions()
                    .icon(markerImg)
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(trackEntity.getLatitude(), trackEntity.getLongitude())));
    }

    @Override
    public void addMarkerWithBitmap(TrackEntity trackEntity, Bitmap bitmap) {
        BitmapDescriptor markerImg = BitmapDescriptorFactory.fromBitmap(bitmap);
        if (googleMap != null)
            googleMap.addMarker(new MarkerOptions()
                    .icon(markerImg)
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(trackEntity.getLatitude(), trackEntity.getLongitude())));
    }

    @Override
    public void addMarkerAtPoint(LatLng latLng, int markerResource) {
        BitmapDescriptor markerImg = BitmapDescriptorFactory.fromResource(markerResource);
        if (googleMap != null)
            googleMap.addMarker(new MarkerOptions().icon(markerImg).anchor(0.5f, 0.5f).position(latLng));
    }

    @Override
    public void addSimpleBitmapMarker(TrackEntity trackEntity, Bitmap bitmap) {
        BitmapDescriptor markerImg = BitmapDescriptorFactory.fromBitmap(bitmap);
        // No anchor is set, so the library's default anchor places the icon relative to the point,
        // unlike the centered markers above.
        if (googleMap != null)
            googleMap.addMarker(new MarkerOptions()
                    .icon(markerImg)
                    .position(new LatLng(trackEntity.getLatitude(), trackEntity.getLongitude())));
    }

    @Override
    public void drawTrack(List<TrackEntity> trackPoints) {
        if (trackPoints != null && trackPoints.size() > 0 && googleMap != null) {
            // Kept in the field so that later addTrackPoint calls append to this same track.
            polyline = new PolylineOptions().width(12).color(trackColor);
            polyline.addAll(toLatLngList(trackPoints));
            googleMap.addPolyline(polyline);
        }
    }

    @Override
    public void drawTrackSegments(List<TrackEntity> track, List<TrackEntity> markers) {
        // Splits the track at each marker. With 10 points and markers at indices 3 and 6, it draws
        // 0..3, 4..6 and 7..9, with transparent links 3 to 4 and 6 to 7. An empty marker list
        // draws nothing.
        int startIndex = 0;
        int endIndex;
        int markerSize = markers.size();
        int trackSize = track.size();
        for (int i = 0; i < markerSize; ++i) {
            TrackEntity marker = markers.get(i);
            // indexOf finds the first element equal to the marker. Markers must come in track
            // order, because a marker earlier than startIndex makes subList's start exceed its
            // end, which throws.
            endIndex = track.indexOf(marker);
            if (endIndex < trackSize - 1) {
                googleMap.addPolyline(new PolylineOptions()
                        .addAll(toLatLngList(track.subList(startIndex, endIndex + 1))).color(trackColor));
            } else {
                // Here the marker is the last track point, and this sublist stops one point before
                // it.
                googleMap.addPolyline(new PolylineOptions()
                        .addAll(toLatLngList(track.subList(startIndex, endIndex))).color(trackColor));
            }

            // The next segment starts just after the split point, so the point at endIndex belongs
            // only to the segment before it.
            startIndex = endIndex + 1;
            // Connect the split point to the start of the next segment
            if (endIndex != trackSize - 1) {
                googleMap.addPolyline(new PolylineOptions()
                        .add(new LatLng(track.get(endIndex).getLatitude(), track.get(endIndex).getLongitude()),
                                new LatLng(track.get(startIndex).getLatitude(), track.get(startIndex).getLongitude()))
                        .color(unknownColor));
            }
            // After the last marker, the rest of the track is drawn only if at least two points
            // remain. A single trailing point gets no polyline.
            if (i == markerSize - 1) {
                if (startIndex < trackSize - 1) {
                    googleMap.addPolyline(new PolylineOptions()
                            .addAll(toLatLngList(track.subList(startIndex, trackSize))).color(trackColor));
                }
            }
        }
    }

    @Override
    public void addTrackPoint(TrackEntity trackPoint) {
        if (polyline == null)
            polyline = new PolylineOptions().width(12).color(trackColor);
        polyline.add(toLatLng(trackPoint));
        // Each call adds another polyline that holds every point so far. Lines added earlier stay
        // on the map until clearMap.
        googleMap.addPolyline(polyline);
    }

    @Override
    public void drawColoredTrack(List<TrackEntity> trackPoints) {
        TrackEntity preTrack;
        TrackEntity nextTrack;
        int tracksSize = trackPoints.size();
        // Starting at 1 pairs each point with the one before it. A list of fewer than two points
        // draws nothing.
        for (int i = 1; i < tracksSize; i++) {
            preTrack = trackPoints.get(i - 1);
            nextTrack = trackPoints.get(i);
            // Pairs whose first point has location type 2 are drawn transparent. The final pair is
            // excluded from this, so with 4 points, pair (2,3) is always colored.
            if (i != tracksSize - 1 && preTrack.getLocationType() != null && preTrack.getLocationType() == 2) {
                googleMap.addPolyline(new PolylineOptions().add(
                        new LatLng(preTrack.getLatitude(), preTrack.getLongitude()),
                        new LatLng(nextTrack.getLatitude(), nextTrack.getLongitude())).color(unknownColor));
            } else {
                // Sport mode comes from the pair's second point, while the slow/fast choice below
                // uses the first point's speed, with below 3 meaning slow.
                if (nextTrack.getSportMode() == 1) {
                    googleMap.addPolyline(new PolylineOptions().add(
                            new LatLng(preTrack.getLatitude(), preTrack.getLongitude()),
                            new LatLng(nextTrack.getLatitude(), nextTrack.getLongitude())).color(sportLineColor));
                } else {
                    googleMap.addPolyline(new PolylineOptions().add(
                            new LatLng(preTrack.getLatitude(), preTrack.getLongitude()),
                            new LatLng(nextTrack.getLatitude(), nextTrack.getLongitude())).color(
                            preTrack.getSpeed() < 3 ? slowLineColor : fastLineColor));
                }
            }
        }
    }

    @Override
    public void zoomToFitTrack(List<TrackEntity> trackPoints) {

        // get(0) means an empty list throws here, before any null check on the map.
        LatLngBounds bounds = new LatLngBounds.Builder().include(
                new LatLng(trackPoints.get(0).getLatitude(), trackPoints.get(0).getLongitude())).build();
        int intervalPointsTotal = 0;
        // Extend the bounds with every tenth point
        for (int i = 1; trackPoints.size() - 1 >= i; i += 10) {
            // Only indices 1, 11, 21 and so on are included. With 25 points, it uses 0, 1, 11 and
            // 21, and point 24 may fall outside the bounds.
            bounds = bounds.including(new LatLng(trackPoints.get(i).getLatitude(),
                    trackPoints.get(i).getLongitude()));
            intervalPointsTotal++;
        }

        // A single-point list adds no interval points, so the camera does not move.
        if (intervalPointsTotal > 0 && googleMap != null) {
            try {
                // Padding 0 fits the bounds to the map's edges. Failures while moving the camera
                // are reported through BugTagUtils instead of being thrown.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            } catch (Exception e) {
                BugTagUtils.reportException(new Throwable("谷歌地图：" + e.toString()));
            }
        }
    }

    @Override
    public void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void addColoredSquare(double lat, double lng, String color) {
        // The half-size, in degrees, shrinks as zoom grows. At zoom 16 it is 3, so the square
        // spans from 3 degrees below to 3 degrees above the point on each axis.
        double width = 18 - googleMap.getCameraPosition().zoom + 1;
        double height = width;
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse. Stroke
        // width 0 and a transparent stroke leave only the fill visible.
        googleMap.addPolygon(new PolygonOptions().addAll(buildSquare(new LatLng(lat, lng), width, height))
                .fillColor(Color.parseColor(color))
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0));
    }

    /**
     * Width offsets longitude and height offsets latitude as half-extents, so the sides are twice
     * these values. The corners run south-west, south-east, north-east, north-west.
     */
    public List<LatLng> buildSquare(LatLng latLng, double width, double height) {
        return Arrays.asList(
                new LatLng(latLng.latitude - height, latLng.longitude - width),
                new LatLng(latLng.latitude - height, latLng.longitude + width),
                new LatLng(latLng.latitude + height, latLng.longitude + width),
                new LatLng(latLng.latitude + height, latLng.longitude - width)
        );
    }

    private List<LatLng> toLatLngList(List<TrackEntity> trackEntities) {
        // The returned list is the shared buffer itself, so each call overwrites the result of the
        // previous one, including one returned to another instance.
        points.clear();
        for (TrackEntity trackPoint : trackEntities) {
            points.add(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude()));
        }
        return points;
    }

    private LatLng toLatLng(TrackEntity trackEntity) {
        return new LatLng(trackEntity.getLatitude(), trackEntity.getLongitude());
    }
}
