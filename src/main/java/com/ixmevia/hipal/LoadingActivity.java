/*
 * Runs the launch screen and decides where the app goes next. A first launch goes to the guide
 * page. Without a matching local user it goes to login or register, and when the starting intent
 * carries all four enterprise extras it runs an enterprise login. A known user with a last sport
 * record gets that record rebuilt from its stored track points and resumed. Most steps are delayed
 * messages or runnables on one handler, so each decision reaches the screen one to three seconds
 * later, and onDestroy drops most pending ones. When no sport is resumed, a splash advertisement
 * request picks AdvertisingActivity or NavigationActivity.
 */
package com.ixmevia.hipal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.api.BaseAPI;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.SportEntity;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.response.ResponseParser;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;
import com.ixmevia.hipal.modules.cheats.CheastUtil;
import com.ixmevia.hipal.modules.sport.sporting.GoogleSportingMainActivity;
import com.ixmevia.hipal.service.BaiduLocationService;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.DialogUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.VersonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

    public static final String LAST_CRASH_TIME_KEY = "app_last_crash_time";

    /**
     * Message codes for the handler below. Code 8 is handled there as a bare literal, so any new
     * code must avoid 1 to 5 and 8.
     */
    private static final int AUTO_SUPPLEMENT_DATA = 1;
    private static final int GOTO_LOGINORREGISTER_PAGE = 2;
    private static final int GOTO_GUIDE_PAGE = 3;

    /**
     * Public so other classes can reuse the same code. Here it is only sent from ContinueSporting,
     * three seconds after GPSService is started.
     */
    public static final int SEND_BROADCAST = 4;

    private Context context;

    private AccountAPI accountApi;
    private SharedPreferences sp;
    private SharedPreferences sharePref;
    private RecordAndTrackDao DBDao;

    private Intent serviceIntent;

    /**
     * These four are overwritten by getStringExtra in isEnterpriseLogin, so after onCreate each
     * may be null rather than "".
     */
    private String email = "";
    private String cloudType = "";
    private String eId = "";
    private String openId = "";

    private RecordAndTrackUtils rtu;

    /**
     * Copied from the last record in autoSupplementData. A case-insensitive "CN" selects the Baidu
     * screen and Baidu points; any other value, including "", selects GoogleSportingMainActivity.
     */
    private String lastSportCountryCode = "";
    private Intent BaiduLocationIntent;

    /**
     * Bounding box of the rebuilt track, filled in AutoSupplement. A minLat of 0 is the "not
     * seeded" marker, so the first processed point copies its coordinates into all four fields.
     */
    private double minLat = 0;
    private double minLon;
    private double maxLat;
    private double maxLon;
    /**
     * Read from the "pictrueInfo" preferences in onCreate. howShow compares pictureUrl with the
     * url of the current advertisement to decide whether the cached picture can be shown.
     */
    private String pictureUrl;
    private String picture;

    private static final int ADVERTISING = 5;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Every
     * case below, including the posted supplement runnable, therefore runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Unpacks the record id, sport type and step count packed by autoSupplementData.
                // It then posts the rebuild runnable to this same handler, so the database work
                // runs on a later turn of the main loop.
                case AUTO_SUPPLEMENT_DATA:
                    String recordId = (String) msg.obj;
                    int sportType = msg.arg1;
                    int steps = msg.arg2;
                    AutoSupplementDataRunnable auto = new AutoSupplementDataRunnable(
                            recordId, sportType, steps);
                    handler.post(auto);
                    break;

                case GOTO_LOGINORREGISTER_PAGE:
                    finish();
                    Intent intent = new Intent(LoadingActivity.this,
                            LoginOrRegisterActivity.class);
                    startActivity(intent);
                    break;

                // The extras are attached only when all four are non-null, the same condition
                // isEnterpriseLogin uses to set Constants.isVvLogin.
                case GOTO_GUIDE_PAGE:
                    final Intent gotoGuidePageIntent = new Intent(
                            LoadingActivity.this, GuidePage.class);
                    if (email != null && cloudType != null && eId != null
                            && openId != null) {
                        gotoGuidePageIntent.putExtra("email", email);
                        gotoGuidePageIntent.putExtra("cloudType", cloudType);
                        gotoGuidePageIntent.putExtra("eId", eId);
                        gotoGuidePageIntent.putExtra("openId", openId);
                    }
                    startActivity(gotoGuidePageIntent);
                    finish();
                    break;

                // A broadcast with action "com.service.pending" and extra sportTag "sporting". It
                // is queued by ContinueSporting after it starts GPSService.
                case SEND_BROADCAST:
                    Intent serviceIntent = new Intent("com.service.pending");
                    serviceIntent.putExtra("sportTag", "sporting");
                    sendBroadcast(serviceIntent);
                    break;
                // The map is the first advertisement entry chosen in getPictureUrl; howShow uses
                // its "url", "start" and "end" values.
                case ADVERTISING:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    howShow(map);
                    break;

                // No code in this class sends what 8. The handler is handed to
                // CheastUtil.requestAdvertisingPicture in requestAdvertising, and any message 8
                // that reaches it opens AdvertisingActivity.
                case 8:
                    String path = (String) msg.obj;
                    intoApk(AdvertisingActivity.class);
                    break;
            }
        }
    };


    /**
     * Final step for every path that does not resume a sport. It is posted with a delay and starts
     * the splash advertisement request, which then picks the next screen.
     */
    private Runnable myStartActivity = new Runnable() {
        @Override
        public void run() {
            getPictureUrl();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        Crashlytics.start(this);

        mCopyDB2SDcard();

        // The cached splash url is loaded here, before any advertisement response arrives, because
        // howShow reads pictureUrl unguarded.
        sharePref = getSharedPreferences("pictrueInfo", Context.MODE_PRIVATE);
        pictureUrl = sharePref.getString("url", "");
        picture = sharePref.getString("pictrue", "");
        // The Baidu location service starts only when the device lists a GPS provider. Otherwise a
        // toast is shown and start-up continues normally.
        if (hasGPSDevice(this)) {

            BaiduLocationIntent = new Intent(LoadingActivity.this, BaiduLocationService.class);
            startService(BaiduLocationIntent);
        } else {
            ToastUtils.ShowTextToastShort(this, getString(R.string.no_gps));
        }

        accountApi = new AccountAPI();
        // With no base URL yet and a network available, the server configuration is requested with
        // code 1003. resultBack then passes the reply to parseUrlJson, which sets
        // BaseAPI.BASE_URL. Without a network the URL simply stays empty.
        if ("".equals(BaseAPI.BASE_URL)) {
            if (NetworkUtils.isNetwork(this)) {
                context = MyApplication.getInstance();
                accountApi.executeSystemConfigUrl(AppConfig.getEnvironment(),
                        this, 1003);
            }
        }

        isEnterpriseLogin();

        sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        DBDao = new RecordAndTrackDao();
        rtu = new RecordAndTrackUtils(this);
        Constants.applicationContext = this.getApplicationContext();

        // On a first launch the advertisement is fetched in advance with no handler, and the guide
        // page opens after 2000 ms no matter what that fetch returns.
        if (VersonUtils.isFirstLogin(this)) {
            requestAdvertising(null);
            Message msg = Message.obtain();
            msg.what = GOTO_GUIDE_PAGE;
            handler.sendMessageDelayed(msg, 2000);
        } else {
            String uid = UserLoginHelper.getLocalUid(this);
            // An empty uid means there is no local login. An enterprise start logs in with request
            // code 1008, answered in resultBack; otherwise the login page opens after 2000 ms.
            if ("".equalsIgnoreCase(uid)) {// 初始状态
                if (Constants.isVvLogin) {
                    accountApi.CompanyLogin(email, cloudType, eId, openId, this, 1008);
                } else {
                    Message msg = Message.obtain();
                    msg.what = GOTO_LOGINORREGISTER_PAGE;
                    handler.sendMessageDelayed(msg, 2000);
                }

            } else {
                // The uid "-100" is the guest id; isSameUser and getLoginUserInfo both treat it
                // specially.
                Constants.uid = uid;
                if (isSameUser(uid)) {// 判断是否是同一个用户，影响是否进行数据补全
                    // 获取当前登录用户的数据信息
                    MyApplication.getInstance().setLoginUserInfo(
                            getLoginUserInfo(uid));
                    autoSupplementData();
                } else {// 不是相同的用户.登录页面的UI
                    // A uid that does not match the saved "userId" is dropped before the login
                    // page is shown, so later screens do not start with a stale Constants.uid.
                    Constants.uid = "";
                    Message msg = Message.obtain();
                    msg.what = GOTO_LOGINORREGISTER_PAGE;
                    handler.sendMessageDelayed(msg, 2000);
                }
            }
        }
    }

    /**
     * Runs on a new thread so the file copy does not block start-up. The copy is made only when
     * the source database exists and "mycopy.db" is not yet in the files directory, so it happens
     * once until that copy is removed.
     */
    private void mCopyDB2SDcard() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    File file = new File(
                            "/data/data/com.ixmevia.hipal/databases/hipal.db");
                    File filePath = getFilesDir();
                    File file2 = new File(filePath, "mycopy.db");
                    // Creates the files directory if it is missing, so the FileOutputStream below
                    // can create the target file.
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }

                    if (file.exists() && !file2.exists()) {
                        Log.i("dev1", "开始复制数据库");
                        FileInputStream fis = new FileInputStream(file);
                        FileOutputStream fos = new FileOutputStream(file2);
                        // Copies in 1024-byte chunks until read returns no more bytes. Any
                        // exception is printed and the activity goes on.
                        byte[] by = new byte[1024];
                        int len;
                        while ((len = fis.read(by)) > 0) {
                            fos.write(by, 0, len);
                            fos.flush();
                        }
                        Log.i("dev1", "数据库复制完成");

                        fis.close();
                        fos.close();
                    }

                } catch (Exception e) {
                    System.out.println("dev2 copy-->" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("NavigationActivity execute---");
    }

    /**
     * execute auto supplimentData
     */
    private void autoSupplementData() {
        System.out.println("自动补全  execute--->" + Constants.uid);
        if (TextUtils.isEmpty(Constants.uid)) {
            Constants.uid = sp.getString("userId", "");
        }

        // Whether the returned record is still in progress is decided inside getLastRecordByUid.
        // This method resumes whatever record it returns.
        RecordEntity lastRecord = DBDao.getLastRecordByUid(Constants.uid);

        if (lastRecord != null) {// 有对应的lastRecord存在
            int sportType = lastRecord.getSportType();
            int stepCount = lastRecord.getSteps();
            String rid = lastRecord.getRid();
            // Stored before the message is sent because both AutoSupplement and ContinueSporting
            // read it to choose between the Baidu and Google paths.
            lastSportCountryCode = lastRecord.getCountryCode();

            Message msg = Message.obtain();
            msg.what = AUTO_SUPPLEMENT_DATA;
            msg.arg1 = sportType;
            msg.arg2 = stepCount;
            msg.obj = rid;
            handler.sendMessageDelayed(msg, 1000);
        } else {
            handler.postDelayed(myStartActivity, 1500);
        }
    }

    /**
     * check whether it's a enterpise login
     */
    private void isEnterpriseLogin() {
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        cloudType = intent.getStringExtra("cloudType");
        eId = intent.getStringExtra("eId");
        openId = intent.getStringExtra("openId");

        if (email != null && cloudType != null && eId != null && openId != null) {
            UserLoginHelper.saveUidToLocal("", this);
            if (MyApplication.getInstance().getLoginUserInfo() != null) {
                MyApplication.getInstance().setLoginUserInfo(null);
            }
            SharedPreferences spff = getSharedPreferences("userinfo", MODE_PRIVATE);
            if (spff != null) {
                SharedPreferences.Editor edit = spff.edit();
                edit.clear();
                edit.commit();
            }
            Constants.isVvLogin = true;
        } else {
            Constants.isVvLogin = false;
        }
    }

    /**
     * check whetherisSameUser
     *
     * @param uid uid
     */
    private boolean isSameUser(String uid) {
        boolean sameUser = true;
        if (!"-100".equalsIgnoreCase(uid)) {
            String userId = sp.getString("userId", "");
            if ("".equals(userId) || !uid.equalsIgnoreCase(userId)) {// 不是同一个用户
                sameUser = false;
            }
        }
        return sameUser;
    }

    /**
     * get LoginUserInfo
     *
     * @param uid uid
     */
    private UserInfo getLoginUserInfo(String uid) {
        UserInfo userEntity = null;
        if ("-100".equalsIgnoreCase(uid)) {
            userEntity = new UserInfo();
            userEntity.setUserId("-100");
            userEntity.setNickName("访客");
            userEntity.setWeight("65");
        } else {
            String birthday = sp.getString("birthday", "");
            String bloodType = sp.getString("bloodType", "");
            String createTime = sp.getString("createTime", "");
            String currentPosition = sp.getString("currentPosition", "");
            String email = sp.getString("email", "");
            String gender = sp.getString("gender", "0");
            String height = sp.getString("height", "");
            String id = sp.getString("id", "");
            String lastUpdateTime = sp.getString("lastUpdateTime", "");
            String logoUrl = sp.getString("logoUrl", "");
            String nickName = sp.getString("nickName", "");
            String phone = sp.getString("phone", "");
            String userId = sp.getString("userId", "");
            String userName = sp.getString("userName", "");
            String signature = sp.getString("signature", "");
            String weight = sp.getString("weight", "");
            String password = sp.getString("password", "");
            String defaultAvatar = sp.getString("defaultAvatar", "female");
            userEntity = new UserInfo(id, userId, userName, signature, birthday,
                    bloodType, createTime, currentPosition, email, gender,
                    height, lastUpdateTime, logoUrl, nickName, phone, weight,
                    password);
            userEntity.setDefault_avatar_isFemale(defaultAvatar);
        }

        return userEntity;
    }

    /**
     * 继续上次运动
     *
     * @param mySportEntity
     * @param recordId
     */
    private void ContinueSporting(SportEntity mySportEntity, String recordId,
                                  List<LocationEntity> tracks) {

        Constants.mySport = mySportEntity;
        if (tracks != null) {
            Constants.mySport.getLat_lng_List().add(tracks);
        } else {
            Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
        }

        Intent navigationIntent = new Intent(LoadingActivity.this,
                NavigationActivity.class);

        try {
            Intent locationService = new Intent(LoadingActivity.this, GPSService.class);
            startService(locationService);

            // Failures in starting the service are printed and ignored, so the screens below are
            // still opened.
            handler.sendEmptyMessageDelayed(SEND_BROADCAST, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent sportingIntent = null;
        if (!"CN".equalsIgnoreCase(lastSportCountryCode)) {
            sportingIntent = new Intent(LoadingActivity.this, GoogleSportingMainActivity.class);
        } else {
            sportingIntent = new Intent(LoadingActivity.this, BaiduSportingMainActivity.class);
        }

        sportingIntent.putExtra("sportStartTime", mySportEntity.getStartTime());
        sportingIntent.putExtra("isContinuLastSport", true);
        sportingIntent.putExtra("lastRid", recordId);
        sportingIntent.putExtra("sportType", mySportEntity.getSportType());
        startActivity(navigationIntent);
        startActivity(sportingIntent);
        finish();

    }

    /**
     * 是否继续running
     *
     * @param mySportEntity
     * @param recordId
     * @param tracks
     */
    @SuppressLint("NewApi")
    private void wantToContinueRunning(final SportEntity mySportEntity,
                                       final String recordId, final List<LocationEntity> tracks) {

        DialogUtils.showCustomDialog(LoadingActivity.this,
                R.string.sport_home_continue_last_record, R.string.sport_home_continue,
                new DialogUtils.MyDialogListenerCallback() {

                    @Override
                    public void callBakc() {

                        Constants.mySport = mySportEntity;
                        if (tracks != null) {
                            Constants.mySport.getLat_lng_List().add(tracks);
                        } else {
                            Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
                        }
                        Intent navigationIntent = new Intent(LoadingActivity.this,
                                NavigationActivity.class);

                        Intent sportingIntent = null;
                        if (!"CN".equalsIgnoreCase(lastSportCountryCode)) {
                            sportingIntent = new Intent(LoadingActivity.this, GoogleSportingMainActivity.class);
                        } else {
                            sportingIntent = new Intent(LoadingActivity.this, BaiduSportingMainActivity.class);
                        }

                        sportingIntent.putExtra("sportStartTime", mySportEntity.getStartTime());
                        sportingIntent.putExtra("isContinuLastSport", true);
                        sportingIntent.putExtra("lastRid", recordId);// 上次运动的ID
                        sportingIntent.putExtra("sportType", mySportEntity.getSportType());
                        startActivity(navigationIntent);
                        startActivity(sportingIntent);
                        finish();
                    }
                }, R.string.common_title_cancel,
                new DialogUtils.MyDialogListenerCallback() {

                    @Override
                    public void callBakc() {
                        DBDao.updateSportState(recordId, Constants.SPORT_END);
                        handler.postDelayed(myStartActivity, 3000);
                    }
                }).show();
    }

    /**
     * 自动补全
     *
     * @param recordId
     * @param trackEntityList
     * @param mySportEntity
     * @param sportType
     * @param steps
     */
    private List<LocationEntity> AutoSupplement(String recordId,
                                                List<TrackListEntity> trackEntityList, SportEntity mySportEntity,
                                                int sportType, int steps) {

        try {

            List<LocationEntity> tracks = new ArrayList<LocationEntity>();

            Date startTimeDate = trackEntityList.get(0).getTimeStamp();
            Date endTimeDate = trackEntityList.get(trackEntityList.size() - 1).getTimeStamp();
            // jiangecha is the whole span in milliseconds, from the first point's timestamp to the
            // last one's.
            long jiangecha = endTimeDate.getTime() - startTimeDate.getTime();

            double encounter = 0;// 累计距离
            double time = 0d;
            double speed = 0d;
            double altitude = 0;// 上一个点的高度
            double cumulativeAltitudeup = 0;// 高度增加
            double comulativeAltitude1 = 0;// 高度减小

            long lastTime = 0;
            double fastSpeed = 0;
            double kcl = 0;

            int currMaxPace = 0;

            for (int i = 0; i < trackEntityList.size(); i++) {
                if (i == 0) {
                    altitude = trackEntityList.get(i).getAltitude();
                    lastTime = trackEntityList.get(i).getTimeStamp().getTime();
                    fastSpeed = trackEntityList.get(i).getSpeed();
                } else {
                    double lat = trackEntityList.get(i).getLatitude();
                    double lon = trackEntityList.get(i).getLongitude();
                    long time2 = trackEntityList.get(i).getTimeStamp()
                            .getTime();
                    double currdistence = trackEntityList.get(i).getPointDist();
                    encounter += currdistence;
                    // The time gap in minutes: points 30000 ms apart give 0.5.
                    time = (time2 - lastTime) / (60 * 1000.0);
                    lastTime = time2;
                    speed = 0;
                    if (time != 0) {
                        // Distance per minute; it stays 0 when two points share a timestamp.
                        speed = currdistence / time;
                    }
                    double currspeed = trackEntityList.get(i).getSpeed();
                    if (fastSpeed < currspeed) {
                        fastSpeed = currspeed;
                    }

                    int currPace = 0;
                    if (currdistence > 0 && time > 0) {
                        // Seconds per 1000 distance units for this step. For example, 5 units in
                        // 0.5 min is 5/30 units per second, giving a pace of 6000. The largest
                        // value becomes the max pace.
                        currPace = (int) (1000.0 / (currdistence / (time * 60)));
                    }
                    if (currMaxPace < currPace) {
                        currMaxPace = currPace;
                    }

                    double currAltitude = trackEntityList.get(i).getAltitude();
                    // Climb and descent are counted only for readings above 0. The altitude base
                    // is still replaced by every reading below, so a 0 reading becomes the base
                    // for the next comparison.
                    if (currAltitude > 0) {
                        if (altitude < currAltitude) {
                            cumulativeAltitudeup += currAltitude - altitude;
                        } else {
                            comulativeAltitude1 += altitude - currAltitude;
                        }
                    }

                    // cha is previous altitude minus current, so it is positive when descending.
                    // It goes to getBurn together with the step's time in hours (time / 60).
                    double cha = altitude - currAltitude;

                    kcl += SportUtils.getBurn(sportType, speed, time / 60,
                            cha, currdistence);

                    LatLng latLng = new LatLng(lat, lon);

                    LocationEntity le = null;

                    // For "CN" the entity carries both a Baidu point and the Google LatLng, built
                    // from the same raw coordinates. Elsewhere only the LatLng constructor is
                    // used.
                    if ("CN".equalsIgnoreCase(lastSportCountryCode)) {
                        le = new LocationEntity();
                        com.baidu.mapapi.model.LatLng baiduLatLng = new com.baidu.mapapi.model.LatLng(lat, lon);
                        le.setGeoPoint(baiduLatLng);
                        le.setLatLng(latLng);
                        le.setAltitude(currAltitude);
                        le.setTime(lastTime);
                        le.setSpeed(currspeed);
                    } else {
                        le = new LocationEntity(latLng, currAltitude, lastTime,
                                currspeed);
                    }

                    tracks.add(le);

                    altitude = currAltitude;

                    double mylat = latLng.latitude;
                    double mylon = latLng.longitude;
                    // Because minLat is an instance field, only the first point ever processed
                    // seeds all four bounds. Later points just widen the box.
                    if (minLat == 0) {
                        minLon = mylon;
                        minLat = mylat;
                        maxLat = mylat;
                        maxLon = mylon;
                    } else {
                        if (mylat < minLat) {
                            minLat = mylat;
                        }
                        if (mylat > maxLat) {
                            maxLat = mylat;
                        }
                        if (mylon < minLon) {
                            minLon = mylon;
                        }
                        if (mylon > maxLon) {
                            maxLon = mylon;
                        }
                    }
                }

            }
            // The span is first cut to whole seconds by integer division and then multiplied by
            // 3.6. For example, 5000 units over 1500000 ms gives 5000 / 1500 × 3.6 = 12.
            double speedjunz = (encounter) / (jiangecha / 1000) * 3.6;

            mySportEntity.setMinLon(minLon);
            mySportEntity.setMinLat(minLat);
            mySportEntity.setMaxLat(maxLat);
            mySportEntity.setMaxLon(maxLon);
            mySportEntity.setCost_time(jiangecha);
            mySportEntity.setDistance(encounter);
            // Distance rounded down to a multiple of 1000: 2350 gives 2000.
            int lastRecordDistance = (int) (encounter - encounter % 1000.0);
            mySportEntity.setStepCount(steps);
            mySportEntity.setBurn(kcl);
            mySportEntity.setLastRecordDistance(lastRecordDistance);
            mySportEntity.setSpeed(speedjunz);
            mySportEntity.setFastSpeed(fastSpeed);
            mySportEntity.setStartTime(startTimeDate.getTime());
            mySportEntity.setSportType(sportType);

            time = (double) jiangecha / 60000;
            // The span is in minutes here. For 5000 units in 25 min the rate is 200 per minute, so
            // PeiSu is 60000 / 200 = 300. With no distance it is 0, which avoids a division by
            // zero.
            mySportEntity.setPeiSu(encounter > 0 ? (int) (60 * 1000 / (encounter / time)) : 0);
            mySportEntity.setMaxPace(currMaxPace);

            mySportEntity.setHeightAsc(cumulativeAltitudeup);
            mySportEntity.setHeightDesc(comulativeAltitude1);

            // The last rebuilt point gets the end timestamp and is stored as the entity's last
            // location.
            if (!tracks.isEmpty()) {
                LocationEntity locationEntity = tracks.get(tracks.size() - 1);
                locationEntity.setTime(endTimeDate.getTime());

                mySportEntity.setLastLocationEntity(locationEntity);
            }

            RecordEntity updateRecordData = rtu
                    .getUpdateRecordData(mySportEntity);
            // The record is saved as running again, so the totals persist before the choice to
            // resume or end is made in the runnable.
            updateRecordData.setSportState(Constants.SPORT_RUNNING);
            DBDao.updateRecord(recordId, updateRecordData);

            return tracks;

        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            finish();
            return null;
        }

    }

    /**
     * Runs on the main thread through the handler. It rebuilds the sport from the record's points,
     * or builds an empty one starting now, then resumes the sport or ends the record depending on
     * how old the last point is.
     */
    @SuppressLint("NewApi")
    private class AutoSupplementDataRunnable implements Runnable {

        private String recordId;
        private int sportType;
        private int steps;
        private SportEntity mySportEntity;

        public AutoSupplementDataRunnable(String recordId, int sportType,
                                          int stepCount) {
            this.recordId = recordId;
            this.sportType = sportType;
            this.steps = stepCount;
        }

        @Override
        public void run() {
            TrackListEntity trakcByRid = DBDao.getTrakcByRid(recordId, true);
            List<TrackListEntity> trackList = trakcByRid
                    .getTrackListEntity();

            Date lastDate;
            List<LocationEntity> tracks = null;
            // With points, the entity comes from AutoSupplement and the gap is measured from the
            // last point. Without points, the start and the gap both count from now, so that
            // branch always resumes.
            if (trackList != null && trackList.size() > 0) {

                mySportEntity = new SportEntity();
                tracks = AutoSupplement(recordId, trackList,
                        mySportEntity, sportType, steps);
                if (tracks == null) {
                    return;
                }
                lastDate = trackList.get(trackList.size() - 1).getTimeStamp();

            } else {
                lastDate = new Date(System.currentTimeMillis());
                mySportEntity = new SportEntity(0, 0, 0, 0,
                        lastDate.getTime(), 0, 0, 0);
                mySportEntity.setSportType(sportType);
            }

            if (lastDate != null) {
                long timeSpace = System.currentTimeMillis()
                        - lastDate.getTime();
                // Resumes only when the last point is between 0 and 3600000 ms old: 40 minutes
                // resumes, 61 minutes ends the record. A timestamp in the future also ends it.
                if (timeSpace >= 0 && timeSpace < 60 * 60 * 1000) {// 间隔不超过一个小时
                    ContinueSporting(mySportEntity, recordId, tracks);
                } else {
                    DBDao.updateSportState(recordId, Constants.SPORT_END);
                    handler.postDelayed(myStartActivity, 3000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SEND_BROADCAST stays: ContinueSporting posts it just before finish() to resume the sport.
        handler.removeCallbacks(myStartActivity);
        handler.removeMessages(AUTO_SUPPLEMENT_DATA);
        handler.removeMessages(GOTO_LOGINORREGISTER_PAGE);
        handler.removeMessages(GOTO_GUIDE_PAGE);
        handler.removeMessages(ADVERTISING);
        handler.removeMessages(8);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    /**
     * On success, the first data entry's restfulUrl becomes BaseAPI.BASE_URL, and the value is
     * saved as "base_url" in the global config preferences. An empty data array saves whatever
     * BASE_URL already held. On failure a toast is shown for the known error codes; other codes
     * show nothing.
     */
    private void parseUrlJson(String rootJson) {
        try {
            JSONObject json = new JSONObject(rootJson);
            boolean success = json.getBoolean("success");
            if (success) {
                JSONArray dataArray = json.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject eachObj = (JSONObject) dataArray.get(i);
                    String restfulUrl = eachObj.getString("restfulUrl");
                    // getString throws when the key is missing, so an entry without "mqttAddress"
                    // stops parsing before BASE_URL is set and leads to the parse toast.
                    eachObj.getString("mqttAddress");

                    BaseAPI.BASE_URL = restfulUrl;
                    break;
                }

                SharedPreferences spf = getSharedPreferences(
                        AppConfig.GLOBE_CONFIG_URL, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = spf.edit();
                edit.putString("base_url", BaseAPI.BASE_URL);
                edit.commit();
            }
            if (!success) {
                int errCode = json.getInt("errorCode");

                if (errCode == 400) {
                    ToastUtils.ShowTextToastShort(LoadingActivity.this,
                            "用户名为空");
                } else if (errCode == 801) {
                    ToastUtils.ShowTextToastShort(LoadingActivity.this,
                            "email/phone 已经在系统中注册过");
                } else if (errCode == 417) {
                    ToastUtils.ShowTextToastShort(LoadingActivity.this,
                            "生成userId错误");
                } else if (errCode == 500) {
                    ToastUtils.ShowTextToastShort(LoadingActivity.this,
                            "创建UserInfo错误");
                } else if (errCode == 809) {
                    ToastUtils.ShowTextToastShort(LoadingActivity.this,
                            "在读取不到数据");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils
                    .ShowTextToastShort(LoadingActivity.this, "json parse failed");
        }
    }

    @Override
    public void resultBack(Object... param) {
        super.resultBack(param);

        int flag = (Integer) param[0];

        switch (flag) {

            case 1008:
                if (param.length > 1 && param[1] != null
                        && param[1] instanceof String) {
                    String datas = param[1].toString();
                    try {
                        JSONObject json = new JSONObject(datas);
                        boolean success = json.getBoolean("success");
                        if (success) {
                            // After the login data is stored, autoSupplementData picks up the uid,
                            // from Constants.uid or the saved "userId".
                            UserLoginHelper.parseCompanyLoginJson(json, this);
                            autoSupplementData();
                        } else {
                            if (context == null) {
                                context = MyApplication.getInstance();
                            }
                            int errCode = json.getInt("errorCode");

                            if (errCode == 400) {
                                ToastUtils
                                        .ShowTextToastShort(context,
                                                "email/cloudType/eId/openId在逻辑情况下，验证不通过 ");
                            } else if (errCode == 801) {
                                ToastUtils.ShowTextToastShort(context,
                                        "通过输入的参数得不到company 对象");
                            } else if (errCode == 500) {
                                ToastUtils.ShowTextToastShort(context,
                                        "通过company 的userId 获取UserInfo 对象出错");
                            }

                            // A failed enterprise login clears the uid and opens the login page.
                            // This screen is not finished here.
                            Constants.uid = "";
                            UserLoginHelper.saveUidToLocal(Constants.uid, context);

                            Intent intent = new Intent(context, LoginOrRegisterActivity.class);
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


            case 1003:
                if (param.length > 1 && param[1] != null
                        && param[1] instanceof String) {
                    String datas = param[1].toString();
                    try {
                        parseUrlJson(datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks only at whether a GPS provider exists among all providers, enabled or not. A missing
     * LocationManager or provider list counts as no GPS.
     */
    public boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /***
     * 请求开屏图片的地址
     */
    private void getPictureUrl() {
        CheastUtil.requestAdvertising(LoadingActivity.this, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                Message message = Message.obtain();
                if (isFinishing())
                    return;
                if (data == null) {
                    intoApk(NavigationActivity.class);
                } else {

                    if (ResponseParser.parseResult(data)) {
                        List<Map<String, String>> list = CheastUtil
                                .resolveAdvertising(data);
                        if (list != null && list.size() > 0) {
                            Map<String, String> map = list.get(0);
                            message.obj = map;
                            message.what = ADVERTISING;
                            handler.sendMessage(message);
                            return;
                        }
                    }
                    // 没有可用的开屏图片，直接进入主页
                    intoApk(NavigationActivity.class);
                }
            }
        });
    }

    /**
     * 加载图片
     *
     * @param map
     */
    private void howShow(Map<String, String> map) {
        String url = map.get("url");
        String statrTime = map.get("start");
        String endTime = map.get("end");
        boolean isexist = AdvertisingUtil.isFileExist();// 判断卡中是否有指定的文件夹
        if (!isexist) {
            requestAdvertising(handler);
        } else if (TimeChage(statrTime, endTime) && pictureUrl.equals(url)) {
            intoApk(AdvertisingActivity.class);
        } else if (TimeChage(statrTime, endTime) && !pictureUrl.equals(url)
                || pictureUrl == null) {
            requestAdvertising(handler);
        } else {
            intoApk(NavigationActivity.class);
        }
    }

    /**
     * @param statrTime 开始日期
     * @param endTime   结束日期
     */
    @SuppressLint("SimpleDateFormat")
    private boolean TimeChage(String statrTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date statrdate;
        try {
            statrdate = sdf.parse(statrTime);
            Date enddate = sdf.parse(endTime);
            Date date = new Date();
            date.before(enddate);
            if (date.before(enddate) && date.after(statrdate)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转方法
     *
     * @param classes
     */
    private void intoApk(Class<?> classes) {
        Intent intent = new Intent(LoadingActivity.this, classes);
        startActivity(intent);
        finish();
    }

    /**
     * 下载图片
     *
     * @param handler
     */
    private void requestAdvertising(final Handler handler) {
        CheastUtil.requestAdvertising(LoadingActivity.this, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {

                if (isFinishing())
                    return;

                if (data != null) {
                    List<Map<String, String>> list = CheastUtil
                            .resolveAdvertising(data);
                    if (list != null && list.size() > 0) {
                        final String url = list.get(0).get("url");
                        AdvertisingUtil.savePicture(LoadingActivity.this,
                                AdvertisingUtil.getFile(LoadingActivity.this), url);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CheastUtil.requestAdvertisingPicture(url,
                                        AdvertisingUtil.filename, handler);
                            }
                        }).start();
                    }
                }
            }
        });
    }

}
