/*
 * Drives the sports home screen: a weather summary, a two-page pager of ring views (page 0 for
 * overall distance and time, page 1 for progress toward the current target), and buttons that open
 * the history or start a run. On each resume it either returns to a run whose service is still
 * alive, or settles the target state and redraws the rings. The target state comes from a locally
 * stored target that it expires into the stored target list, or, when none is stored, from a
 * server fetch. When a new record id is pending, the rings are animated up to the new values.
 * Starting a run goes through a GPS check, runtime permissions on M and later, a Play Services
 * check and, on some manufacturers, a one-time whitelist dialog. State is shared through
 * circleEntities, currentTarget and the preference keys CURRENT_TARGET, TARGET_LIST, NEW_RECORD
 * and LAST_TIME_*.
 */
package com.ixmevia.hipal.sports;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.entity.SportCircleViewEntity;
import com.ixmevia.hipal.entity.SportTargetEntity;
import com.ixmevia.hipal.entity.WeatherEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.sports.history.SportHistoryActivity;
import com.ixmevia.hipal.sports.target.SportSetTargetActivity;
import com.ixmevia.hipal.sports.target.SportTargetDetailsActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.DynamicHelper;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PermissionUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.view.SportCircleView;
import com.ixmevia.hipal.web.HipalWebActivity;
import com.ixmevia.library_support.ActSwitchAnimTool;
import com.orhanobut.logger.Logger;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import rebus.permissionutils.AskagainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;

/**
 * Used to open up the sports related functions.
 */

public class SportsFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Weather views bound by ButterKnife in onCreateView and released in onDestroyView; only
     * updateWeather writes to them.
     */
    @InjectView(R.id.iv_weather_icon)
    ImageView ivWeatherIcon;
    @InjectView(R.id.tv_current_city)
    TextView tvCurrentCity;
    @InjectView(R.id.tv_temperature)
    TextView tvTemperature;
    @InjectView(R.id.tv_aqi)
    TextView tvAqi;
    @InjectView(R.id.tv_detail_weather)
    TextView tvDetailWeather;
    @InjectView(R.id.tv_quality)
    TextView tvQuality;

    /**
     * Argument key under which showErrorDialog stores the Play Services error code and
     * ErrorDialogFragment reads it back.
     */
    private static final String DIALOG_ERROR = "dialog_error";

    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.indicator)
    FixedIndicatorView indicator;

    /**
     * Couples the tab indicator with the view pager; built in initIndicator.
     */
    private IndicatorViewPager indicatorViewPager;
    /**
     * Used by the adapter's getViewForTab, so tabs can only be inflated after initIndicator has
     * assigned it during onCreateView.
     */
    LayoutInflater inflater;

    @InjectView(R.id.running_start_sports)
    Button runningStartSports;
    @InjectView(R.id.selectMode)
    LinearLayout selectMode;
    /**
     * Assigned in onCreateView, so updateTargetProgress, updateTotalStats and the
     * ProgressAnimateHandler field initializers all depend on the view having been created first.
     */
    private DbUtils dbUtils;
    /**
     * The active target, or null when there is none or it has expired; read by
     * updateTargetProgress and the animation handler, and by the target ring click to choose
     * between the set-target and target-details screens.
     */
    SportTargetEntity currentTarget;
    /**
     * Its date format has to match the format used for the dates in the CURRENT_TARGET and
     * TARGET_LIST JSON, which this instance both reads and writes.
     */
    Gson gson;

    /**
     * Chosen by launchSportsMain before the whitelist dialog is shown, and read later by that
     * dialog's positive button.
     */
    String whiteListUrl = "";

    /**
     * Backing data for the two pager pages: index 0 is the totals ring (type 1, filled by
     * updateTotalStats) and index 1 is the target ring (type 0, filled by updateTargetProgress);
     * getCount returns this length.
     */
    SportCircleViewEntity[] circleEntities = {new SportCircleViewEntity(), new SportCircleViewEntity()
    };

    public SportsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport, container, false);
        // Views must be injected before initIndicator runs, because it wraps the injected
        // indicator and viewPager.
        ButterKnife.inject(this, view);
        dbUtils = DbUtils.getInstance(getContext());
        // Matches the stored target JSON so that start and end times parse into Date objects.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        initIndicator();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only weather already cached on the application object is shown; when it is null the
        // weather views keep their layout defaults.
        if (ApplicationOutsystems.getInstance().getWeather() != null) {
            updateWeather(ApplicationOutsystems.getInstance().getWeather());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SportsFragment");
        // Both conditions are needed: a leftover SPORTTING flag with no running SportsMainService
        // falls through to the normal refresh instead of reopening the run screen.
        if (PrefHelper.getBoolean(getContext(), "SPORTTING", false)
                && MobileUtils.isServiceRunning(getContext(), SportsMainService.class)) {
            startActivity(new Intent(getActivity(), SportsMainActivity.class));
        } else {
            //检测目标的完成情况
            if (!TextUtils.isEmpty(PrefHelper.getString(getContext(), "CURRENT_TARGET", ""))) {
                Logger.t("SportsFragment").d("target : " + PrefHelper.getString(getContext(), "CURRENT_TARGET", ""));
                // A locally stored target takes priority; in this branch the server is not
                // contacted.
                currentTarget = gson.fromJson(PrefHelper.getString(getContext(), "CURRENT_TARGET", ""), SportTargetEntity.class);
                //本地检测时发现目标已过期，则同步目标时间与状态，并将本地目标置空.
                if (currentTarget.getEndTime().getTime() < System.currentTimeMillis()) {
                    //修改状态
                    currentTarget.setStatus(1);
                    // The expired target is merged into TARGET_LIST so the finished target
                    // survives after CURRENT_TARGET is removed; status 1 marks it finished, while
                    // handleTargetResponse treats status 0 as unfinished.
                    String targetListJson = PrefHelper.getString(getContext(), "TARGET_LIST", "");
                    List<SportTargetEntity> targetList = new ArrayList<>();
                    if (!TextUtils.isEmpty(targetListJson)) {
                        targetList.addAll(GsonUtils.jsonToList(gson, PrefHelper.getString(getContext(), "TARGET_LIST", ""), SportTargetEntity.class));
                        // For example, with a stored list holding ids 3 and 5, an expired target
                        // with id 5 flips item 5 to status 1, while id 7 is appended with status
                        // 1; an empty stored list yields a list of just the current target.
                        boolean exist = false;
                        for (SportTargetEntity item : targetList) {
                            if (item.getId() == currentTarget.getId()) {
                                //同步完成状态
                                item.setStatus(1);
                                exist = true;
                            }
                        }
                        //当前目标不在目标列表里，则添加到数据源里
                        if (!exist) {
                            currentTarget.setStatus(1);
                            targetList.add(currentTarget);
                        }
                    } else {
                        targetList.add(currentTarget);
                    }
                    // The list is written back before CURRENT_TARGET is removed, so the expired
                    // target is kept in the list.
                    PrefHelper.putString(getContext(), "TARGET_LIST", gson.toJson(targetList));
                    //置空当前目标.
                    currentTarget = null;
                    PrefHelper.remove(getContext(), "CURRENT_TARGET");
                }
            } else {
                // With no stored target, the server is queried only when the device is online and
                // user info exists; otherwise currentTarget stays null and the target ring shows
                // zero progress.
                currentTarget = null;
                if (MobileUtils.isNetworkConnected(getContext())) {
                    if (ApplicationOutsystems.getInstance().getUserInfo() != null) {
                        // Load from server
                        AccountAPI.getSportTargets(getContext(), ApplicationOutsystems.getInstance().getUserInfo().getUserId(), new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // The request is asynchronous, so the ring refresh further down
                                // runs first with currentTarget still null, and this response
                                // redraws the ring again only if it yields a live target.
                                handleTargetResponse(response);
                            }

                            /**
                             * Stores the loaded target list and picks the first unfinished target that has not expired.
                             */
                            public void handleTargetResponse(String response) {
                                // An empty response or a code other than 200 leaves the stored
                                // list and currentTarget untouched.
                                if (!TextUtils.isEmpty(response)) {
                                    Logger.t("SportsFragment").json(response);
                                    if (JsonUtils.getCode(response) == 200) {
                                        List<SportTargetEntity> serverTargets = GsonUtils.jsonToList(gson, JsonUtils.getData(response), SportTargetEntity.class);
                                        if (TextUtils.isEmpty(PrefHelper.getString(getContext(), "TARGET_LIST", ""))) {
                                            PrefHelper.putString(getContext(), "TARGET_LIST", JsonUtils.getData(response));
                                        } else {
                                            List<SportTargetEntity> localTargets = GsonUtils.jsonToList(gson, PrefHelper.getString(getContext(), "TARGET_LIST", ""), SportTargetEntity.class);
                                            // The stored list is replaced only when it is empty or
                                            // shorter than the server list: a local list of 2
                                            // against a server list of 3 is overwritten, but equal
                                            // lengths keep the local copy, including statuses set
                                            // locally.
                                            if (localTargets == null || localTargets.size() < serverTargets.size()) {
                                                PrefHelper.putString(getContext(), "TARGET_LIST", JsonUtils.getData(response));
                                            }
                                        }
                                        SportTargetEntity unfinishedTarget = null;
                                        // Only the first status-0 target in server order is taken;
                                        // if that one has expired, no later unfinished target is
                                        // considered.
                                        for (SportTargetEntity item : serverTargets) {
                                            if (item.getStatus() == 0) {
                                                unfinishedTarget = item;
                                                break;
                                            }
                                        }
                                        if (unfinishedTarget != null && unfinishedTarget.getEndTime().getTime() > new Date().getTime()) {
                                            currentTarget = unfinishedTarget;
                                            // Storing it as CURRENT_TARGET makes the next resume
                                            // take the local branch instead of fetching again.
                                            PrefHelper.putString(getContext(), "CURRENT_TARGET", gson.toJson(currentTarget));
                                            updateTargetProgress();
                                        }
                                    }
                                }
                            }
                        });
                    }

                }
            }
            // The totals and target rings need a logged-in user id, so nothing is redrawn without
            // user info.
            if (ApplicationOutsystems.getInstance().userInfo != null) {
                //有新的运动记录时，以动画执行最后一条运动记录完成的过程
                if (!TextUtils.isEmpty(PrefHelper.getString(getContext(), "NEW_RECORD", ""))) {
                    // NEW_RECORD holds the id of the latest saved record; the animation runs only
                    // when that record exists and its overSpeed flag is not 1, otherwise the key
                    // is cleared and the rings are redrawn directly.
                    RecordEntity newRecord = dbUtils.getRecordEntityByRecordId(
                            PrefHelper.getString(ApplicationOutsystems.getInstance().getApplicationContext(), "NEW_RECORD", ""));
                    if (newRecord != null && newRecord.getOverSpeed() != 1) {
                        startProgressAnimation();
                    } else {
                        PrefHelper.putString(getContext(), "NEW_RECORD", "");
                        updateTargetProgress();
                        updateTotalStats();
                    }
                } else {
                    updateTargetProgress();
                    updateTotalStats();
                }

            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics page session covers only the
        // visible period.
        MobclickAgent.onPageEnd("SportsFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected view references when the view is torn down.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.selectMode, R.id.running_start_sports})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectMode:
                Intent intent = new Intent(getActivity(), SportHistoryActivity.class);
                // Scene transitions exist only from API 21, and the cast requires the hosting
                // activity to be a NavigationActivity.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    getActivity().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((NavigationActivity) getActivity()).toBundle());
                } else {
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.running_start_sports:
                // With GPS off, the user is sent to location settings and no run starts; they must
                // tap again after enabling it.
                if (MobileUtils.isGpsEnabled(getActivity())) {
                    // Runtime permission prompts apply only from Android M; earlier versions grant
                    // at install and go straight to startRunning.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestSportsPermissions();
                    } else {
                        startRunning();
                    }
                } else {
                    MobileUtils.openGpsSettings(getActivity());
                }
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.t("SportsFragment").d("onRequestPermissionsResult.checkPermission + " + requestCode);
        // Forwarding the result to PermissionManager is what makes the FullCallback in
        // requestSportsPermissions fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Call permissionutils helper method to actually handle the request result
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Request sports feature permissions with permissionutils library.
     */
    private void requestSportsPermissions() {
        // Asks for storage read/write and fine location together; askagain makes the library route
        // rationale requests to the ask-again dialog.
        PermissionManager.with(getContext()).permission(PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.READ_EXTERNAL_STORAGE, PermissionEnum.ACCESS_FINE_LOCATION)
                .askagain(true).askagainCallback(new AskagainCallback() {

            @Override
            public void showRequestPermission(AskagainCallback.UserResponse userResponse) {
                Logger.t("SportsFragment").d("showRequestPermission  ; " + userResponse.toString());
                PermissionUtils.showAskAgainDialog(getContext(), userResponse);
            }
        }).callback(new FullCallback() {
            @Override
            public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever
                    , ArrayList<PermissionEnum> permissionsAskAgain) {
                // Denied and permanently denied permissions are merged; only the first name is
                // shown in the dialog, and a run starts only when both lists are empty.
                List<String> permissionLists = new ArrayList<>();
                for (PermissionEnum permissionEnum : permissionsDenied) {
                    permissionLists.add(permissionEnum.toString());
                    Logger.t("SportsFragment").d("callback.FullCallback.permissionsDenied  : " + permissionEnum.toString());
                }
                for (PermissionEnum permissionEnum : permissionsDeniedForever) {
                    Logger.t("SportsFragment").d("callback.FullCallback.permissionsDeniedForever  : " + permissionEnum.toString());
                    permissionLists.add(permissionEnum.toString());
                }
                if (permissionLists.size() > 0) {
                    PermissionUtils.showPermissionDeniedDialog(getContext(), permissionLists.get(0).toString(), false, true);
                } else {
                    startRunning();
                }
            }
        }).ask();
    }

    /**
     * Try to start running feature.
     */
    final void startRunning() {
        // The application-level connection flag short-circuits the check; otherwise Play Services
        // availability decides, and an error the user cannot resolve leaves the tap with no
        // visible effect.
        if (ApplicationOutsystems.getInstance().isGoogleApiConnected()) {
            launchSportsMain();
        } else {
            if (isPlayServicesAvailable()) {
                launchSportsMain();
            } else {
                resolvePlayServicesError();
            }

        }
    }

    /**
     * Launch sports main activity.
     */
    private void launchSportsMain() {
        Logger.t("SportsFragment").d(Build.MANUFACTURER);
        //Determine whether the whitelist needs to be shown on devices like xiaomi, huawei and samsung.
        if (MobileUtils.isSamsung() || MobileUtils.isXiaomi() || MobileUtils.isHuawei()) {
            //The whitelist was never shown before.
            if (!PrefHelper.getBoolean(getContext(), "WHITE_LIST", false)) {
                //Show up the whitelist acquisition
                final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
                // Manufacturers are checked in the order Xiaomi, Huawei, Samsung, and the "**"
                // placeholder in the shared message is replaced with that device's name.
                String content = "";
                if (MobileUtils.isXiaomi()) {
                    content = getString(R.string.device_white_list).replace("**", getString(R.string.device_xiaomi));
                    whiteListUrl = AppConfig.XIAOMI_WHITE_LIST_URL;
                } else if (MobileUtils.isHuawei()) {
                    content = getString(R.string.device_white_list).replace("**", getString(R.string.device_huawei));
                    whiteListUrl = AppConfig.HUAWEI_WHITE_LIST_URL;
                } else if (MobileUtils.isSamsung()) {
                    content = getString(R.string.device_white_list).replace("**", getString(R.string.device_samsung));
                    whiteListUrl = AppConfig.SAMSUNG_WHITE_LIST_URL;
                }
                mMaterialDialog.setMessage(content).setPositiveButton(R.string.btn_ok,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //Call this method before jump to whitelist acquisition, for not showup whitelist again.
                                PrefHelper.putBoolean(getContext(), "WHITE_LIST", true);
                                // Opens the manufacturer-specific whitelist page in the in-app web
                                // screen, using the URL chosen above.
                                Intent intent = new Intent(getActivity(), HipalWebActivity.class);
                                intent.putExtra("url", whiteListUrl);
                                intent.putExtra("title", getString(R.string.white_list_title));
                                startActivity(intent);
                                mMaterialDialog.dismiss();
                            }
                        }).setNegativeButton(R.string.sports_btn_cancle,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel skips the whitelist page and starts the run screen
                                // directly, without the button animation.
                                Intent intent = new Intent(getActivity(), SportsMainActivity.class);
                                startActivity(intent);

                                mMaterialDialog.dismiss();
                            }
                        }).show();
            } else {
                //whitelist has showed up before. go ahead!
                runningStartSports.setText("");
                Intent intent = new Intent(getActivity(), SportsMainActivity.class);
                //  with animation.
                new ActSwitchAnimTool(getActivity())
                        .setAnimType(0)
                        .target(runningStartSports).setColorStart(ContextCompat.getColor(getContext(), R.color.col_1))
                        .setColorEnd(ContextCompat.getColor(getContext(), R.color.col_1))
                        .startActivity(intent, false).build();
                // The label is restored after 2000 ms so the button reads correctly when the user
                // comes back to this screen.
                runningStartSports.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runningStartSports.setText(getString(R.string.sports_begin));
                    }
                }, 2000);
            }
        } else {
            //normal phone, let's go to the main running activity.
            runningStartSports.setText("");
            // Same animated launch as the whitelisted branch, used for every other manufacturer.
            Intent intent = new Intent(getActivity(), SportsMainActivity.class);
            //  with animation.
            new ActSwitchAnimTool(getActivity())
                    .setAnimType(0)
                    .target(runningStartSports)
                    .setColorStart(ContextCompat.getColor(getContext(), R.color.col_1))
                    .setColorEnd(ContextCompat.getColor(getContext(), R.color.col_1))
                    .startActivity(intent, false).build();

            runningStartSports.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runningStartSports.setText(getString(R.string.sports_begin));
                }
            }, 2000);
        }
    }


    /**
     * Recomputes the target ring from the database and saves today's and whole-target mileage as
     * the baseline the progress animation later starts from. Progress is mileage divided by ten
     * times the target figure: with a daily target of 5 and 2500 recorded today, current progress
     * is 2500 / 50 = 50.
     */
    public void updateTargetProgress() {
        double totalMileage = 0;
        if (currentTarget != null && currentTarget.getEndTime().getTime() > System.currentTimeMillis()) {
            double todayTargetMileage = 0;
            double wholeTargetMileage = 0;
            // When the target started today, both values use the window from the start time to 24
            // hours later; otherwise today's mileage comes from the one-day query and the whole
            // value spans start to end.
            if (DateTimeUtils.DAY_FORMAT.format(new Date(System.currentTimeMillis())).equals(DateTimeUtils.DAY_FORMAT.format(currentTarget.getStartTime()))) {
                //目标开始日期就为今天
                todayTargetMileage = dbUtils.getMileageBetweenDates(ApplicationOutsystems.getInstance().userInfo.getUserId(),
                        currentTarget.getStartTime(), new Date(currentTarget.getStartTime().getTime() + 24 * 60 * 60 * 1000));
                wholeTargetMileage = todayTargetMileage;
            } else {
                todayTargetMileage = dbUtils.getOneDayMileage(ApplicationOutsystems.getInstance().userInfo.getUserId(),
                        new java.sql.Date(System.currentTimeMillis()));
                wholeTargetMileage = dbUtils.getMileageBetweenDates(ApplicationOutsystems.getInstance().userInfo.getUserId(),
                        currentTarget.getStartTime(), currentTarget.getEndTime());
            }
            //先保存值作比较用
            PrefHelper.putFloat(getContext(), "LAST_TIME_TODAY_MILEAGE", (float) todayTargetMileage);
            PrefHelper.putFloat(getContext(), "LAST_TIME_WHOLE_MILEAGE", (float) wholeTargetMileage);
            totalMileage = currentTarget.getTotalMileage();

            circleEntities[1].setCurrentProcess(todayTargetMileage / (currentTarget.getMileagePerDay() * 10));
            circleEntities[1].setAllProcess(wholeTargetMileage / (currentTarget.getTotalMileage() * 10));
        } else {
            //没有目标或目标到期，进度设置为0
            PrefHelper.putFloat(getContext(), "LAST_TIME_TODAY_MILEAGE", (float) 0);
            circleEntities[1].setCurrentProcess(0);
            circleEntities[1].setAllProcess(0);
        }
        circleEntities[1].setType(0);
        // The second string shows the daily target and the third shows the total target, both 0
        // without a target.
        circleEntities[1].setSecondString(CommonConstant.MILEAGE_FORMAT.format(currentTarget != null ? currentTarget.getMileagePerDay() : 0));
        circleEntities[1].setThirdString(CommonConstant.TARGET_MILEAGE_FORMAT.format(totalMileage));
        circleEntities[1].setFirstRingShadercolors(SportCircleView.TARGET_RING_COLORS);
        circleEntities[1].setThirdRingShadercolors(SportCircleView.THIRD_RING_COLORS);

        // Because getItemPosition returns POSITION_NONE, this rebuilds both pages from
        // circleEntities.
        adapter.notifyDataSetChanged();
    }

    private void updateTotalStats() {
        // Totals are stored raw and scaled for display: distance is divided by 1000 and time by
        // 3600, so 12500 and 5400 become 12.5 and 1.5 before formatting.
        double allDistance = dbUtils.getMileageTotalWithoutUnSportByUserId(ApplicationOutsystems.getInstance().getUserInfo().getUserId());
        double allTime = dbUtils.getTimeTotalWithoutUnSportByUserId(ApplicationOutsystems.getInstance().getUserInfo().getUserId());
        circleEntities[0].setType(1);
        circleEntities[0].setSecondString(CommonConstant.MILEAGE_FORMAT.format(allDistance / 1000f));
        circleEntities[0].setThirdString(CommonConstant.HOUR_FORMAT.format(allTime / 3600f));
        circleEntities[0].setFirstRingShadercolors(SportCircleView.TOTAL_RING_COLORS);
        circleEntities[0].setThirdRingShadercolors(SportCircleView.THIRD_RING_COLORS);

        adapter.notifyDataSetChanged();
    }

    /**
     * 更新天气
     */
    private void updateWeather(WeatherEntity weather) {
        // Each field is overwritten only when the weather supplies a non-empty value, so missing
        // data keeps the previous text.
        if (weather != null) {
            if (!TextUtils.isEmpty(weather.getArea())) {
                tvCurrentCity.setText(weather.getArea());
            }
            // A night-to-day range is preferred, for example "| 12℃ - 20℃" for night 12 and day
            // 20; a single temperature is used only when either end is missing.
            if (!TextUtils.isEmpty(weather.getTemperature2DayTime()) && !TextUtils.isEmpty(weather.getTemperature2Night())) {
                tvTemperature.setText("| " + weather.getTemperature2Night() + "℃ - " + weather.getTemperature2DayTime() + "℃");
            } else if (!TextUtils.isEmpty(weather.getTemperature())) {
                tvTemperature.setText("| " + weather.getTemperature() + "℃");
            }

            // Mornings show the daytime weather code and icon; every other result shows the night
            // ones.
            if ("AM".equals(DynamicHelper.getInstance().getAmPm(getActivity()))) {
                DynamicHelper.getInstance().setWeatherIcon(weather.getWeatherNum2DayTime(), ivWeatherIcon);
                tvDetailWeather.setText(DynamicHelper.getInstance().getWeatherText(weather.getWeatherNum2DayTime()));
            } else {
                DynamicHelper.getInstance().setWeatherIcon(weather.getWeatherNum2Night(), ivWeatherIcon);
                tvDetailWeather.setText(DynamicHelper.getInstance().getWeatherText(weather.getWeatherNum2Night()));
            }
        }
    }


    /**
     * Animates both rings from their saved baselines up to the values that include the newest
     * record, one step per message. The fields are read once when the handler is built, so the
     * preferences and the record must already be in place when startProgressAnimation runs.
     */
    class ProgressAnimateHandler extends Handler {

        private int animatedDistance = 0;

        /**
         * Baseline saved by the previous updateTargetProgress, so the ring grows from the value
         * shown last time.
         */
        private double todayMileageStart = PrefHelper.getFloat(ApplicationOutsystems.getInstance().getApplicationContext(),
                "LAST_TIME_TODAY_MILEAGE", 0f);

        private double wholeMileageStart = PrefHelper.getFloat(ApplicationOutsystems.getInstance().getApplicationContext(),
                "LAST_TIME_WHOLE_MILEAGE", 0f);

        /**
         * onResume starts the animation only after confirming this record exists.
         */
        private RecordEntity recordEntity = dbUtils.getRecordEntityByRecordId(
                PrefHelper.getString(ApplicationOutsystems.getInstance().getApplicationContext(), "NEW_RECORD", ""));

        private double changeMileage = recordEntity.getMileage();
        //总里程初始值
        private double baseMileage = Double.parseDouble(circleEntities[0].getSecondString()) * 1000;

        public ProgressAnimateHandler() {
            this.animatedDistance = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment is detached, the loop stops without clearing NEW_RECORD, so the
            // animation runs again on the next resume.
            if (getActivity() != null) {
                Logger.t("SportsFragment").d("x : " + animatedDistance + "   changeMileage : " + changeMileage);
                // Any number satisfies at least one side of the inner or, so the loop continues
                // exactly until animatedDistance reaches changeMileage.
                if (!(animatedDistance >= changeMileage && (changeMileage >= 0 || changeMileage <= 5000 * 10))) {
                    circleEntities[0].setSecondString(CommonConstant.MILEAGE_FORMAT.format((baseMileage + animatedDistance) / 1000f));
                    //目标未完成
                    if (currentTarget != null && currentTarget.getEndTime().getTime() > System.currentTimeMillis()) {
                        circleEntities[1].setSecondString(CommonConstant.MILEAGE_FORMAT.format(currentTarget.getMileagePerDay()));
                        circleEntities[1].setCurrentProcess((todayMileageStart + animatedDistance) / (currentTarget.getMileagePerDay() * 10));
                        circleEntities[1].setAllProcess((wholeMileageStart + animatedDistance) / (currentTarget.getTotalMileage() * 10));
                    }
                    adapter.notifyDataSetChanged();
                    // Steps 110 every 50 ms: for a record of 1000, messages draw 0, 110, …, 990
                    // and the eleventh message, about 500 ms in, sees 1100 and finishes.
                    animatedDistance += 110;
                    sendMessageDelayed(obtainMessage(0), 50);
                } else {
                    // The final redraw replaces the approximated animated values with database
                    // values, then NEW_RECORD is cleared so the animation does not repeat.
                    updateTargetProgress();
                    updateTotalStats();
                    //避免下次进界面还执行进度条
                    PrefHelper.putString(getActivity(), "NEW_RECORD", "");
                    removeMessages(0);
                }
            }
        }
    }

    /**
     * Supplies the two pages and their tabs from circleEntities.
     */
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public View getViewForTab(int i, View convertView, ViewGroup container) {
            View view = convertView;
            if (view == null) {
                // Tabs reuse the recycled view when one is given and otherwise inflate from the
                // fragment-level inflater.
                view = inflater.inflate(R.layout.tab_guide, container, false);
            }
            return view;

        }

        @Override
        public View getViewForPage(int i, View convertView, ViewGroup container) {
            ViewHolder holder;
            View scheduleView = convertView;
            if (scheduleView == null) {
                // First creation stores the circle view and click target in the view tag so
                // recycled pages skip the lookups.
                holder = new ViewHolder();
                scheduleView = LayoutInflater.from(getContext()).inflate(R.layout.view_sport_circle_view, null);
                holder.circleView = (SportCircleView) scheduleView.findViewById(R.id.sportcircleView);
                holder.targetView = scheduleView.findViewById(R.id.targetView);
                scheduleView.setTag(holder);
            } else {
                holder = (ViewHolder) scheduleView.getTag();
            }

            if (circleEntities[i] != null) {
                holder.circleView.setType(circleEntities[i].getType());
                holder.circleView.setFirstRingShadercolors(circleEntities[i].getFirstRingShadercolors());
                holder.circleView.setThirdRingShadercolors(circleEntities[i].getThirdRingShadercolors());
                // Progress values are pushed only for the target ring; the totals ring shows just
                // its strings.
                if (circleEntities[i].getType() == 0) {
                    holder.circleView.setCurrentProcess(circleEntities[i].getCurrentProcess());
                    holder.circleView.setAllProcess(circleEntities[i].getAllProcess());
                }
                // The final copy of the position lets the click listener tell the target ring,
                // which opens set-target when there is no target or details when there is, from
                // the totals ring, which opens the history.
                final int position = i;
                holder.targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (circleEntities[position].getType() == 0) {
                            if (currentTarget == null) {
                                intent.setClass(getActivity(), SportSetTargetActivity.class);
                                // Request code 13001 is passed on, but onActivityResult here only
                                // forwards to the superclass.
                                startActivityForResult(intent, 13001);
                            } else {
                                intent.setClass(getActivity(), SportTargetDetailsActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            intent.setClass(getActivity(), SportHistoryActivity.class);
                            if (android.os.Build.VERSION.SDK_INT >= 21) {
                                getActivity().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((NavigationActivity) getActivity()).toBundle());
                            } else {
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                });
                holder.circleView.setSecondString(circleEntities[i].getSecondString());
                // The type is passed with the sub-value so the circle view can tell the target
                // ring from the totals ring.
                holder.circleView.setSubValue(circleEntities[i].getType(), circleEntities[i].getThirdString());

            }
            return scheduleView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate the
            // pages, which is how updated circleEntities reach the views.
            return PagerAdapter.POSITION_NONE;
        }

        // One shared Intent with no extras, reused by every ring click with only its target class
        // changed.
        Intent intent = new Intent();

        @Override
        public int getCount() {
            return circleEntities.length;
        }

        class ViewHolder {
            SportCircleView circleView;
            View targetView;
        }


    };

    /**
     * Each call builds a fresh handler, so a second call while one is running would drive a second
     * parallel loop; synchronized only serialises the creation.
     */
    private synchronized void startProgressAnimation() {
        new ProgressAnimateHandler().sendEmptyMessage(0);
    }

    private void initIndicator() {
        // Called from onCreateView after injection, and it also sets the inflater the adapter's
        // tabs rely on.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflater = LayoutInflater.from(getContext());
        indicatorViewPager.setAdapter(adapter);
    }


    /**
     * Called when the google api client fails to connect.
     *
     * @param result google api client connection result
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // These Play Services states get the system error dialog; any other connection failure
        // still proceeds to launch the run.
        if (result.getErrorCode() == ConnectionResult.SERVICE_DISABLED
                || result.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || result.getErrorCode() == ConnectionResult.SERVICE_INVALID
                || result.getErrorCode() == ConnectionResult.SERVICE_MISSING
                || result.getErrorCode() == ConnectionResult.SERVICE_MISSING_PERMISSION) {
            showErrorDialog(result.getErrorCode());
        } else {
            launchSportsMain();
        }
    }

    /**
     * Create a fragment to display an error dialog
     *
     * @param errorCode google api connection error code
     */
    private void showErrorDialog(int errorCode) {
        // The code travels in the arguments bundle, since a recreated dialog fragment gets its
        // state back only through its arguments.
        ErrorDialogFragment errorFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        errorFragment.setArguments(args);
        errorFragment.show(getFragmentManager(), "errordialog");
    }


    public static void onErrorDialogDismissed() {
    }

    public static class ErrorDialogFragment extends DialogFragment {

        public ErrorDialogFragment() {
            super();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Shows the stock Play Services error dialog for the stored code, using request code
            // 1001.
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            return GoogleApiAvailability.getInstance().getErrorDialog(
                    this.getActivity(), errorCode, 1001);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Forwards dismissal to the static hook, which currently does nothing.
            onErrorDialogDismissed();
        }
    }

    private static final int REQUEST_RESOLVE_ERROR = 1002;

    /**
     * Only SUCCESS counts as available; every other status falls through to
     * resolvePlayServicesError.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getContext());
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    private void resolvePlayServicesError() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getContext());
        // The status is queried again, and a dialog appears only for user-resolvable errors.
        if (googleApiAvailability.isUserResolvableError(resultCode)) {
            showGoogleErrorDialog(resultCode);
        }
    }

    void showGoogleErrorDialog(int error) {
        // Uses REQUEST_RESOLVE_ERROR as the request code for the resolution flow started from the
        // dialog.
        Dialog dialog = GoogleApiAvailability
                .getInstance()
                .getErrorDialog(getActivity(), error, REQUEST_RESOLVE_ERROR);
        dialog.show();
    }
}
