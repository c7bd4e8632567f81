/*
 * Lets the user pick a place on a map for a CircleEntity and returns the entity to the caller.
 * onCreate uses the stored last position to decide whether the device is in China. That flag
 * chooses, everywhere, between an AMap fragment with AMap's remote reverse geocoding and a Google
 * Maps fragment with the platform Geocoder. Once the map is ready, showInitialLocation places a
 * marker at the stored device position (type 0) or at the entity's saved point. Each later tap
 * moves the marker and refills the address. The address text and coordinates are written into the
 * CircleEntity, which the save button sends back.
 */
package com.ixmevia.hipal.group;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.gms.maps.GoogleMap;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.helpers.FragmentHelper;
import com.ixmevia.hipal.map.GaodeSportingMapFragment;
import com.ixmevia.hipal.map.GoogleSportingMapFragment;
import com.ixmevia.hipal.map.IMap;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ischina.IsChinaArea;

import java.util.List;

public class GroupPlacceActivity extends BasicActivity {
    /**
     * Only one of aMap or googleMap is set, depending on inChina; iMap is the map-neutral wrapper
     * both branches use to clear, move and mark.
     */
    AMap aMap;
    UiSettings uiSettings;
    GoogleMap googleMap;
    CircleEntity circleEntity;
    @InjectView(R.id.input)
    EditText input;
    @InjectView(R.id.search_icon)
    ImageView searchIcon;
    @InjectView(R.id.sportMapContent)
    LinearLayout sportMapContent;
    private GaodeSportingMapFragment gaodeMapFragment;
    private GoogleSportingMapFragment googleMapFragment;

    /**
     * Read from the intent; 0 means start at the stored device position, and any other value means
     * show the entity's saved address and point.
     */
    private int type;
    /**
     * Set in onCreate before initMap and not changed afterwards, so the map type, tap handler and
     * geocoder always agree.
     */
    private boolean inChina = true;//是否是国内地址
    /**
     * Created on the first remote lookup and reused afterwards.
     */
    private GeocodeSearch geocodeSearch;
    IMap iMap;

    /**
     * Ellipsoid constants used by convertToGcj02 to scale the offsets; radianPi is the pi used for
     * degree-to-radian steps and inside the transform sines.
     */
    public static double pi = 3.14159265358979324;
    public static double semiMajorAxis = 6378245.0;
    public static double eccentricitySquared = 0.00669342162296594323;
    private double radianPi = 3.1415926535897932384626;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_place_layout);
        ButterKnife.inject(this);
        // Runs before initMap because initMap and every later step branch on inChina; missing
        // prefs are read as 0.
        inChina = IsChinaArea.isInChina(PrefHelper.getFloat(this, "lat", 0f), PrefHelper.getFloat(this, "lon", 0f));
        // Must come before initMap, because the map-ready callbacks read type and circleEntity.
        loadIntentExtras();
        initMap();
        initTitle();
    }

    @OnClick({R.id.search_cancel, R.id.btn_seva})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_cancel:
                input.setText("");
                break;
            case R.id.btn_seva://保存设置结果
                // Appending "" turns the Editable into a String; whatever is in the box is saved,
                // typed or looked up.
                circleEntity.setBase(input.getText() + "");
                Bundle build = new Bundle();
                build.putSerializable("circleEntity", circleEntity);
                // The result code is 0, the value of RESULT_CANCELED, so the caller has to look
                // for the circleEntity extra rather than test for RESULT_OK.
                setResult(0, new Intent().putExtras(build));
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Leaving by the home button sets no result, so the caller gets no entity back.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadIntentExtras() {
        // getExtras() must not be null and the entity extra is required; type defaults to 0.
        circleEntity = (CircleEntity) getIntent().getExtras().get("circleEntity");
        type = getIntent().getIntExtra("type", 0);
    }

    private void initTitle() {
        setupToolbar(getResources().getString(R.string.group_place));
    }

    private void initMap() {
        if (inChina) { // 高德地图
            gaodeMapFragment = new GaodeSportingMapFragment();
            // Taps and the first marker are handled only after aMap and iMap are assigned, since
            // both use them.
            gaodeMapFragment.setOnMapReadyListener(new IMap.OnMapReady<AMap>() {
                @Override
                public void onMapReady(IMap iMap1, AMap polylineMap) {
                    iMap = iMap1;
                    aMap = polylineMap;
                    iMap.setZoomControlsEnabled(false);
                    uiSettings = aMap.getUiSettings();
                    uiSettings.setZoomGesturesEnabled(true);
                    uiSettings.setScrollGesturesEnabled(true);
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    aMap.setMyLocationEnabled(false);
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    bindMapClick();
                    showInitialLocation();
                }
            });
            // The chosen fragment fills the sportMapContent container; nothing map-related runs
            // until its ready callback.
            FragmentHelper.addFragment(getSupportFragmentManager(), gaodeMapFragment, R.id.sportMapContent);
        } else { // Google Map
            googleMapFragment = new GoogleSportingMapFragment();
            googleMapFragment.setOnMapReadyListener(new IMap.OnMapReady<GoogleMap>() {
                @Override
                public void onMapReady(IMap iMap1, GoogleMap map) {
                    iMap = iMap1;
                    googleMap = map;
                    // The Google branch waits for the map to finish loading before binding taps
                    // and placing the first marker.
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            bindMapClick();
                            showInitialLocation();
                        }
                    });
                }
            });
            FragmentHelper.addFragment(getSupportFragmentManager(), googleMapFragment, R.id.sportMapContent);
        }
    }

    final void showInitialLocation() {
        // Floats from prefs widen to double; if either value is exactly 0, nothing is drawn and
        // the entity keeps its values.
        if (type == 0) {
            double currentLat = PrefHelper.getFloat(this, "lat", 0f);
            double currentLon = PrefHelper.getFloat(this, "lon", 0f);
            if (currentLat != 0 && currentLon != 0) {
                // Each map takes its own point type.
                Object point = inChina ? new LatLng(currentLat, currentLon) : new com.google.android.gms.maps.model.LatLng(currentLat, currentLon);
                iMap.clearMap();
                iMap.animateToPoint(point);
                iMap.addMarkerAtPoint(point, R.drawable.sport_map_endmarker_icon);
                // convertToGcj02 writes shifted coordinates into circleEntity; in China they stay,
                // while outside China the raw values set below replace them.
                convertToGcj02(currentLat, currentLon);
                if (inChina) {
                    reverseGeocodeRemote(currentLat, currentLon);
                } else {
                    reverseGeocode(currentLat, currentLon);
                    // The Google map keeps the raw position, as its tap does.
                    circleEntity.setLat(currentLat + "");
                    circleEntity.setLng(currentLon + "");
                }
            }
        } else {
            // When editing an existing place, the saved address fills the box and the marker goes
            // to the saved point, with no lookup and no camera move.
            input.setText(circleEntity.getBase());
            if (!(TextUtils.isEmpty(circleEntity.getLat()) || TextUtils.isEmpty(circleEntity.getLng()))) {
                // parseDouble throws on text that is not numeric. Both maps take the stored point as
                // it is, and circleEntity keeps the stored strings.
                double lat = Double.parseDouble(circleEntity.getLat()), lng = Double.parseDouble(circleEntity.getLng());
                Object latLng = inChina ? new LatLng(lat, lng) : new com.google.android.gms.maps.model.LatLng(lat, lng);
                iMap.clearMap();
                iMap.addMarkerAtPoint(latLng, R.drawable.sport_map_endmarker_icon);
            }
        }
    }

    final void bindMapClick() {
        if (inChina) {
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    iMap.clearMap();
                    iMap.addMarkerAtPoint(latLng, R.drawable.sport_map_endmarker_icon);
                    // In China the lookup is asynchronous and the entity gets the shifted values
                    // from convertToGcj02; the Google branch stores the tapped point as given.
                    reverseGeocodeRemote(latLng.latitude, latLng.longitude);
                    convertToGcj02(latLng.latitude, latLng.longitude);
                }
            });
        } else {
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                    iMap.clearMap();
                    iMap.addMarkerAtPoint(latLng, R.drawable.sport_map_endmarker_icon);
                    reverseGeocode(latLng.latitude, latLng.longitude);
                    circleEntity.setLng(latLng.longitude + "");
                    circleEntity.setLat(latLng.latitude + "");
                }
            });
        }
    }

    final void reverseGeocode(double latitude, double longitude) {
        // Synchronous lookup used only on the Google branch; an I/O error or an empty result list
        // is caught and passed to BugTagUtils.reportException, leaving the box unchanged.
        Geocoder geocoder = new Geocoder(this);

        try {
            // Asks for up to 5 matches but uses only the first.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);
            Address address = addresses.get(0);

            String addrFragment = "";
            // Indices from 0 up to, but not including, the max index are scanned and the first
            // non-empty line is kept; with a max index of 0 or -1 the loop does not run.
            int lastAddressLine = address.getMaxAddressLineIndex();
            for (int i = 0; i < lastAddressLine; i++) {
                if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                    addrFragment = address.getAddressLine(i);
                    break;
                }
            }

            String addressString;
            // Locality alone when no line was found, otherwise locality followed directly by that
            // line; an empty or null result leaves the box and entity unchanged.
            if (TextUtils.isEmpty(addrFragment)) {
                addressString = address.getLocality();
            } else {
                addressString = address.getLocality() + addrFragment;
            }

            if (!TextUtils.isEmpty(addressString)) {
                input.setText(addressString);
                circleEntity.setBase(addressString);
            }
        } catch (Exception e) {
            BugTagUtils.reportException(e);
        }
    }

    final void reverseGeocodeRemote(double latitude, double longitude) {
        // The listener is replaced on each call, so results of earlier pending queries reach the
        // newest listener, which does the same work.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
        }
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // Searches within 1000 metres of the point, with the point given in AMap's own coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // 1000 is success; a failed search comes without a result.
                if (rCode != 1000) {
                    return;
                }
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                if (!TextUtils.isEmpty(address)) {
                    input.setText(address);
                    circleEntity.setBase(address);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        // Returns at once and the listener runs later, so the box can change after further taps.
        geocodeSearch.getFromLocationAsyn(query);
    }

    // 按GCJ-02(火星坐标系)偏移量反算近似的WGS-84(地球坐标系)坐标, 结果同时写入circleEntity
    public LatLng convertToGcj02(double lat, double lon) {
        // Both offsets come from the polynomial transforms evaluated at the point shifted by 105
        // in longitude and 35 in latitude.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLng(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * radianPi;
        double magic = Math.sin(radLat);
        // magic is 1 − e²·sin²φ, and magic·sqrtMagic is its 1.5 power, so dLat is divided by
        // a(1−e²)/(1−e²sin²φ)^1.5 times pi, and dLon by a/√(1−e²sin²φ)·cosφ times pi.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        // Reflecting about the input gives lat − dLat: for lat 30 and dLat 0.002, mgLat is 30.002,
        // then 60 − 30.002 = 29.998; longitude works the same way.
        mgLat = lat * 2 - mgLat;
        mgLon = lon * 2 - mgLon;
        // Every call overwrites the entity's coordinates, which showInitialLocation and the AMap
        // tap handler rely on.
        circleEntity.setLat(mgLat + "");
        circleEntity.setLng(mgLon + "");
        return new LatLng(mgLat, mgLon);
    }

    private double transformLat(double x, double y) {
        // x and y are the shifted longitude and latitude; sqrt(|x|) keeps the root defined for
        // negative x, and the sine terms add periodic corrections.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * radianPi) + 20.0 * Math.sin(2.0 * x * radianPi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * radianPi) + 40.0 * Math.sin(y / 3.0 * radianPi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * radianPi) + 320 * Math.sin(y * radianPi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private double transformLng(double x, double y) {
        // Same form as transformLat, with x leading the main terms and its own coefficients.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * radianPi) + 20.0 * Math.sin(2.0 * x * radianPi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * radianPi) + 40.0 * Math.sin(x / 3.0 * radianPi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * radianPi) + 300.0 * Math.sin(x / 30.0 * radianPi)) * 2.0 / 3.0;
        return ret;
    }
}
