/*
 * Runs the live workout screen: it starts and binds SportsMainService, then turns the events
 * posted on EventBus by that service and by the band connection into on-screen values, a
 * per-kilometre pace list, a map route and a heart-rate wave. Start-up is a chain: the switch
 * animation ends in initViews, the guide leads to the countdown and initMap, the map's ready
 * callback starts the service, and the bound binder makes the pause pager swipeable. The event
 * handlers share recordId, lastTimerEvent and screenOn; while the screen is off most drawing is
 * skipped and caught up on wake.
 */
package com.ixmevia.hipal.sports;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.android.volley.Response;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.adapter.SportPauseViewPageAdapter;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.entity.BaseEvent;
import com.ixmevia.hipal.entity.FinishSportEntity;
import com.ixmevia.hipal.entity.GpsEvent;
import com.ixmevia.hipal.entity.RecordIdEvent;
import com.ixmevia.hipal.entity.ShowTrackEvent;
import com.ixmevia.hipal.entity.SportOnLineShareEvent;
import com.ixmevia.hipal.entity.SportOnlineShareEntity;
import com.ixmevia.hipal.entity.SportingPaceEntity;
import com.ixmevia.hipal.entity.StepEvent;
import com.ixmevia.hipal.entity.TimerEvent;
import com.ixmevia.hipal.helpers.FragmentHelper;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.map.GaodeSportingMapFragment;
import com.ixmevia.hipal.map.GoogleSportingMapFragment;
import com.ixmevia.hipal.map.IMap;
import com.ixmevia.hipal.sports.adapters.FreeAdapter;
import com.ixmevia.hipal.sports.summary.SportSummaryActivity;
import com.ixmevia.hipal.sports.voice.TTSPlayManager;
import com.ixmevia.hipal.user.VoiceSetting;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.DensityUtil;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PopUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UserUtils;
import com.ixmevia.hipal.view.CustomFontTextView;
import com.ixmevia.hipal.view.SportViewPager;
import com.ixmevia.hipal.view.onclick.OnClickFastListener;
import com.ixmevia.hipal.view.recyclerview.CommonDividerLine;
import com.ixmevia.hipal.web.HipalWebActivity;
import com.ixmevia.library_support.ActSwitchAnimTool;
import com.ixmevia.mindray.ConectionService;
import com.ixmevia.mindray.HeartRateEntity;
import com.ixmevia.mindray.MindrayBaseEvent;
import com.ixmevia.mindray.MindrayConnectStatusEvent;
import com.ixmevia.mindray.sharedPreferences.SPUtil;
import com.ixmevia.mindray.utils.DataUtil;
import com.nineoldandroids.animation.Animator;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click listener for the eight views wired in the view injector; onClick tells
 * them apart by id.
 */
public class SportsMainActivity extends BasicActivity implements View.OnClickListener {
    @InjectView(R.id.sportTime)
    CustomFontTextView sportTime;
    @InjectView(R.id.sportPace)
    CustomFontTextView sportPace;
    @InjectView(R.id.sportMileage)
    CustomFontTextView sportMileage;
    @InjectView(R.id.sportBurn)
    CustomFontTextView sportBurn;
    @InjectView(R.id.paceLinearLayout)
    FrameLayout paceLinearLayout;
    @InjectView(R.id.sportViewPager)
    SportViewPager sportViewPager;
    @InjectView(R.id.sportMapContent)
    FrameLayout sportMapContent;
    @InjectView(R.id.gps)
    ImageView gps;
    @InjectView(R.id.paceRecyclerView)
    RecyclerView paceRecyclerView;
    @InjectView(R.id.ivPaceBackBtn)
    ImageView ivPaceBackBtn;
    @InjectView(R.id.paceTitle)
    TextView paceTitle;
    @InjectView(R.id.voiceBtn)
    ImageView voiceBtn;
    @InjectView(R.id.mainLayout)
    PercentLinearLayout mainLayout;
    @InjectView(R.id.tvMileageTitle)
    CustomFontTextView tvMileageTitle;
    @InjectView(R.id.tvPaceTitle)
    CustomFontTextView tvPaceTitle;
    @InjectView(R.id.tvTimeTitle)
    CustomFontTextView tvTimeTitle;
    @InjectView(R.id.tvBurnTitle)
    CustomFontTextView tvBurnTitle;
    @InjectView(R.id.ivLocation)
    ImageView ivLocation;
    @InjectView(R.id.rvItem1)
    RelativeLayout rvItem1;
    @InjectView(R.id.rvItem2)
    RelativeLayout rvItem2;
    @InjectView(R.id.rvItem3)
    RelativeLayout rvItem3;
    @InjectView(R.id.tvStepCounter)
    CustomFontTextView tvStepCounter;
    @InjectView(R.id.tvHr)
    TextView tvHr;

    @InjectView(R.id.surfaceView)
    SurfaceView surfaceView;
    @InjectView(R.id.ivMindrayLightLeft)
    ImageView ivMindrayLightLeft;
    @InjectView(R.id.ivMindrayLightMiddle)
    ImageView ivMindrayLightMiddle;
    @InjectView(R.id.ivMindrayLightRight)
    ImageView ivMindrayLightRight;
    @InjectView(R.id.ivMindrayStatus)
    ImageView ivMindrayStatus;
    @InjectView(R.id.lvMindrayWave)
    PercentLinearLayout lvMindrayWave;
    @InjectView(R.id.btnMindrayConnect)
    ImageButton btnMindrayConnect;
    @InjectView(R.id.tvMindrayRemind)
    TextView tvMindrayRemind;
    @InjectView(R.id.flMindrayContent)
    PercentFrameLayout flMindrayContent;
    @InjectView(R.id.mindray_line)
    ImageView mindrayLine;
    @InjectView(R.id.mindrayBtn)
    ImageView mindrayBtn;
    @InjectView(R.id.ivMindrayShare)
    ImageView ivMindrayShare;
    /**
     * Cleared on SCREEN_OFF and set again on SCREEN_ON or USER_PRESENT; timer ticks, track drawing
     * and the heart-rate display are skipped while it is false.
     */
    private boolean screenOn = true;
    /**
     * Pixel column where the next wave batch starts; drawSamples advances it by the batch size and
     * wraps it to 0 once it passes surfaceWidth.
     */
    private int sampleIndex;
    /**
     * Empty until a RecordIdEvent arrives; while empty, hasRecordToSave is false and the screen
     * receiver neither redraws tracks nor plays the reminder.
     */
    private String recordId = "";
    SportsMainService sportSvr;
    private Intent sportSvrIntent;
    /**
     * True when the launching intent carries oldRecord; such a workout skips the countdown, leaves
     * SPORTTING unchanged and is passed to the service with the same flag.
     */
    boolean isOldRecord = false;
    /**
     * Toggled by ivPaceBackBtn; false at start, so the first tap slides the pace panel out and
     * shows ivLocation.
     */
    private boolean isPaceShown = false;
    private List<View> pageViews;
    private GaodeSportingMapFragment gaodeMapFragment;
    private GoogleSportingMapFragment googleMapFragment;
    /**
     * Null until a map fragment reports ready; the service is first started from that ready
     * callback, so the track events that use map come after it is set.
     */
    IMap map;
    TextView pauseText;
    private DbUtils dbUtils;
    private SportsHelper sportsHelper;
    /**
     * Surface size read in surfaceCreated. lastY is the y of the previous wave point and starts at
     * mid-height, so the first segment begins at the baseline.
     */
    int surfaceWidth = 0, surfaceHeight = 0, lastY;
    private int lastX;
    /**
     * Defaults used until initMindray replaces them from the user's max rate, with warningHr at
     * 80% of it. The normal, warning and dangerous colours are loaded there too, so they stay 0
     * when no band is saved.
     */
    private int maxHr = 180, warningHr = 144, normalColor, warningColor, dangerousColor;
    private ScreenBroadcastReceiver screenReceiver;
    private boolean isDangerous = false;
    private Paint wavePaint;
    /**
     * drawTimer ticks the wave drawing while the surface exists; connectTimer animates the
     * connecting text until a status event arrives. Both are cancelled and nulled when done.
     */
    Timer drawTimer, connectTimer;
    /**
     * While true, each upload run by shareHandler schedules the next one 30 seconds later.
     */
    boolean isSharing = false;
    private boolean mindrayExpanded = false;
    /**
     * Cycled by dotIndex once a second, so the connecting text shows one, two, then three dots,
     * then one again.
     */
    String[] connectingDots = {".", "..", "..."};
    int dotIndex = 0;
    Intent connectionIntent;
    ServiceConnection serviceConnection;
    private FreeAdapter paceAdapter;
    private RecordEntity currentRecord;
    PopupWindow menuPopup;
    private PopUtils sharePopUtils;
    MaterialDialog dialog;
    TTSPlayManager ttsManager;
    /**
     * Maps each of the four value slots to a metric: the number in slot i picks what slot i shows,
     * with 0 distance, 1 pace, 2 time and 3 burn. It starts as 0,1,2,3, and clicks on rvItem1,
     * rvItem2 and rvItem3 swap slot 0 with slot 1, 2 or 3.
     */
    private List<Integer> displayOrder;
    private int swapTemp;
    /**
     * Latest TimerEvent shown, kept so that a slot swap can redraw the values at once instead of
     * waiting for the next tick. While it is null, formatValue shows the zero defaults.
     */
    private TimerEvent lastTimerEvent;
    private SurfaceHolder surfaceHolder;
    ActSwitchAnimTool switchAnimTool;
    //手环心率状态数组
    private int[] statusIcons = {R.drawable.icon_dangerous, R.drawable.icon_dangerous_1, R.drawable.icon_dangerous_2,
            R.drawable.icon_dangerous_3, R.drawable.icon_dangerous_4, R.drawable.icon_dangerous_5, R.drawable.icon_dangerous_6,
            R.drawable.icon_dangerous_7, R.drawable.icon_dangerous_8, R.drawable.icon_dangerous_9, R.drawable.icon_warning,
            R.drawable.icon_movement};
    /**
     * Ties the wave timer to the surface's life: drawing starts when the surface exists and stops
     * when it goes away, since lockCanvas has nothing to lock otherwise. The callback is only
     * added to the holder after the band reports connected.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Logger.t("SportsMainActivity").d("surfaceCreated");
            surfaceWidth = surfaceView.getWidth();
            surfaceHeight = surfaceView.getHeight();
            lastY = surfaceHeight / 2;
            drawTimer = new Timer();
            // Runs MindrayDrawTask on the timer's own thread every 32 ms, about 31 times a second;
            // SurfaceView allows drawing from a thread other than the UI thread.
            drawTimer.schedule(new MindrayDrawTask(), 0, 32);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Logger.t("SportsMainActivity").d("surfaceDestroyed");
            cancelDrawTimer();
        }
    };
    /**
     * tracks caches the last list loaded by showTracks and stays null until then; ivLocation reads
     * its last point.
     */
    private List<TrackEntity> tracks = null, endTracks = null;
    List<TrackEntity> wholeKmTracks = new ArrayList<>();
    List<SportingPaceEntity> paceEntities = new ArrayList<>();
    String distanceUnit = "km", paceUnit = " min/km";

    /**
     * A default Handler created on the main thread, so uploads are started from there. Each
     * message uploads the current share parameters; with no network nothing is sent and the
     * 30-second chain stops until another message arrives.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MobileUtils.isNetworkAvailable(SportsMainActivity.this)) {
                String param = SportOnlineShareEntity.getSingleton().getParam();
                Logger.t("SportsMainActivity").d("sportShareHandler" + param);
                AccountAPI.uploadSportShare(SportsMainActivity.this, param, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            Logger.t("SportsMainActivity").d(response);
                        }
                    }
                });
                // The finish path clears isSharing before sending its last message, so that upload
                // is the final one.
                if (isSharing) {
                    sendEmptyMessageDelayed(1, 30000);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the workout screen appear over the lock screen and dismiss a non-secure keyguard,
        // so it can be shown when the screen wakes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_sport);
        ButterKnife.inject(this);
        // A resumed old record leaves SPORTTING unchanged; only a new workout marks it true.
        if (getIntent() != null && getIntent().getBooleanExtra("oldRecord", false)) {
            isOldRecord = true;
            Logger.t("SportsMainActivity").d("oldRecord -" + isOldRecord);
        } else {
            PrefHelper.putBoolean(this, "SPORTTING", true);
        }
        dbUtils = DbUtils.getInstance(this);
        sportsHelper = new SportsHelper(this);

        ttsManager = TTSPlayManager.getInstance(this);
        //注册广播器
        screenReceiver = new ScreenBroadcastReceiver();
        registerScreenReceiver();
        // Injection must come before this line because the animation targets ivPaceBackBtn. The
        // rest of the screen is set up only in onAnimEnd through initViews, so the pager, pace
        // list and displayOrder do not exist until the animation finishes.
        switchAnimTool = new ActSwitchAnimTool(this).receiveIntent(getIntent()).setAnimType(1).target(ivPaceBackBtn).setAnimCallback(new ActSwitchAnimTool.SwitchAnimCallback() {
            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {
                switchAnimTool.resetTarget(ivPaceBackBtn);
                initViews();
            }

            @Override
            public void onAnimUpdate(int i) {

            }
        });
        switchAnimTool.startAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs many times during a workout, and this check prevents double registration.
        // Unregistering happens on the finish paths and in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ApplicationOutsystems.getInstance().onSportResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Most references are only dropped here. The actual teardown is releasing the service
     * connection, the screen receiver, EventBus and the pending share message, then the band
     * resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (dbUtils != null) {
            dbUtils = null;
        }
        if (sportsHelper != null) {
            sportsHelper = null;
        }
        if (ttsManager != null) {
            ttsManager = null;
        }
        // serviceConnection is null if the finish path already unbound, so the service is never
        // unbound twice.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        // unregisterScreenReceiver nulls screenReceiver, so the finish path and this call never
        // both unregister.
        if (screenReceiver != null) {
            unregisterScreenReceiver();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes any pending 30-second upload so the handler does not run after the activity is
        // gone.
        if (shareHandler != null) {
            shareHandler.removeMessages(1);
        }
        if (menuPopup != null) {
            menuPopup = null;
        }
        if (sharePopUtils != null) {
            sharePopUtils.dismiss();
            sharePopUtils = null;
        }
        switchAnimTool = null;
        // Stops the wave timer, removes the surface callback, stops the band connection service if
        // one was started, cancels the connecting timer, and zeroes the shared heart rate.
        releaseResources();
        Logger.t("SportsMainActivity").d("onDestroy...");
    }

    /**
     * The back key is never passed to the superclass, so it only shows a toast and the screen
     * stays; a workout is ended through the pause page. Other keys get the normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOver = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.show(this, getResources().getString(R.string.sporting_need_finish_current));
            isOver = false;
        } else {
            isOver = super.onKeyDown(keyCode, event);
        }
        return isOver;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs once the switch animation ends. The service is started later, from the map callback, so
     * sportSvr may still be null when the listeners wired here are set.
     */
    final void initViews() {
        showGuideImage(R.id.mainLayout, R.drawable.exercise_user_guide, "SPORT_GUIDE", new GuideImageListener() {
            @Override
            public void onGuideStep(int page) {
                // An old record goes straight to the band panel and the map with no countdown. A
                // new workout waits 500 ms, then shows the countdown, which calls initMindray when
                // it ends. Page 2 schedules the same countdown and map, and page 1 does nothing.
                switch (page) {
                    case 0:
                        if (isOldRecord) {
                            initMindray();//若是历史运动则显示图表界面；
                            initMap();
                        } else {
                            mainLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showCountDown();
                                    initMap();
                                }
                            }, 500);
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        mainLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCountDown();
                                initMap();
                            }
                        }, 500);
                        break;
                }
            }
        });
        // The searching animation runs until the first GpsEvent stops it.
        gps.setBackgroundResource(R.drawable.gps_searching);
        gpsAnimation = (AnimationDrawable) gps.getBackground();
        gpsAnimation.start();
        //初始化暂停/继续页面
        pageViews = new ArrayList<>();
        View sportSuspendView = View.inflate(this, R.layout.sport_end_or_continue_view, null);
        View sportPauseView = View.inflate(this, R.layout.sport_roll_pause_view, null);
        pauseText = (TextView) sportPauseView.findViewById(R.id.tvPause);
        // Page 0 holds End and Continue, and page 1 holds the pause prompt. End calls
        // hasRecordToSave at tap time, so the dialog reflects the track count at that moment.
        sportSuspendView.findViewById(R.id.btnSportEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog(hasRecordToSave());
            }
        });
        sportSuspendView.findViewById(R.id.btnSportContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportViewPager.setCurrentItem(1);
                // Starts and binds the service again if the connection or the binder is missing; a
                // new binder only arrives later through onServiceConnected.
                if (serviceConnection == null || sportSvr == null) {
                    startSportService();
                }
                ttsManager.palyContinueSound();
                sportSvr.startLocationUpdates();
                sportSvr.setPaused(false);
            }
        });
        pageViews.add(sportSuspendView);
        pageViews.add(sportPauseView);
        sportViewPager.setAdapter(new SportPauseViewPageAdapter(pageViews));
        // The pager starts on page 1 with swiping off; onServiceConnected turns swiping on.
        sportViewPager.setCurrentItem(1);
        sportViewPager.setScorll(false);
        sportViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // While the keyguard is locked, any page change sends the user to the home screen
                // and snaps back to page 1. The 500 ms delay lets the pager settle before it is
                // raised, refreshed and made swipeable again.
                if (moveToHome()) {
                    sportViewPager.setCurrentItem(1);
                    sportViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sportViewPager.bringToFront();
                            MobileUtils.refreshView(sportViewPager);
                            sportViewPager.setScorll(true);
                        }
                    }, 500);
                } else if (i == 0) {
                    // Swiping to page 0 pauses the workout and locks the pager, so the user must
                    // tap End or Continue to leave it.
                    sportViewPager.setScorll(false);
                    sportSvr.pauseSport();
                    sportSvr.setPaused(true);
                } else {
                    sportViewPager.setScorll(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //初始化配速列表相关参数
        paceTitle.setText("自由跑");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paceRecyclerView.setLayoutManager(layoutManager);
        paceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        paceRecyclerView.addItemDecoration(new CommonDividerLine(1,
                ContextCompat.getColor(this, R.color.col_2), DensityUtil.dip2px(this, 4)));
        paceAdapter = new FreeAdapter(SportsMainActivity.this, R.layout.sport_recycle_item, paceEntities);
        paceRecyclerView.setAdapter(paceAdapter);
        // Placeholder row for kilometre 1 with zero progress; updatePaceList replaces it on the
        // first tick after currentRecord is known.
        paceEntities.add(new SportingPaceEntity("1" + distanceUnit, "00'00''  min/km", 0));
        paceAdapter.notifyDataSetChanged();
        //3个可切换为显示项的数据初始化
        displayOrder = new ArrayList<>();
        // Identity order: each slot starts with its own metric.
        displayOrder.add(0);
        displayOrder.add(1);
        displayOrder.add(2);
        displayOrder.add(3);
        // The share entity needs the user id before any upload, and it is set here once per
        // screen.
        SportOnlineShareEntity.getSingleton().setUserId(ApplicationOutsystems.getInstance().getUserInfo().getUserId());
    }

    /**
     * Picks one map implementation per run from useGaodeMap. Both paths zoom to 18, centre on and
     * mark the last known location if there is one, and then start the service, so the service
     * starts only after map is set.
     */
    final void initMap() {
        //初始化地图fragment
        if (ApplicationOutsystems.getInstance().useGaodeMap()) {
            gaodeMapFragment = new GaodeSportingMapFragment();
            gaodeMapFragment.setOnMapReadyListener(new IMap.OnMapReady<AMap>() {
                @Override
                public void onMapReady(IMap iMap, AMap aMap) {
                    map = iMap;
                    // The map's own location layer is turned off; the position is shown with an
                    // icon marker instead.
                    aMap.setMyLocationEnabled(false);
                    aMap.getUiSettings().setZoomGesturesEnabled(true);
                    aMap.getUiSettings().setScrollGesturesEnabled(true);
                    map.zoomTo(18);
                    if (ApplicationOutsystems.getInstance().getLastLocation() != null) {
                        com.amap.api.maps2d.model.LatLng latLng = new com.amap.api.maps2d.model.LatLng(ApplicationOutsystems.getInstance().getLastLocation().getLatitude(), ApplicationOutsystems.getInstance().getLastLocation().getLongitude());
                        map.animateToPoint(latLng);
                        map.addMarkerAtPoint(latLng, R.drawable.icon_location);
                    }
                    startSportService();  //地图加载完成之后在绑定service初始化
                }
            });
            FragmentHelper.replaceFragment(getSupportFragmentManager(), gaodeMapFragment, R.id.sportMapContent);
        } else {
            googleMapFragment = new GoogleSportingMapFragment();
            googleMapFragment.setOnMapReadyListener(new IMap.OnMapReady<GoogleMap>() {
                @Override
                public void onMapReady(IMap iMap, GoogleMap googleMap) {
                    map = iMap;
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    if (ApplicationOutsystems.getInstance().getLastLocation() != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(
                                ApplicationOutsystems.getInstance().getLastLocation().getLatitude(), ApplicationOutsystems.getInstance().getLastLocation().getLongitude()), 18));
                        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(ApplicationOutsystems.getInstance().getLastLocation().getLatitude(), ApplicationOutsystems.getInstance().getLastLocation().getLongitude());
                        map.addMarkerAtPoint(latLng, R.drawable.icon_location);
                    }
                    startSportService();  //地图加载完成之后在绑定service初始化
                }
            });
            FragmentHelper.replaceFragment(getSupportFragmentManager(), googleMapFragment, R.id.sportMapContent);
        }
        // The map fragment sits under the pager; raising the pager keeps the pause controls on top
        // of it.
        sportViewPager.bringToFront();//把操作界面放最顶层
    }

    /**
     * Does nothing when no band address is saved, so the heart-rate thresholds keep their
     * defaults, the colours stay 0 and mindrayBtn keeps its layout visibility.
     */
    final void initMindray() {
        if (hasMindrayDevice()) {//有绑定手环调用方法
            maxHr = UserUtils.getMaxHeartRate();
            // For example, a max of 190 gives a warning threshold of 152; the cast truncates, so
            // 183 gives 146.
            warningHr = (int) (maxHr * 0.8);
            normalColor = ContextCompat.getColor(this, R.color.mindray_normal);
            warningColor = ContextCompat.getColor(this, R.color.mindray_warning);
            dangerousColor = ContextCompat.getColor(this, R.color.mindray_dangerous);
            mindrayBtn.setVisibility(View.VISIBLE);
            lvMindrayWave.setVisibility(View.GONE);
            mindrayLine.setVisibility(View.GONE);
            tvMindrayRemind.setVisibility(View.GONE);
            btnMindrayConnect.setOnClickListener(new OnClickFastListener() {
                @Override
                public void onFastClick(View v) {
                    // The connection service is started, not bound. It reports back through
                    // MindrayConnectStatusEvent and heart-rate events on EventBus, and
                    // releaseResources later stops it using this intent.
                    connectionIntent = new Intent(SportsMainActivity.this, ConectionService.class);
                    connectionIntent.putExtra("result", new SPUtil(SportsMainActivity.this).getBluetoothAddr());
                    if (!TextUtils.isEmpty(ApplicationOutsystems.getInstance().getUserInfo().getUserId())) {
                        connectionIntent.putExtra("userId", ApplicationOutsystems.getInstance().getUserInfo().getUserId());
                    }
                    startService(connectionIntent);//手环连接界面，不用将界面绑定服务
                    // Updates the connecting text every second until a status event cancels the
                    // timer. The work is posted to the UI thread because a TimerTask runs on the
                    // timer's thread.
                    connectTimer = new Timer();
                    connectTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnMindrayConnect.setPressed(true);
                                    tvMindrayRemind.setVisibility(View.VISIBLE);
                                    tvMindrayRemind.setText(getString(R.string.device_connecting) + connectingDots[dotIndex]);
                                    dotIndex++;
                                    if (dotIndex == connectingDots.length) {
                                        dotIndex = 0;
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                    // The button stays disabled during the attempt; a failed status or the end of
                    // the connect animation enables it again.
                    btnMindrayConnect.setClickable(false);
                }
            });
        }
    }

    /**
     * Takes a batch of samples off the front of the shared wave queue on each tick and draws them,
     * draining a large backlog faster. For example, 250 queued samples give a batch of 6, 100 give
     * 4, and 3 give all 3.
     */
    class MindrayDrawTask extends TimerTask {
        @Override
        public void run() {
            if (DataUtil.waveData != null && DataUtil.waveData.size() > 0) {
                int batchSize = 4; //每次画几个点
                if (DataUtil.waveData.size() > 200) {
                    batchSize = 6;
                } else if (DataUtil.waveData.size() > 50) {
                    batchSize = 4;
                }
                // With fewer than 4 samples queued the batch takes them all, so the array never
                // asks for more samples than were present at this check.
                int[] rawNodes = new int[DataUtil.waveData.size() < 4 ? DataUtil.waveData.size() : batchSize];
                for (int i = 0; i < rawNodes.length; i++) {
                    // The size is checked again for each sample; if the queue empties or a remove
                    // throws NullPointerException, the slot stays 0 and is drawn at the baseline.
                    if (DataUtil.waveData != null && DataUtil.waveData.size() > 0) {
                        int value = 0;
                        try {
                            value = DataUtil.waveData.remove(0);
                        } catch (NullPointerException e) {

                        }
                        rawNodes[i] = value;
                    }
                }
                drawSamples(rawNodes);
            }
        }
    }

    //把波形曲线绘制到SurfaceView上
    public void drawSamples(int[] samples) {
        // Converts each raw value to a y coordinate in place, as y = surfaceHeight/2 - value, so
        // positive values rise above the middle. On a 200 px surface, a value of 30 lands at y 70
        // and a value of -30 at y 130.
        int realLen = samples.length;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = surfaceHeight / 2 - samples[i];
        }
        drawWaveSegment(sampleIndex, samples, realLen);
        sampleIndex += realLen;
        // Past the right edge the drawing wraps: a 30 px strip at the left is cleared so the new
        // sweep does not overlap the old trace, and the next batch starts again at x 0.
        if (sampleIndex > surfaceWidth) {
            Canvas lockCanvas = surfaceHolder.lockCanvas(new Rect(0, 0, 30, surfaceHeight));
            if (lockCanvas != null) {
                lockCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                surfaceHolder.unlockCanvasAndPost(lockCanvas);
            }
            sampleIndex = 0;
        }
    }

    //绘制一段波形
    private void drawWaveSegment(int startX, int[] samples, int count) {
        // Lines advance one pixel per sample from the previous pen position lastX and stop before
        // startX, so each call draws at most count points. A restart at 0 moves the pen back to
        // the left edge, while lastY keeps the line continuous.
        if (startX == 0) {
            lastX = 0;
        }
        // Only a rectangle that starts at the pen column is locked. lockCanvas returns null when
        // the surface is not ready, so every draw checks for null.
        Canvas canvas = surfaceHolder.lockCanvas(new Rect(lastX, 0, lastX + startX, surfaceHeight));
        // Trace with batches of 4: the call with startX 4 draws x 1 to 3 from lastX 0, and the
        // next call, with startX 8, draws x 4 to 7, so the pen trails sampleIndex by one batch.
        int x = lastX + 1, i = 0;
        for (; x < startX; x++, i++) {
            if (i < count) {
                int y = samples[i];
                if (canvas != null) {
                    canvas.drawLine(lastX, lastY, x, y, wavePaint);
                }
                lastX = x;
                lastY = y;
            }
        }
        if (canvas != null) {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
        // Clears 30 px ahead of the pen, leaving a moving gap between the fresh trace and the one
        // from the previous sweep.
        Canvas lockCanvas = surfaceHolder.lockCanvas(new Rect(lastX, 0, lastX + 30, surfaceHeight));
        if (lockCanvas != null) {
            lockCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(lockCanvas);
        }
    }

    //清除心率波形
    public void clearWave() {
        // Clears the whole surface. Any failure, such as no surface to lock, is ignored, and the
        // canvas is posted only if it was obtained.
        if (surfaceHolder != null) {
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas(null);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } catch (Exception e) {

            } finally {
                if (canvas != null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    //检测是否曾绑定过手环
    private boolean hasMindrayDevice() {
        // A saved Bluetooth address counts as a bound band; an empty or missing address does not.
        SPUtil sp = new SPUtil(this);
        return !TextUtils.isEmpty(sp.getBluetoothAddr());
    }

    //释放所有资源
    private void releaseResources() {
        cancelDrawTimer();
        // surfaceHolder is only set once a band has connected, so the callback is only removed in
        // that case.
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceView.destroyDrawingCache();
        }
        if (connectionIntent != null) {
            stopService(connectionIntent);
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }
        CommonConstant.heartRate = 0;
    }

    /**
     * Nulling the timer after cancelling it makes repeated calls no-ops; this runs from both
     * surfaceDestroyed and releaseResources.
     */
    final void cancelDrawTimer() {
        if (drawTimer != null) {
            drawTimer.cancel();
            drawTimer.purge();
            drawTimer = null;
        }
    }

    /**
     * Handles band events on the main thread. A connection status swaps between the connect button
     * and the wave panel, a heart rate updates the reading, zone lights and arrhythmia icon, and a
     * share event starts the upload loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MindrayBaseEvent result) {
        if (result instanceof MindrayConnectStatusEvent) {
            // Any status ends the connecting animation, whether the attempt succeeded or not.
            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer.purge();
                connectTimer = null;
            }
            if (((MindrayConnectStatusEvent) result).isConnected()) {
                // The panel swap happens when this animation ends, in YoyoAnimatorListener case
                // 4002.
                YoYo.with(Techniques.RotateOut)
                        .duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(new YoyoAnimatorListener().setAnimationId(4002))
                        .playOn(btnMindrayConnect);
                // Setting up the holder and adding the callback here is what starts the wave timer
                // once the surface is created. The translucent, on-top surface lets the trace draw
                // over the panel background.
                surfaceHolder = surfaceView.getHolder();
                surfaceView.setZOrderOnTop(true);
                surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
                surfaceHolder.addCallback(surfaceCallback);
                // The paint is ready before the first draw, because surfaceCreated cannot run
                // until this main-thread handler returns.
                wavePaint = new Paint();
                wavePaint.setStrokeWidth(3);
                wavePaint.setStyle(Paint.Style.STROKE);
                wavePaint.setAntiAlias(true);
                wavePaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));
                wavePaint.setColor(Color.WHITE);
            } else {
                btnMindrayConnect.setClickable(true);
                // A visible button means the attempt failed, so the service is stopped and the
                // user is asked to retry. A hidden button means a live connection dropped, so the
                // wave is cleared and the button is brought back.
                if (btnMindrayConnect.getVisibility() == View.VISIBLE) {
                    stopService(connectionIntent);
                    YoYo.with(Techniques.Shake).duration(1000).playOn(btnMindrayConnect);
                    tvMindrayRemind.setText(getString(R.string.buleservicefailremind));
                    ToastUtils.show(this, R.string.buleconnectretry);
                }
                else {
                    clearWave();
                    btnMindrayConnect.setVisibility(View.VISIBLE);
                    lvMindrayWave.setVisibility(View.GONE);
                    mindrayLine.setVisibility(View.GONE);
                    tvMindrayRemind.setVisibility(View.GONE);
                    YoYo.with(Techniques.RubberBand).duration(700).playOn(btnMindrayConnect);
                }
            }
        } else if (result instanceof HeartRateEntity) {
            // The shared rate and the share entity are updated even with the screen off; only the
            // on-screen reading waits for screenOn.
            SportOnlineShareEntity.getSingleton().activityUpdateEntity((HeartRateEntity) result);
            CommonConstant.heartRate = ((HeartRateEntity) result).getHeartRate();
            if (screenOn) {
                int heartRate = ((HeartRateEntity) result).getHeartRate();
                tvHr.setText("" + heartRate);
                // Zones come from the thresholds. With the defaults 144 and 180, a rate of 120 is
                // normal, 150 is warning, and 180 or more is dangerous.
                if (heartRate < warningHr) {
                    tvHr.setTextColor(normalColor);
                    ivMindrayLightLeft.setImageResource(R.drawable.icon_light_red_hei);
                    ivMindrayLightMiddle.setImageResource(R.drawable.icon_light_green);
                    ivMindrayLightRight.setImageResource(R.drawable.icon_light_yellow_hei);
                    isDangerous = false;
                } else if (heartRate >= warningHr && heartRate < maxHr) {
                    tvHr.setTextColor(warningColor);
                    ivMindrayLightLeft.setImageResource(R.drawable.icon_light_green_hei);
                    ivMindrayLightMiddle.setImageResource(R.drawable.icon_light_yellow);
                    ivMindrayLightRight.setImageResource(R.drawable.icon_light_red_hei);
                    isDangerous = false;
                } else {
                    tvHr.setTextColor(dangerousColor);
                    ivMindrayLightLeft.setImageResource(R.drawable.icon_light_green_hei);
                    ivMindrayLightMiddle.setImageResource(R.drawable.icon_light_red);
                    ivMindrayLightRight.setImageResource(R.drawable.icon_light_yellow_hei);
                    isDangerous = true;
                }
                YoYo.with(Techniques.Pulse).duration(1000).playOn(mindrayBtn);
                int status = ((HeartRateEntity) result).getArrhythmia();
                // The arrhythmia status indexes statusIcons, which holds 12 drawables; a value of
                // 12 or more falls back to the first icon.
                if (status < statusIcons.length) {
                    ivMindrayStatus.setImageResource(statusIcons[status]);
                } else {
                    ivMindrayStatus.setImageResource(statusIcons[0]);
                }
            }
        } else if (result instanceof SportOnLineShareEvent) {
            // Starts the chain with an immediate message; each run then reschedules itself while
            // isSharing holds.
            isSharing = true;
            shareHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Starting the service before binding keeps it running past the binding. A lost connection is
     * reported and, unless the binding was released, rebound with the same ServiceConnection. The
     * pager becomes swipeable once the binder arrives.
     */
    public void startSportService() {  //启动所有相关的service
        // Each call makes a new ServiceConnection, replacing any earlier one in the field.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                BugTagUtils.report(new Throwable("onServiceDisconnected"));
                if (serviceConnection != null) {
                    bindSportService();
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast requires the service's onBind to return SportsMainService.SportBinder.
                sportSvr = ((SportsMainService.SportBinder) service).getService();
                sportViewPager.setScorll(true);//服务绑定后可滑动
                Logger.t("SportsMainActivity").d("onServiceConnected");
            }
        };
        sportSvrIntent = new Intent(this, SportsMainService.class);
        // Tells the service whether it is continuing an old record.
        sportSvrIntent.putExtra("oldRecord", isOldRecord);
        startService(sportSvrIntent); //启动完成service，绑定service
        bindSportService();
    }

    /**
     * Uses serviceConnection as it stands, so startSportService must have set it first;
     * BIND_AUTO_CREATE creates the service again if it is not running.
     */
    final void bindSportService() {
        bindService(new Intent(this, SportsMainService.class), serviceConnection, Context.BIND_AUTO_CREATE);//绑定service
    }

    /**
     * Stops the started service and releases the binding. Nulling serviceConnection keeps
     * onServiceDisconnected from rebinding and onDestroy from unbinding again.
     */
    private void unbindSportService() {
        if (sportSvrIntent != null) {
            stopService(sportSvrIntent);
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * hasRecord picks the title and message and is passed on to finishSport. The result comes back
     * later as a FinishSportEntity event, handled in onEventMainThread.
     */
    private void showFinishDialog(final boolean hasRecord) {
        String title;
        String message;
        View inflate = getLayoutInflater().inflate(R.layout.dialog_layout, null);

        title = hasRecord ? getResources().getString(R.string.dialog_text2)
                : getResources().getString(R.string.dialog_text1);
        message = hasRecord ? getResources().getString(R.string.dialog_remind_2)
                : getResources().getString(R.string.dialog_remind_1);
        ((TextView) inflate.findViewById(R.id.tv_title)).setText(title);
        ((TextView) inflate.findViewById(R.id.tv_message)).setText(message);

        TextView yesTv = (TextView) inflate.findViewById(R.id.tv_positive);
        yesTv.setText(getResources().getString(R.string.btn_ok));
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sportSvr.finishSport(hasRecord);
                showProgressDialog();
            }
        });
        ((TextView) inflate.findViewById(R.id.tv_nagtive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) inflate.findViewById(R.id.tv_nagtive)).setText(getResources().getString(R.string.btn_cancle));

        dialog = new MaterialDialog(this);
        dialog.setView(inflate);
        dialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
        dialog.show();
    }

    /**
     * Reloads only when the stored track count differs from the cached list, so repeated events
     * with no new points do nothing. Markers are redrawn each time: the start at the first point,
     * and the end marker and camera at the last when there are two or more. With any end tracks
     * the path is redrawn in segments. Otherwise first draws the whole path, and later calls
     * append just the newest point. Nothing is drawn until a point is stored.
     */
    private void showTracks(boolean first) {
        // The stored count is read on each call, and the cache reloads only when it differs: with
        // 10 cached and 10 stored nothing happens, while 11 stored reloads both lists. An empty
        // result returns before the map is cleared.
        if (tracks == null || tracks.size() != dbUtils.getTrackEntitiesByRecordId(recordId).size()) {
            tracks = dbUtils.getTrackEntitiesByRecordId(recordId);
            endTracks = dbUtils.getEndTrackEntitiesByRecordId(recordId);
            if (tracks.isEmpty()) {
                return;
            }
            map.clearMap();
            addMarker(tracks.get(0), true);
            if (tracks.size() > 1) {
                TrackEntity last = tracks.get(tracks.size() - 1);
                addMarker(last, false);
                map.animateToLocation(last.getLatitude(), last.getLongitude());
            }
            if (endTracks.size() == 0) {
                if (first) {
                    map.drawTrack(tracks);
                } else {
                    map.addTrackPoint(tracks.get(tracks.size() - 1));
                }
            } else {
                map.drawTrackSegments(tracks, endTracks);
            }
        }
    }

    /**
     * Start and end markers differ only by their drawable.
     */
    private void addMarker(TrackEntity track, boolean isStartMarker) {
        map.addMarkerWithResource(track, isStartMarker ? R.drawable.sport_map_startmarker_icon : R.drawable.sport_map_endmarker_icon);
    }

    /**
     * Handles service events on the main thread. TimerEvent, ShowTrackEvent and the finish event
     * drive the screen; the other events update the GPS icon, the record id and the step counter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent result) {
        if (result instanceof TimerEvent) {
            // Ticks are dropped before the binder arrives, while paused and while the screen is
            // off. The pace list also waits for currentRecord from the RecordIdEvent.
            if (sportSvr != null && !sportSvr.isPaused() && screenOn) {
                lastTimerEvent = (TimerEvent) result;
                updateSportValues();
                if (currentRecord != null) {  //更新配速
                    updatePaceList((TimerEvent) result);
                }
            }
        } else if (result instanceof RecordIdEvent) {    //获取当前运动记录
            recordId = ((RecordIdEvent) result).getRecordId();
            // The share button appears only once there is a record, since shareSport builds its
            // link from recordId.
            currentRecord = dbUtils.getRecordEntityByRecordId(recordId);
            ivMindrayShare.setVisibility(View.VISIBLE);
        } else if (result instanceof GpsEvent) {  //根据GPS信号强度更新图标
            // Stopped first because every state replaces the background; states 1 to 3 show fixed
            // signal-strength icons.
            gpsAnimation.stop();
            switch (((GpsEvent) result).getGpsState()) {
                case 1:
                    gps.setBackgroundResource(R.drawable.gps_icon_weak);
                    break;
                case 2:
                    gps.setBackgroundResource(R.drawable.gps_icon_centre);
                    break;
                case 3:
                    gps.setBackgroundResource(R.drawable.gps_icon_better);
                    break;
                // Any other state returns to searching, with a new AnimationDrawable taken from
                // the new background.
                default:
                    gps.setBackgroundResource(R.drawable.gps_searching);
                    gpsAnimation = (AnimationDrawable) gps.getBackground();
                    gpsAnimation.start();
                    break;
            }
        } else if (result instanceof StepEvent) {
            tvStepCounter.setVisibility(View.GONE);
        } else if (result instanceof ShowTrackEvent) {
            if (screenOn) {
                // isAddAll chooses between drawing the whole path and appending one point. While
                // the screen is off the event is skipped, and SCREEN_ON catches up.
                showTracks(((ShowTrackEvent) result).isAddAll());
            }
        } else if (result instanceof FinishSportEntity) {
            Logger.t("SportsMainActivity").d( "FinishSportEntity-->" + ((FinishSportEntity) result).toString());
            // Either flag stops the service, the screen receiver and the share loop; only
            // shutDowndirectly also leaves for the home screen. With only handleFinishStuff set,
            // the activity stays open and subscribed, so a later FinishSportEntity with neither
            // flag opens the summary and finishes.
            if (((FinishSportEntity) result).isHandleFinishStuff() || ((FinishSportEntity) result).isShutDowndirectly()) {
                showProgressDialog();
                unbindSportService();
                unregisterScreenReceiver();
                ApplicationOutsystems.getInstance().onSportFinish();
                //运动分享
                if (isSharing) {
                    isSharing = false;
                    SportOnlineShareEntity.getSingleton().setEnd(1);
                    shareHandler.sendEmptyMessage(1);
                }
                if (((FinishSportEntity) result).isShutDowndirectly()) {  //直接退出，跳转到主页
                    EventBus.getDefault().unregister(this);   //移除对事件的订阅
                    Intent homeIntent = new Intent(SportsMainActivity.this, NavigationActivity.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    finish();
                }
            }  //打开运动总结
            else {
                EventBus.getDefault().unregister(this);
                // The summary opens only when there is a record with at least two points and a
                // bound service. It prefers the id stored under NEW_RECORD and falls back to
                // recordId.
                if (hasRecordToSave()) {
                    Intent summaryIntent = new Intent(SportsMainActivity.this, SportSummaryActivity.class);
                    summaryIntent.putExtra("RECORD_ID",
                            PrefHelper.getString(this, "NEW_RECORD", recordId));
                    startActivity(summaryIntent);
                }
                finish();
            }
        }
    }

    @OnClick({R.id.voiceBtn, R.id.ivPaceBackBtn, R.id.ivLocation, R.id.rvItem1, R.id.rvItem2, R.id.rvItem3, R.id.mindrayBtn, R.id.ivMindrayShare})
    @Override
    public void onClick(View v) {
        // Read before the switch on every click; only the three swap cases use it.
        swapTemp = displayOrder.get(0);
        switch (v.getId()) {
            case R.id.ivMindrayShare:  //分享
                shareSport();
                break;
            case R.id.rvItem1:
                // Swap example starting from 0,1,2,3: rvItem2 gives 2,1,0,3, so the sportMileage
                // slot shows time and sportTime shows distance, and a following rvItem1 gives
                // 1,2,0,3. Values and titles are redrawn together so they stay matched.
                displayOrder.set(0, displayOrder.get(1));
                displayOrder.set(1, swapTemp);
                updateSportValues();
                updateTitles();
                break;
            case R.id.rvItem2:
                displayOrder.set(0, displayOrder.get(2));
                displayOrder.set(2, swapTemp);
                updateSportValues();
                updateTitles();
                break;
            case R.id.rvItem3:
                displayOrder.set(0, displayOrder.get(3));
                displayOrder.set(3, swapTemp);
                updateSportValues();
                updateTitles();
                break;
            case R.id.mindrayBtn:
                // The flag flips as soon as the animation starts. Showing and hiding the panel
                // happen in YoyoAnimatorListener cases 4001 and 4000.
                if (mindrayExpanded) {
                    YoYo.with(Techniques.FlipOutX).duration(1200).withListener(new YoyoAnimatorListener().setAnimationId(4000)).playOn(flMindrayContent);
                } else {
                    YoYo.with(Techniques.FlipInX).duration(1200).withListener(new YoyoAnimatorListener().setAnimationId(4001)).playOn(flMindrayContent);
                }
                mindrayExpanded = !mindrayExpanded;
                break;
            case R.id.ivLocation:   //点击定位map中心到终点
                // Centres the map on the newest cached point; before any track has loaded, it
                // shows the GPS-initialising toast.
                if (map != null && tracks != null && tracks.size() > 0) {
                    TrackEntity track = tracks.get(tracks.size() - 1);
                    map.animateToLocation(track.getLatitude(), track.getLongitude());
                } else {
                    ToastUtils.show(SportsMainActivity.this, R.string.gps_init);
                }
                break;
            case R.id.voiceBtn:   //弹出语音报时或其他帮助界面
                // The menu is built once and reused; its dismiss listener restores the unpressed
                // icon however the menu closes.
                if (menuPopup == null) {
                    menuPopup = createMenuPopup();
                    menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            voiceBtn.setImageResource(R.drawable.icon_more_heart_rate);
                        }
                    });
                }
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    voiceBtn.setImageResource(R.drawable.icon_more_heart_rate_press);
                    menuPopup.showAsDropDown(voiceBtn, 0, 20);
                }
                break;

            case R.id.ivPaceBackBtn:
                // ivLocation is only visible while the pace panel is slid out and the map is in
                // view.
                if (isPaceShown) {
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(paceLinearLayout);
                    ivPaceBackBtn.setImageResource(R.drawable.exercise_icon_map);
                    ivLocation.setVisibility(View.GONE);
                } else {
                    YoYo.with(Techniques.SlideOutRight).duration(700).playOn(paceLinearLayout);
                    ivPaceBackBtn.setImageResource(R.drawable.exercise_icon_target_plan);
                    ivLocation.setVisibility(View.VISIBLE);
                }
                isPaceShown = !isPaceShown;
                break;
        }
    }

    /**
     * The view in slot i shows the metric numbered displayOrder[i]; the view names follow slot
     * position, not content.
     */
    private void updateSportValues() {
        sportMileage.setText(formatValue(displayOrder.get(0)));
        sportPace.setText(formatValue(displayOrder.get(1)));
        sportTime.setText(formatValue(displayOrder.get(2)));
        sportBurn.setText(formatValue(displayOrder.get(3)));
    }

    private CharSequence formatValue(int index) {
        String value = "";
        switch (index) {
            case 0:
                // Distance is divided by 1000 before formatting with the KM suffix, so 2350
                // becomes 2.35 before distanceFormat applies its pattern. Without a tick, each
                // metric shows its zero text; an index outside 0 to 3 gives an empty string.
                value = lastTimerEvent != null ? (CommonConstant.distanceFormat.format(lastTimerEvent.getDistance() / 1000.0) + "KM") : "0.00KM";
                break;
            case 1:
                value = lastTimerEvent != null ? SportsHelper.formatPace(lastTimerEvent.getPace()) : "00’00”";
                break;
            case 2:
                value = lastTimerEvent != null ? lastTimerEvent.getShowTime() : "00:00:00";
                break;
            case 3:
                value = lastTimerEvent != null ? CommonConstant.burnFormat.format(lastTimerEvent.getBurn()) : "0";
                break;
        }
        return value;
    }

    private void updateTitles() {
        tvMileageTitle.setText(titleFor(displayOrder.get(0)));
        tvPaceTitle.setText(titleFor(displayOrder.get(1)));
        tvTimeTitle.setText(titleFor(displayOrder.get(2)));
        tvBurnTitle.setText(titleFor(displayOrder.get(3)));
    }

    /**
     * Uses the same numbering as formatValue, so a slot's title matches its value.
     */
    private CharSequence titleFor(int index) {
        String label = "";
        switch (index) {
            case 0:
                label = getResources().getString(R.string.sporting_title_mileage);
                break;
            case 1:
                label = getResources().getString(R.string.sporting_title_pace);
                break;
            case 2:
                label = getResources().getString(R.string.sporting_title_time_cost);
                break;
            case 3:
                label = getResources().getString(R.string.sporting_title_burn);
                break;
        }
        return label;
    }


    /**
     * Rebuilds the whole list on every tick from the stored whole-kilometre timestamps, with one
     * row per completed kilometre and one for the current kilometre. Example: marks at 5:00 and
     * 10:30 after the start, 2350 m and a time count of 12:00 give rows for 300000 ms, 330000 ms,
     * and 350 m in 90000 ms with progress 35.
     */
    private void updatePaceList(TimerEvent timerEvent) {
        paceEntities.clear();
        double pace;
        String paceStr;
        long beginMills = currentRecord.getStartTime().getTime();//记录开始时间（毫秒）
        wholeKmTracks = dbUtils.getWholeKmTrackEntitiesByRecordID(recordId);//获得每公里时间戳
        int wholeKm = wholeKmTracks.size(); //完成 "int "公里，
        // Before the first kilometre, the current overall pace stands in, and progress is
        // distance/10, a percentage of a kilometre: 450 m gives 45.
        if (wholeKm == 0) {
            paceEntities.add(new SportingPaceEntity("1" + distanceUnit, SportsHelper.formatPace(timerEvent.getPace()) + paceUnit,
                    (int)(timerEvent.getDistance() / 10.0)));
        } else {
            for (int i = 0; i < wholeKm; i++) {
                // The first split is measured from the record's start time, and each later split
                // from the previous mark.
                long millis = (i == 0) ? (wholeKmTracks.get(i).getTimeStamp().getTime() - beginMills)
                        : (wholeKmTracks.get(i).getTimeStamp().getTime() - wholeKmTracks.get(i - 1).getTimeStamp().getTime());
                pace = sportsHelper.calcPace(1000, millis);
                paceStr = SportsHelper.formatPace(pace);
                paceEntities.add(new SportingPaceEntity((i + 1) + distanceUnit, paceStr + paceUnit, 100, pace));
            }
            // The current kilometre's pace is the distance past the last mark over the time since
            // that mark; the time count is used in the same milliseconds as the timestamp
            // difference.
            paceEntities.add(new SportingPaceEntity((wholeKm + 1) + distanceUnit,
                    SportsHelper.formatPace(sportsHelper.calcPace(timerEvent.getDistance() - 1000 * wholeKm,
                            timerEvent.getTimeCount() - (wholeKmTracks.get(wholeKm - 1).getTimeStamp().getTime() - currentRecord.getStartTime().getTime()))) + paceUnit
                    , (int)((timerEvent.getDistance() - 1000 * wholeKm) / 10.0)));
        }
        if (paceEntities.size() > 2) {
            paceAdapter.setData(paceEntities);
        }
        paceAdapter.notifyDataSetChanged();
        // Keeps the newest kilometre in view.
        paceRecyclerView.scrollToPosition(paceEntities.size() - 1);
    }

    /**
     * True only with a record id, at least two stored track points and a bound service; a single
     * point is not enough to save.
     */
    final boolean hasRecordToSave() {
        return !TextUtils.isEmpty(recordId) && dbUtils.getTrackEntitiesByRecordId(recordId).size() >= 2 && sportSvr != null;
    }

    /**
     * While the keyguard is locked, launches the home screen and returns true, so the pager
     * handler snaps back to page 1.
     */
    final boolean moveToHome() {
        boolean fromHome = MobileUtils.isScreenLocked(this);
        if (fromHome) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
        }
        return fromHome;
    }

    /**
     * Registered at run time because screen-on and screen-off broadcasts are not delivered to
     * receivers declared in the manifest.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t("SportsMainActivity").d("ScreenObserver-->" + intent.getAction());
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOn = true;    //屏幕打开在显示运动界面
                sportViewPager.bringToFront();    //把操作界面放最顶层
                MobileUtils.refreshView(sportViewPager);
                // Track events were skipped while the screen was off, so this redraws the full
                // path if points were added meanwhile.
                if (!TextUtils.isEmpty(recordId)) {
                    showTracks(true);
                }

                if (MobileUtils.isScreenLocked(context)) {
                    pauseText.setText(getResources().getString(R.string.sporting_title_unlock));
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Going dark mid-workout plays a reminder and clears the service's sporting flag,
                // but only while that flag is still set.
                if (!TextUtils.isEmpty(recordId) && sportSvr.isSporting()) {
                    ttsManager.playReminderSound();
                    sportSvr.setSporting(false);
                }
                screenOn = false;
                // Moves the app's task to the front so that, with the lock-screen window flags,
                // the workout shows when the screen wakes.
                bringAppToFront();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                screenOn = true;
                pauseText.setText(getResources().getString(R.string.sporting_title_pause));
                // Relaunching this activity brings it back on top after unlock, once the service
                // is bound.
                if (sportSvr != null) {
                    Intent intentSport = new Intent(SportsMainActivity.this, SportsMainActivity.class);
                    startActivity(intentSport);
                }
                sportMapContent.requestFocus();
            }
        }
    }

    /**
     * Nulling the field lets the check in onDestroy skip a second unregister, which would throw.
     */
    public void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
        screenReceiver = null;
    }

    private void registerScreenReceiver() {
        IntentFilter mScreenOnOffFilter = new IntentFilter();
        mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnOffFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, mScreenOnOffFilter);
    }


    @SuppressWarnings({"deprecation", "unchecked"})
    private void bringAppToFront() {
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Scans at most the 10 most recent tasks and moves the first one whose top activity is
            // in this app's package. moveTaskToFront needs the REORDER_TASKS permission, and any
            // failure is caught and printed.
            List taskInfo = mActivityManager.getRunningTasks(10);
            if (!taskInfo.isEmpty()) {
                int size = taskInfo.size();
                for (int i = 0; i < size; i++) {
                    ActivityManager.RunningTaskInfo ti = (ActivityManager.RunningTaskInfo) taskInfo.get(i);
                    if (ti.topActivity.getPackageName().equals("com.ixmevia.hipal")) {
                        mActivityManager.moveTaskToFront(ti.id, 0);//bringToFront
                        break;
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Held only while the countdown runs; both are nulled once GO finishes.
     */
    View countDownView;
    PopupWindow countDownPopup;

    final void showCountDown() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        countDownView = inflater.inflate(R.layout.pop_count_down_layout, mainLayout, false);
        // A focusable popup the width of the screen, sized to the height below the status bar and
        // placed just under it.
        countDownPopup = new PopupWindow(countDownView, CommonConstant.displayMetrics.widthPixels, CommonConstant.displayMetrics.heightPixels - MobileUtils.getStatusBarHeight(this), true);
        countDownPopup.setAnimationStyle(R.style.PopupAnimation);
        countDownPopup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, MobileUtils.getStatusBarHeight(this));
        TextView countDownText = (TextView) countDownView.findViewById(R.id.tvCountDown);
        countDownText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DINCond_Bold.ttf"));
        showCountDownNumber(countDownText, 4);
    }

    /**
     * Counts 4, 3, 2, 1, GO by recursion from the end of each zoom animation. The 4 shows for only
     * 10 ms and the rest for 1000 ms each, so about four seconds pass before initMindray runs and
     * the popup is dropped.
     */
    private void showCountDownNumber(final TextView view, final int i) {
        view.setText(i == 0 ? "GO" : "" + i);
        YoYo.with(Techniques.ZoomIn).duration(i == 4 ? 10 : 1000).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (i >= 1) {
                    showCountDownNumber(view, i - 1);
                } else {
                    initMindray();
                    countDownPopup.dismiss();
                    countDownPopup = null;
                    countDownView = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(view);
    }

    /**
     * Offers voice settings and the FAQ page; each item closes the menu after starting its screen.
     */
    private PopupWindow createMenuPopup() {
        LinearLayout menuLayout = (LinearLayout) View.inflate(this, R.layout.sports_menu_layout, null);
        PopupWindow popupWindow = new PopupWindow(menuLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        menuLayout.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SportsMainActivity.this, VoiceSetting.class));
                menuPopup.dismiss();
            }
        });

        menuLayout.findViewById(R.id.tv_illustration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SportsMainActivity.this, HipalWebActivity.class);
                intent.putExtra("url", AppConfig.FAQ_URL);
                intent.putExtra("title", "FAQ");
                startActivity(intent);
                menuPopup.dismiss();
            }
        });
        popupWindow.setContentView(menuLayout);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Overrides the MATCH_PARENT width given to the constructor.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        // Not focusable and not dismissed by outside touches, so it stays open until voiceBtn is
        // tapped again or an item is chosen.
        popupWindow.setOutsideTouchable(false);
        return popupWindow;
    }

    /**
     * Builds the share link by appending recordId to SHARE_URL, so it needs the id from
     * RecordIdEvent; the default logo is used when the user has none. The popup helper is created
     * once and reused.
     */
    private void shareSport() {
        String shareUrl = AppConfig.SHARE_URL + recordId;
        if (sharePopUtils == null) {
            sharePopUtils = new PopUtils();
        }
        String name = ApplicationOutsystems.getInstance().getUserInfo().getNickName();
        String imageUrl = ApplicationOutsystems.getInstance().getUserInfo().getLogoUrl();
        sharePopUtils.showSharePop(this, name + "的运动实时分享,请关注,求围观……", TextUtils.isEmpty(imageUrl) ? AppConfig.DEFAULT_LOGO_URL : imageUrl,
                shareUrl, null, getString(R.string.app_name) + "安芯跑",
                mainLayout, 4, 30);
    }

    /**
     * Changes views at the start or end of a YoYo animation, according to the id it was tagged
     * with: 4000 flips the band panel out, 4001 flips it in, and 4002 is the connect button's
     * exit.
     */
    private class YoyoAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

        int animationId;

        public YoyoAnimatorListener setAnimationId(int animationId) {
            this.animationId = animationId;
            return this;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            switch (animationId) {
                case 4000:
                    break;
                case 4001:
                    // The panel is made visible as the flip-in starts, so the animation has
                    // something to show.
                    flMindrayContent.setVisibility(View.VISIBLE);
                    break;
                case 4002:
                    break;
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            switch (animationId) {
                case 4000:
                    surfaceView.setVisibility(View.INVISIBLE);
                    flMindrayContent.setVisibility(View.GONE);
                    break;
                case 4001:
                    // While the connect button is still showing it gets a nudge; once connected,
                    // the wave surface is shown instead.
                    if (btnMindrayConnect.getVisibility() == View.VISIBLE) {
                        YoYo.with(Techniques.RubberBand).duration(700).playOn(btnMindrayConnect);
                    } else {
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4002:
                    // Replaces the connect button with the wave, line and reminder views and
                    // slides them in. The button is enabled again so it works if a dropped
                    // connection brings it back.
                    btnMindrayConnect.setClickable(true);
                    btnMindrayConnect.setVisibility(View.GONE);
                    lvMindrayWave.setVisibility(View.VISIBLE);
                    mindrayLine.setVisibility(View.VISIBLE);
                    tvMindrayRemind.setVisibility(View.VISIBLE);
                    tvMindrayRemind.setText("开始跑咯");
                    YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(lvMindrayWave);
                    YoYo.with(Techniques.SlideInRight).duration(1000).playOn(mindrayLine);
                    YoYo.with(Techniques.SlideInUp).duration(1000).playOn(tvMindrayRemind);
                    break;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Reassigned each time the searching background is set, so stop() acts on the animation last
     * started.
     */
    private AnimationDrawable gpsAnimation;
}
