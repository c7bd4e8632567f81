/*
 * Serves as the process-wide application object: the main process fixes the UI locale, restores
 * the saved user and registers broadcast receivers, while other processes skip all of that. Shared
 * state (user, HTTP headers, last AMap fix, weather, China-area flag) lives on the single instance
 * returned by getInstance(). A one-shot AMap fix flows from startLocation through
 * MapLocationListener into saved coordinates, then into fetchWeather and setWeather. Connectivity
 * broadcasts drive migrateDataAndSync, and a GpsStatus listener turns satellite counts into
 * GpsEvent posts on the default EventBus.
 */
package com.ixmevia.hipal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.entity.GpsEvent;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.entity.WeatherEntity;
import com.ixmevia.hipal.helpers.CrashHandler;
import com.ixmevia.hipal.helpers.HubManagerHelper;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.outsystem.core.DatabaseHandler;
import com.ixmevia.hipal.outsystem.core.WebServicesClient;
import com.ixmevia.hipal.outsystem.model.HubApplicationModel;
import com.ixmevia.hipal.sports.SportDataService;
import com.ixmevia.hipal.sports.SportsMainService;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.SportRecordUtils;
import com.ixmevia.hipal.utils.ischina.IsChinaArea;
import com.ixmevia.hipal.wxapi.WeiXinHelper;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApplicationOutsystems extends Application {
    private ApplicationOutsystems.WifiReceiver wifiReceiver;
    private ApplicationOutsystems.ProcessReceiver processReceiver;
    public UserInfo userInfo;
    public WeatherEntity weather;
    public boolean hubEnabled = false;
    /**
     * Set only in the main-process branch of onCreate, so getInstance() returns null in any other
     * process of the app.
     */
    public static ApplicationOutsystems instance;
    /**
     * One mutable map shared by every caller of getHeaders(); auth entries are added by
     * updateAuthHeaders and partly removed by clearUserData.
     */
    private Map<String, String> headers = new HashMap();
    private RequestQueue requestQueue;
    LocationManager locationManager;
    private boolean gpsFixed = false;
    /**
     * Starts true, so useGaodeMap() reports true until the first successful AMap fix recomputes
     * it.
     */
    private boolean chinaArea = true;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    private AMapLocation location;
    /**
     * Registered and removed through registerGpsListener/unregisterGpsListener; keeps its own
     * GpsEvent and last satellite count across callbacks.
     */
    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        private GpsEvent gpsEvent = new GpsEvent(0);
        // Last satellite count seen, used so an event is posted only when the count changes.
        int satelliteCount = 0;

        public void onGpsStatusChanged(int event) {
            switch(event) {
                // GPS_EVENT_STOPPED and GPS_EVENT_FIRST_FIX are ignored; only
                // GPS_EVENT_SATELLITE_STATUS (4) updates the state.
                case 2:
                case 3:
                default:
                    break;
                case 4:
                    // Requires locationManager to be set, which registerGpsListener does before
                    // adding this listener.
                    GpsStatus gpsStatus = ApplicationOutsystems.this.locationManager.getGpsStatus((GpsStatus)null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    // Count the satellites used in the current fix
                    while(iters.hasNext() && count < maxSatellites) {
                        GpsSatellite s = (GpsSatellite)iters.next();
                        if(s.usedInFix()) {
                            ++count;
                        }
                    }

                    // Passes the number of satellites used in the fix, capped at
                    // getMaxSatellites().
                    this.updateGpsState(count);
            }

        }

        // Maps a count to state 0 (0–3, not fixed), 1 (4–10), 2 (11–14) or 3 (15+); for example 7
        // satellites gives state 1 and gpsFixed true.
        private void updateGpsState(int count) {
            if(count <= 3) {
                this.gpsEvent.setGpsState(0);
                ApplicationOutsystems.getInstance().setGpsFixed(false);
            } else {
                ApplicationOutsystems.getInstance().setGpsFixed(true);
            }

            if(3 < count && count < 11) {
                this.gpsEvent.setGpsState(1);
            }

            if(10 < count && count < 15) {
                this.gpsEvent.setGpsState(2);
            }

            if(count >= 15) {
                this.gpsEvent.setGpsState(3);
            }

            // The same GpsEvent object is reused and mutated; a repeat of 7 satellites posts
            // nothing, while going from 7 to 8 posts again even though the state stays 1.
            if(this.satelliteCount != count) {
                EventBus.getDefault().post(this.gpsEvent);
            }

            this.satelliteCount = count;
        }
    };

    public boolean isHubEnabled() {
        return this.hubEnabled;
    }

    public void setHubEnabled(boolean hubEnabled) {
        this.hubEnabled = hubEnabled;
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes, so
     * init work runs once, in the main process only.
     */
    public void onCreate() {
        super.onCreate();
        int pid = Process.myPid();
        String processName = "";
        this.getApplicationContext();
        ActivityManager mActivityManager = (ActivityManager)this.getSystemService("activity");
        List mActivityManagers = mActivityManager.getRunningAppProcesses();
        Iterator processNameAndPid = mActivityManagers.iterator();

        ActivityManager.RunningAppProcessInfo process;
        while(processNameAndPid.hasNext()) {
            process = (ActivityManager.RunningAppProcessInfo)processNameAndPid.next();
            if(process.pid == pid) {
                processName = process.processName;
            }
        }

        // Only the main process initialises the application
        if("com.ixmevia.hipal".equals(processName)) {
            Log.i("ApplicationOutsystems", "processName=" + processName + "：work");
            // Forces the locale: HK or TW devices get Locale.TAIWAN, English gets Locale.ENGLISH,
            // anything else (for example fr-FR) gets simplified Chinese.
            Configuration config = this.getResources().getConfiguration();
            String language = config.locale.getLanguage();
            String country = config.locale.getCountry();
            Log.i("ApplicationOutsystems", language + "-" + config.locale.getCountry());
            if(!"HK".equals(country) && !"TW".equals(country)) {
                if("en".equals(language)) {
                    config.locale = Locale.ENGLISH;
                } else {
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                }
            } else {
                config.locale = Locale.TAIWAN;
            }

            this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
            // Must be set before setUserInfo below, which reaches code that may call
            // getInstance().
            instance = this;
            // LogLevel.NONE silences every Logger call in the app.
            Logger.init("hipal").hideThreadInfo().logLevel(LogLevel.NONE);
            // Going through setUserInfo rewrites the same JSON back to prefs, refreshes the push
            // id and rebuilds the auth headers for the restored user.
            if(!TextUtils.isEmpty(PrefHelper.getString(this, "USERINFO", ""))) {
                this.setUserInfo((new Gson()).fromJson(PrefHelper.getString(this, "USERINFO", ""), UserInfo.class));
            }

            BugtagsOptions options = (new BugtagsOptions.Builder()).trackingLocation(true).trackingCrashLog(true).trackingConsoleLog(true).trackingUserSteps(true).crashWithScreenshot(true).versionName(MobileUtils.getAppVersionName(this)).versionCode(MobileUtils.getAppVersionCode(this)).build();
            Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0, options);
            WeiXinHelper.getInstance().register(this);
            CommonConstant.displayMetrics = this.getResources().getDisplayMetrics();
            // The welcome flag defaults to true and is not changed here, so these voice defaults
            // are written on every start until other code sets it to false.
            if(PrefHelper.getBoolean(this, "welcome", true)) {
                PrefHelper.putBoolean(this, "VOICE_DISTANCE_SETTING", true);
                PrefHelper.putFloat(this, "VOICE_DISTANCE", 1.0F);
                PrefHelper.putBoolean(this, "VOICE_TIME_SETTING", false);
                PrefHelper.putFloat(this, "VOICE_TIME", 0.0F);
            }

            TypefaceProvider.registerDefaultIconSets();
            CrashHandler.getInstance().init(this.getApplicationContext());
            // Both receivers are registered only in the main process; onTerminate unregisters
            // them.
            this.registerWifiReceiver();
            this.registerProcessReceiver();
        } else {
            Log.i("ApplicationOutsystems", "processName=" + processName + "-----work");
        }

    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * MultiDex must be installed before onCreate so classes in secondary dex files can load.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void onTerminate() {
        super.onTerminate();
        Logger.d("onTerminate");
        this.unregisterGpsListener();
        this.unregisterReceiver(this.wifiReceiver);
        this.unregisterReceiver(this.processReceiver);
    }

    /**
     * Lazily restores the user from the saved JSON; returns null when nothing is stored.
     */
    public UserInfo getUserInfo() {
        if(this.userInfo == null) {
            String info = PrefHelper.getString(this, "USERINFO", (String)null);
            if(!TextUtils.isEmpty(info)) {
                this.userInfo = GsonUtils.parseJson(info, UserInfo.class);
            }
        }

        return this.userInfo;
    }

    /**
     * Persists the user as JSON and updates the push id and request headers, so later getHeaders()
     * calls carry the new credentials.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        PrefHelper.putString(this, "USERINFO", (new Gson()).toJson(userInfo));
        MobileUtils.updatePushId(this, userInfo);
        this.updateAuthHeaders(userInfo);
    }

    public static ApplicationOutsystems getInstance() {
        return instance;
    }

    /**
     * With the hub enabled, uses the default web-service title; otherwise takes title and enabled
     * flag from the first stored hub application, if any.
     */
    public void initHubManager() {
        if(this.isHubEnabled()) {
            HubManagerHelper.getInstance().setTitle(WebServicesClient.defaultTitle);
        } else {
            DatabaseHandler handler = new DatabaseHandler(this.getApplicationContext());
            List<HubApplicationModel> applications = handler.getApplications();
            if(applications != null && applications.size() > 0) {
                HubApplicationModel model = applications.get(0);
                if(model != null) {
                    HubManagerHelper.getInstance().setTitle(model.getTitle());
                    HubManagerHelper.getInstance().setEnabled(model.isEnabled());
                }
            }

            // The handler is closed whether or not any application was found.
            handler.close();
        }

    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService("connectivity");
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Creates the Volley queue once, under the class lock, and reuses it for every later request.
     */
    public RequestQueue getRequestQueue() {
        if(this.requestQueue == null) {
            synchronized(ApplicationOutsystems.class) {
                if(this.requestQueue == null) {
                    this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
                }
            }
        }

        return this.requestQueue;
    }

    /**
     * Cancels only requests tagged with the context's simple class name, so callers must tag
     * requests that way for this to reach them.
     */
    public void cancelRequests(Context cxt) {
        this.getRequestQueue().cancelAll(cxt.getClass().getSimpleName());
    }

    /**
     * Refreshes Accept-Language from the current locale on every call, then hands out the shared
     * map itself.
     */
    public Map<String, String> getHeaders() {
        this.updateLanguageHeader();
        return this.headers;
    }

    /**
     * Does nothing unless both token and user id are non-empty, so earlier auth headers stay in
     * place for an incomplete user.
     */
    public void updateAuthHeaders(UserInfo userInfo) {
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getLoginToken()) && !TextUtils.isEmpty(userInfo.getUserId())) {
            this.headers.put("loginName", userInfo.getUserId());
            this.headers.put("accessToken", userInfo.getLoginToken());
            this.headers.put("system", MobileUtils.getMobileInfoJson(this));
            this.headers.put("appVersion", "android_" + MobileUtils.getAppVersionName(this));
            this.headers.put("Accept-Encoding", "gzip,deflate");
        }

    }

    public void updateLanguageHeader() {
        String lanageCode = this.getResources().getConfiguration().locale.getLanguage();
        String countryCode = this.getResources().getConfiguration().locale.getCountry();
        String language = countryCode;
        if(!TextUtils.isEmpty(lanageCode)) {
            // Locale zh plus country CN gives "zh-CN"; an empty country gives just "zh"; an empty
            // language falls back to the country alone.
            language = TextUtils.isEmpty(countryCode)?lanageCode:lanageCode + "-" + countryCode;
        }

        this.headers.put("Accept-Language", language);
    }

    /**
     * Signs the user out locally: prefs, analytics profile, auth headers, the SportRecordUtils
     * singleton and the cached user.
     */
    public void clearUserData() {
        PrefHelper.remove(this, "USERINFO");
        PrefHelper.remove(this, "PUSH_MESSAGES");
        PrefHelper.remove(this, "ACTIVITY_CAECH_DATA");
        PrefHelper.remove(this, "SIGN_DATA");
        // Clears all remaining prefs too, including coordinates and the voice settings written in
        // onCreate.
        PrefHelper.clear(this);
        MobclickAgent.onProfileSignOff();
        // Only the login headers are dropped; system, appVersion and Accept-Encoding remain in the
        // map.
        this.headers.remove("loginName");
        this.headers.remove("accessToken");
        if(SportRecordUtils.getInstance(this) != null) {
            SportRecordUtils.getInstance(this);
            SportRecordUtils.setInstance((SportRecordUtils)null);
        }

        this.userInfo = null;
    }

    public void migrateDataAndSync() {
        // Move the old database over first, then check again
        if(this.getDatabasePath("HipalDao").exists()) {
            try {
                DbUtils dbUtils = DbUtils.getInstance(this);
                dbUtils.copyDatebase(this);
                this.deleteDatabase("HipalDao");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t("haha").d(e.toString());
                // On a copy failure the old database is kept and no sync is started.
                return;
            }

            // The second pass finds the old database gone and falls through to the sync check.
            this.migrateDataAndSync();
        } else if(MobileUtils.isNetworkAvailable(this) && TextUtils.isEmpty(PrefHelper.getString(this, "OLD_SPORT_RECORID", "")) && getInstance().getUserInfo() != null && !TextUtils.isEmpty(getInstance().getUserInfo().getUserId()) && !PrefHelper.getBoolean(this, "SPORTTING", false) && !MobileUtils.isServiceRunning(this, SportsMainService.class)) {
            Intent serviceIntent = new Intent(this, SportDataService.class);
            Logger.t(ApplicationOutsystems.class.getSimpleName()).d("go to sync data");
            this.startService(serviceIntent);
        }

    }

    /**
     * Every connectivity change reaches WifiReceiver, which may trigger migration and sync.
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.wifiReceiver = new ApplicationOutsystems.WifiReceiver();
        this.registerReceiver(this.wifiReceiver, intentFilter);
    }

    /**
     * Without fine-location permission the listener is not added and no GPS events are posted.
     */
    public void registerGpsListener() {
        Logger.t(ApplicationOutsystems.class.getSimpleName()).d("registerGpsListner");
        if(this.locationManager == null) {
            this.locationManager = (LocationManager)this.getSystemService("location");
        }

        if(ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            this.locationManager.addGpsStatusListener(this.gpsStatusListener);
        }

    }

    /**
     * Does nothing if registerGpsListener never ran, since locationManager is still null.
     */
    public void unregisterGpsListener() {
        Logger.t(ApplicationOutsystems.class.getSimpleName()).d("unRegisterGpsListner");
        if(this.locationManager != null) {
            this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
        }
    }

    public void setGpsFixed(boolean gpsFixed) {
        this.gpsFixed = gpsFixed;
    }

    public boolean isChinaArea() {
        return this.chinaArea;
    }

    public void setChinaArea(boolean chinaArea) {
        this.chinaArea = chinaArea;
    }

    public AMapLocation getLocation() {
        return this.location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    public UserInfo getCurrentUser() {
        return this.getUserInfo();
    }

    // Last fix of the AMap location client (null until the first fix).
    public AMapLocation getLastLocation() {
        return this.location;
    }

    // City of the last fix; its city code goes into new sport records.
    public AMapLocation getCityInfo() {
        return this.location;
    }

    // Gaode (AMap) inside China, Google Maps outside.
    public boolean useGaodeMap() {
        return this.chinaArea;
    }

    // The application keeps no Google API client of its own.
    public boolean isGoogleApiConnected() {
        return false;
    }

    // The sport screen covers NavigationActivity, which stops listening to GPS status in onStop.
    public void onSportResume() {
        this.registerGpsListener();
    }

    public void onSportFinish() {
        this.unregisterGpsListener();
    }

    /**
     * Builds a new client on every call and asks for one high-accuracy fix with address and mock
     * locations disabled; the result arrives in MapLocationListener.
     */
    public void startLocation() {
        this.locationClient = new AMapLocationClient(this.getApplicationContext());
        this.locationClient.setLocationListener(new ApplicationOutsystems.MapLocationListener());
        this.locationOption = new AMapLocationClientOption();
        this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        this.locationOption.setNeedAddress(true);
        this.locationOption.setOnceLocation(true);
        this.locationOption.setWifiActiveScan(true);
        this.locationOption.setMockEnable(false);
        this.locationOption.setInterval(1001L);
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.startLocation();
    }

    public WeatherEntity getWeather() {
        return this.weather;
    }

    public void setWeather(WeatherEntity weather) {
        this.weather = weather;
    }

    public void refreshWeather() {
        this.fetchWeather((ApplicationOutsystems.OnWeatherChangeListener)null);
    }

    /**
     * Needs a signed-in user, because it reads getUserInfo().getUserId() directly; the position
     * comes from the lat/lon prefs, 0,0 if none is saved.
     */
    public void fetchWeather(final ApplicationOutsystems.OnWeatherChangeListener listener) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            public void onResponse(String response) {
                this.handleWeatherResponse(response);
            }

            // Parses the body as ResponseEntity<WeatherEntity>; on success stores the first data
            // item on the application and notifies the listener, if one was given.
            public void handleWeatherResponse(String response) {
                if(response != null) {
                    ResponseEntity responseEntity = (ResponseEntity)GsonUtils.parseJsonType(response, (new TypeToken<ResponseEntity<WeatherEntity>>() {
                    }).getType());
                    if(responseEntity.getSuccess()) {
                        WeatherEntity weatherEntity = (WeatherEntity)responseEntity.getData().get(0);
                        Logger.t(ApplicationOutsystems.class.getSimpleName()).d("weather : " + weatherEntity.toString());
                        ApplicationOutsystems.getInstance().setWeather(weatherEntity);
                        if(listener != null) {
                            listener.onWeatherChanged(weatherEntity);
                        }
                    } else {
                        // A failed response only has its error code read; the stored weather is
                        // left unchanged.
                        JsonUtils.getErrorCode(response);
                    }
                }

            }
        };
        // Uses the last position stored by the location listener
        LatLng point = new LatLng(PrefHelper.getFloat(this, "lat", 0.0F), PrefHelper.getFloat(this, "lon", 0.0F));
        // The saved floats widen to double, so 31.2f prints as 31.200000762939453 in this string.
        String latLng = point.latitude + "," + point.longitude;
        AccountAPI.getWeather(this, getInstance().getUserInfo().getUserId(), latLng, responseListener);
    }

    private void registerProcessReceiver() {
        IntentFilter intentFilter = new IntentFilter("PROCESS_ACTION_POINT");
        this.processReceiver = new ApplicationOutsystems.ProcessReceiver();
        this.registerReceiver(this.processReceiver, intentFilter);
    }

    /**
     * Only fixes with error code 0 are used; each one saves lat/lon to prefs, recomputes the China
     * flag, stores the fix and refreshes weather when online.
     */
    public class MapLocationListener implements AMapLocationListener {
        public MapLocationListener() {
        }

        public void onLocationChanged(AMapLocation aMapLocation) {
            if(aMapLocation != null) {
                if(aMapLocation.getErrorCode() == 0) {
                    PrefHelper.putFloat(ApplicationOutsystems.this, "lat", (float)aMapLocation.getLatitude());
                    PrefHelper.putFloat(ApplicationOutsystems.this, "lon", (float)aMapLocation.getLongitude());
                    // This flag decides useGaodeMap() for the rest of the session, until the next
                    // fix.
                    ApplicationOutsystems.this.setChinaArea(IsChinaArea.isInChinaArea((float)aMapLocation.getLatitude(), (float)aMapLocation.getLongitude()));
                    Logger.t(ApplicationOutsystems.class.getSimpleName()).d("LocationType : " + aMapLocation.getLocationType() + "   " + "isC : " + ApplicationOutsystems.this.chinaArea);
                    ApplicationOutsystems.this.setLocation(aMapLocation);
                    if(MobileUtils.isNetworkAvailable(ApplicationOutsystems.this.getApplicationContext())) {
                        ApplicationOutsystems.this.refreshWeather();
                    }
                }
            }

        }
    }

    public interface OnWeatherChangeListener {
        void onWeatherChanged(WeatherEntity weather);
    }

    /**
     * Forwards the int extra of a PROCESS_ACTION_POINT broadcast (0 if absent) to the server for
     * the current user and only logs the response.
     */
    public class ProcessReceiver extends BroadcastReceiver {
        public ProcessReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("PROCESS_ACTION_POINT")) {
                final int processId = intent.getIntExtra("PROCESS_ACTION_POINT", 0);
                Logger.t("@@").d("ProcessReceiver ： " + processId);
                AccountAPI.submitActionPoint(getInstance(), getInstance().getUserInfo().getUserId(), processId, new Response.Listener<String>() {
                    public void onResponse(String response) {
                        this.logResponse(response);
                    }

                    public void logResponse(String response) {
                        Logger.t("@@").d("ProcessReceiver ： " + processId + "  " + response);
                    }
                });
            }

        }
    }

    public class WifiReceiver extends BroadcastReceiver {
        public WifiReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Type 1 is Wi-Fi and type 0 is mobile data; only a connected network of either type
            // triggers migration and sync.
            boolean networkConnection = info != null && (info.getType() == 1 || info.getType() == 0) && info.isConnected();
            if(networkConnection) {
                ApplicationOutsystems.this.migrateDataAndSync();
            }

        }
    }
}
