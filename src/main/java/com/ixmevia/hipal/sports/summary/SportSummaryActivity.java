/*
 * Shows the summary of one stored run: its route on a map, headline figures, and a pace entry for
 * each whole kilometre. It also offers sharing, a watermarked photo, and a link to
 * SportSectionActivity. onCreate loads the record and its track points from the local database by
 * the RECORD_ID extra, and downloads the track first when fewer than two points are stored.
 * loadSummaryData then builds the pace list, fills the text views, and attaches a Gaode or Google
 * map fragment chosen from the first point's location. The map reports ready later; its callback
 * stores map and calls drawRoute, which reads the static tracks, wholeKmTracks and kmPaceItems
 * lists, so those are filled before the fragment is attached.
 */
package com.ixmevia.hipal.sports.summary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.UiSettings;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.entity.ItemWholeKmPaceEntity;
import com.ixmevia.hipal.entity.SportTargetEntity;
import com.ixmevia.hipal.helpers.FragmentHelper;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.map.GaodeSportingMapFragment;
import com.ixmevia.hipal.map.GoogleSportingMapFragment;
import com.ixmevia.hipal.map.IMap;
import com.ixmevia.hipal.utils.BitmapUtils;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PermissionUtils;
import com.ixmevia.hipal.utils.PopUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.SportRecordUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.ischina.IsChinaArea;
import com.ixmevia.hipal.view.CustomFontTextView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import rebus.permissionutils.AskagainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;

/**
 * Relies on BasicActivity for showProgressDialog, dismissProgressDialog and showGuideImage.
 */
public class SportSummaryActivity extends BasicActivity {


    /**
     * These lists are static, so they outlive the activity. onCreate and buildPaceItems empty them
     * before a record is loaded, and clearAndFinish empties them when the screen closes.
     */
    public static ArrayList<TrackEntity> tracks = new ArrayList<>();


    //每公里的轨迹
    public static ArrayList<TrackEntity> wholeKmTracks = new ArrayList<>();

    //每公里的配速数据
    public static ArrayList<ItemWholeKmPaceEntity> kmPaceItems = new ArrayList<>();


    @InjectView(R.id.sportMapContent)
    FrameLayout sportMapContent;

    @InjectView(R.id.iv_return)
    ImageView ivReturn;

    @InjectView(R.id.iv_share)
    ImageView ivShare;

    @InjectView(R.id.iv_camera)
    ImageView ivCamera;

    @InjectView(R.id.tv_peisu)
    CustomFontTextView tvPeisu;

    @InjectView(R.id.tv_peisu_des)
    TextView tvPeisuDes;

    @InjectView(R.id.tv_ranshao)
    CustomFontTextView tvRanshao;

    @InjectView(R.id.tv_papo)
    CustomFontTextView tvPapo;

    @InjectView(R.id.ll_pace_info)
    LinearLayout llPaceInfo;

    @InjectView(R.id.iv_line)
    ImageView ivLine;

    @InjectView(R.id.tv_distance)
    CustomFontTextView tvDistance;

    @InjectView(R.id.tv_time)
    CustomFontTextView tvTime;

    @InjectView(R.id.ll_distance_des)
    LinearLayout llDistanceDes;

    @InjectView(R.id.iv_ho_line)
    LinearLayout ivHoLine;

    @InjectView(R.id.tv_all_time)
    TextView tvAllTime;

    @InjectView(R.id.btn_show_map)
    ToggleButton btnShowMap;

    @InjectView(R.id.btn_show_pace)
    ToggleButton btnShowPace;

    @InjectView(R.id.btn_more)
    ImageView btnMore;

    @InjectView(R.id.ll_btns)
    LinearLayout llBtns;

    @InjectView(R.id.mainLayout)
    LinearLayout mainLayout;

    @InjectView(R.id.fl_summary)
    FrameLayout flSummary;

    /**
     * aMap and uiSettings are set only on the Gaode path, and googleMap only on the Google path.
     * Each stays null on the other path.
     */
    AMap aMap;
    UiSettings uiSettings;
    GoogleMap googleMap;

    /**
     * Stays null until a map fragment reports ready. The map and pace toggles do nothing while it
     * is null, and onDestroy resets it only if it was set.
     */
    IMap map;

    /**
     * Stays empty when the intent has no RECORD_ID. It is the database key for the record and its
     * points, the suffix of the share URL, and the extra passed to SportSectionActivity.
     */
    String recordId = "";

    /**
     * Overwritten in loadSummaryData from the first track point, before showSummaryInfo reads it
     * to choose the map fragment.
     */
    private boolean isChinaArea = true;

    DbUtils dbUtils;

    /**
     * Taken from the record in onCreate. buildPaceItems divides it by 1000 to compare with the
     * number of whole-kilometre marks, which treats it as metres.
     */
    private double mileage;

    private GaodeSportingMapFragment gaodeMapFragment;
    private GoogleSportingMapFragment googleMapFragment;
    /**
     * Both start true and are flipped by the map and pace buttons. drawRoute reads them each time
     * it redraws.
     */
    private boolean isMapShown = true;
    private boolean isPaceShown = true;

    private PopUtils popUtils;
    private SportRecordUtils sportRecordUtils;

    /**
     * Filled by the first share tap with the saved screenshot path and reused on later taps, so
     * the screenshot is taken once per screen.
     */
    private String shareImagePath;
    RecordEntity recordEntity;

    private Gson gson;

    /**
     * Set by the crop started in onActivityResult cases 1 and 2, and read by case 3 when the crop
     * result returns.
     */
    private File photoFile;
    /**
     * Kept as a field so clearAndFinish can drop the reference. The anonymous callback refers to
     * this activity.
     */
    private SportRecordUtils.DownLoadCallBack downLoadCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_summary_layout);
        ButterKnife.inject(this);
        dbUtils = DbUtils.getInstance(this);
        // The date pattern must match the one used to store CURRENT_TARGET and TARGET_LIST, which
        // checkTargetReached parses and writes back with this instance.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        // buildPaceItems clears this list again before filling it, so only the current record's
        // items end up in it.
        kmPaceItems = new ArrayList<>();
        if (getIntent() != null && getIntent().hasExtra("RECORD_ID")) {
            recordId = getIntent().getStringExtra("RECORD_ID");
            recordEntity = dbUtils.getRecordEntityByRecordId(recordId);

            // Any upload state other than 3 starts migrateDataAndSync. The summary then goes on
            // loading from the local database either way.
            if (!(recordEntity.getIsUploaded() == 3)) {
                ApplicationOutsystems.getInstance().migrateDataAndSync();
            }

            // The static list may still hold points from an earlier summary, so it is emptied
            // before this record's points are added.
            tracks.clear();
            tracks.addAll(dbUtils.getTrackEntitiesByRecordId(recordId));
            mileage = recordEntity.getMileage();
        }

        Logger.t("SportSummaryActivity").d("recordEntity : " + recordEntity.toString());

        //数据库中的轨迹点不足时从服务器下载轨迹
        if ((tracks == null || tracks.size() < 2)) {
            if (TextUtils.isEmpty(recordEntity.getTrackUrl())) {
                handleDataError();
                return;
            }

            // Without a network the screen closes straight away. No receiver has been registered
            // yet on this path.
            if (!MobileUtils.isNetworkConnected(this)) {
                ToastUtils.showToast(this, R.string.no_network);
                finish();
                return;
            }
            // The progress dialog stays up until loadSummaryData or handleDataError dismisses it
            // after the download.
            showProgressDialog();
            sportRecordUtils = SportRecordUtils.getInstance(this);

            // Registered before the download starts. clearAndFinish unregisters it and clears the
            // instance.
            SportRecordUtils.getInstance(this).registerReceiver();
            downLoadCallBack = new SportRecordUtils.DownLoadCallBack() {
                @Override
                public void onSuccess() {
                    // Reads the points stored for recordId again after the download, and builds
                    // the summary only if there are now at least two.
                    tracks.addAll(dbUtils.getTrackEntitiesByRecordId(recordId));
                    if (tracks == null || tracks.size() < 2) {
                        handleDataError();
                    } else {
                        loadSummaryData();
                    }
                }

                @Override
                public void onFailure() {
                    handleDataError();
                }
            };

            sportRecordUtils.downLoadTrackByRecordId(recordEntity.getTrackUrl(), recordId, downLoadCallBack);

        } else {
            loadSummaryData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause in onPause are called as a pair.
        MobclickAgent.onResume(this);

        // Shown once, under the SPORT_SUMMARY_GUIDE key. Step 1 hides the five action views and
        // step 2 shows them again; any other step changes nothing.
        showGuideImage(R.id.mainLayout, R.drawable.sport_summary_user_guide, "SPORT_SUMMARY_GUIDE", new GuideImageListener() {
            @Override
            public void onGuideStep(int step) {
                switch (step) {
                    case 1:
                        btnShowMap.setVisibility(View.GONE);
                        btnShowPace.setVisibility(View.GONE);
                        btnMore.setVisibility(View.GONE);
                        ivCamera.setVisibility(View.GONE);
                        ivShare.setVisibility(View.GONE);
                        break;
                    case 2:
                        btnShowMap.setVisibility(View.VISIBLE);
                        btnShowPace.setVisibility(View.VISIBLE);
                        btnMore.setVisibility(View.VISIBLE);
                        ivCamera.setVisibility(View.VISIBLE);
                        ivShare.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Closes an open share or photo popup so it does not stay attached while the screen is
        // paused.
        if (popUtils != null) {
            popUtils.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a map that has reported ready is reset; if the fragment never got that far, map is
        // still null.
        if (map != null) {
            map.reset();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting on mainLayout runs the check on the UI thread, 500 ms after the window is
        // attached. recordEntity is read when the Runnable runs.
        mainLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showOverSpeedDialog(recordEntity);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        clearAndFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are matched by value: 1 and 2 start a crop that sets photoFile, and 3
        // consumes it.
        switch (requestCode) {
            // 拍照
            case 1:
                // The camera result uses popUtils.cameraUri, so popUtils must still exist from
                // showPhotoPopup, and resultCode must be RESULT_OK.
                if (resultCode == RESULT_OK && popUtils.cameraUri != null) {
                    photoFile = ImageUtils.cropImage(this, popUtils.cameraUri, "head");
                }

                break;
            // 相册
            case 2:
                // The gallery result is used whenever it carries a non-null URI; resultCode is not
                // checked here.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        photoFile = ImageUtils.cropImage(this, uri, "head");
                    }
                }
                break;
            // 裁剪完成
            case 3:
                // The crop counts as done if the result has either a data URI or extras. The
                // watermark screen receives the cropped file path and the whole record as a
                // Serializable extra.
                if (data != null && (data.getData() != null || data.getExtras() != null)) {
                    Intent i = new Intent(this, WaterMarkActivity.class);
                    i.putExtra("file", photoFile.getAbsolutePath());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordEntity", recordEntity);
                    i.putExtras(bundle);
                    startActivity(i);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Passes the result to PermissionManager so the callbacks set up in
        // requestCameraPermissions are called.
        PermissionManager.handleResult(requestCode, permissions, grantResults);

    }

    /**
     * Asks for storage read and write plus camera, all needed by the photo flow. If the user
     * refused before, askagain shows an explanation dialog through PermissionUtils.
     */
    private void requestCameraPermissions() {
        PermissionManager
                .with(this)
                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.READ_EXTERNAL_STORAGE, PermissionEnum.CAMERA)
                .askagain(true)
                .askagainCallback(new AskagainCallback() {
                    @Override
                    public void showRequestPermission(AskagainCallback.UserResponse response) {
                        PermissionUtils.showAskAgainDialog(SportSummaryActivity.this, response);
                    }
                })
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> deniedForever, ArrayList<PermissionEnum>
                            others) {
                        List<String> list = new ArrayList();
                        for (PermissionEnum permissionEnum : denied
                                ) {
                            list.add(permissionEnum.toString());
                        }

                        for (PermissionEnum permissionEnum : deniedForever
                                ) {
                            list.add(permissionEnum.toString());
                        }

                        // If any permission is denied or denied forever, a dialog names the first
                        // such permission and the picker is not shown. The picker opens only when
                        // that list is empty.
                        if (list.size() > 0) {
                            PermissionUtils.showPermissionDeniedDialog(SportSummaryActivity.this, list.get(0).toString(), false, true);
                        } else {
                            showPhotoPopup();
                        }
                    }
                }).ask();
    }

    /**
     * popUtils is created lazily and shared with the share popup and onActivityResult. The picker
     * is anchored to flSummary.
     */
    final void showPhotoPopup() {
        if (popUtils == null) {
            popUtils = new PopUtils();
        }
        popUtils.showPhotoPicker(this, flSummary);
    }

    /**
     * 加载运动Summary的数据
     */
    final void loadSummaryData() {
        // Needs at least one point in tracks. The first point's latitude and longitude, converted
        // to float through a string, decide between the Gaode and Google maps.
        isChinaArea = IsChinaArea.isInChinaArea(Float.parseFloat("" + tracks.get(0).getLatitude()), Float.parseFloat("" + tracks.get(0).getLongitude()));

        // The pace list is built before the map fragment is attached in showSummaryInfo, so it is
        // ready when the ready callback calls drawRoute. The target check runs last, after the
        // progress dialog is gone.
        buildPaceItems();
        showSummaryInfo();
        dismissProgressDialog();
        checkTargetReached();
    }

    /**
     * Builds one pace item per whole-kilometre mark, plus a trailing item for the distance past
     * the last mark when it exceeds 0.09 km. Each whole-kilometre item carries its label, the pace
     * over that kilometre, and the time elapsed since the record's start.
     */
    private void buildPaceItems() {
        kmPaceItems.clear();

        wholeKmTracks.clear();
        wholeKmTracks.addAll(dbUtils.getWholeKmTrackEntitiesByRecordID(recordId));
        long startTimeToLong = recordEntity.getStartTime().getTime();

        int size = wholeKmTracks.size();

        //不足一公里时只有一条配速数据
        if (size == 0) {
            // With no marks, a single item covers the whole run. The pace comes from the record,
            // or from mileage and timeCost, with timeCost scaled by 1000 to milliseconds as
            // calcPace gets elsewhere. For 650 m the label is 0.65 in DISTANCE_FORMAT.
            double pace = recordEntity.getPace() == null ? SportsHelper.calcPace(recordEntity.getMileage(), recordEntity.getTimeCost() * 1000) : recordEntity.getPace();
            ItemWholeKmPaceEntity paceEntity = new ItemWholeKmPaceEntity(CommonConstant.DISTANCE_FORMAT.format((double) recordEntity.getMileage() / 1000.00), pace,
                    SportsHelper.formatDuration(recordEntity.getTimeCost()));
            kmPaceItems.add(paceEntity);
        } else {

            for (int j = 0; j < size; j++) {
                if (j == 0) {
                    // The first kilometre is timed from the record's start time, so its segment
                    // time equals its elapsed time.
                    long timeCostDiffMillis = wholeKmTracks.get(j).getTimeStamp().getTime() - startTimeToLong;

                    double pace = SportsHelper.calcPace(1000, timeCostDiffMillis);
                    ItemWholeKmPaceEntity paceEntity = new ItemWholeKmPaceEntity((j + 1) + "", pace, SportsHelper.formatDuration(timeCostDiffMillis / 1000));
                    kmPaceItems.add(paceEntity);
                    // Only the first mark can also be the last when size is 1. For mileage 1500,
                    // 1.5 - 1 = 0.5 > 0.09, so a trailing item covers 500 m from the mark to the
                    // last track point and is labelled format(0 + 1.5 - 0), which is 1.5.
                    if (j == size - 1 && this.mileage / 1000.00 - size > 0.09) {

                        long subTimeCost = SportSummaryActivity.tracks.get(SportSummaryActivity.tracks.size() - 1).getTimeStamp().getTime() - wholeKmTracks.get(j).getTimeStamp().getTime();
                        double subPace = SportsHelper.calcPace(this.mileage - (size) * 1000, subTimeCost);
                        ItemWholeKmPaceEntity subPaceEntity = new ItemWholeKmPaceEntity(CommonConstant.DISTANCE_FORMAT.format((j + this.mileage / 1000.00) - (size - 1)), subPace,
                                SportsHelper.formatDuration(subTimeCost / 1000));
                        kmPaceItems.add(subPaceEntity);
                    }
                } else if (j == size - 1 && this.mileage / 1000.00 - size > 0.09) {
                    long timeCostDiffMillisTo = wholeKmTracks.get(j).getTimeStamp().getTime() - wholeKmTracks.get(j - 1).getTimeStamp().getTime();
                    double pace = SportsHelper.calcPace(1000, timeCostDiffMillisTo);
                    ItemWholeKmPaceEntity paceEntity = new ItemWholeKmPaceEntity((j + 1) + "", pace,
                            SportsHelper.formatDuration((wholeKmTracks.get(j).getTimeStamp().getTime() - startTimeToLong) / 1000));
                    // The trailing segment ends at the later of the record's end time and the last
                    // track point, measured from the last mark.
                    long subEndTime = recordEntity.getEndTime().getTime() > SportSummaryActivity.tracks.get(SportSummaryActivity.tracks.size() - 1).getTimeStamp().getTime() ? recordEntity.getEndTime().getTime() - wholeKmTracks.get(j).getTimeStamp().getTime() :
                            SportSummaryActivity.tracks.get(SportSummaryActivity.tracks.size() - 1).getTimeStamp().getTime() - wholeKmTracks.get(j).getTimeStamp().getTime();
                    double subPace = SportsHelper.calcPace(this.mileage - (size) * 1000, subEndTime);
                    // The trailing item's duration is the record's total time cost, unlike the
                    // cumulative time to the mark in the whole-kilometre items.
                    ItemWholeKmPaceEntity subPaceEntity = new ItemWholeKmPaceEntity(CommonConstant.DISTANCE_FORMAT.format((j + this.mileage / 1000.00) - (size - 1)), subPace,
                            SportsHelper.formatDuration(recordEntity.getTimeCost()));
                    // The kilometre item is added before the trailing item, so indexes in
                    // kmPaceItems keep matching wholeKmTracks.
                    kmPaceItems.add(paceEntity);
                    kmPaceItems.add(subPaceEntity);

                } else {
                    // A middle kilometre, or the last when the remainder is 0.09 km or less, is
                    // timed between consecutive marks. It shows the time elapsed since the start.
                    long timeCostDiffMillisTo = wholeKmTracks.get(j).getTimeStamp().getTime() - wholeKmTracks.get(j - 1).getTimeStamp().getTime();
                    double pace = SportsHelper.calcPace(1000, timeCostDiffMillisTo);
                    ItemWholeKmPaceEntity paceEntity = new ItemWholeKmPaceEntity((j + 1) + "", pace,
                            SportsHelper.formatDuration((wholeKmTracks.get(j).getTimeStamp().getTime() - startTimeToLong) / 1000));
                    kmPaceItems.add(paceEntity);
                }
            }

        }

    }

    /**
     * Used for a missing track URL, a failed download and a downloaded track with fewer than two
     * points. It closes through clearAndFinish, so the shared lists are emptied.
     */
    final void handleDataError() {
        dismissProgressDialog();
        ToastUtils.showToast(this, R.string.data_error);
        clearAndFinish();
    }


    /**
     * Attaches the chosen map fragment, whose ready callback does the drawing later, and fills the
     * text views right away from the record.
     */
    private void showSummaryInfo() {

        if (isChinaArea) {
            gaodeMapFragment = new GaodeSportingMapFragment();
            gaodeMapFragment.setOnMapReadyListener(new IMap.OnMapReady<AMap>() {
                @Override
                public void onMapReady(IMap sportMap, AMap gaodeMap) {
                    // The shared IMap is stored before drawRoute, which calls it, and before the
                    // toggle buttons can act.
                    map = sportMap;
                    aMap = gaodeMap;

                    // Zoom buttons, compass and my-location are off while pinch and pan stay on,
                    // so the user can only move around the stored route.
                    map.setZoomControlsEnabled(false);

                    uiSettings = aMap.getUiSettings();

                    uiSettings.setZoomGesturesEnabled(true);
                    uiSettings.setScrollGesturesEnabled(true);
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    aMap.setMyLocationEnabled(false);

                    aMap.setMapType(1);
                    drawRoute();

                }
            });
            // Replacing into sportMapContent swaps out any fragment already there.
            FragmentHelper.replaceFragment(getSupportFragmentManager(), gaodeMapFragment, R.id.sportMapContent);
        } else {
            googleMapFragment = new GoogleSportingMapFragment();
            googleMapFragment.setOnMapReadyListener(
                    new IMap.OnMapReady<GoogleMap>() {
                        @Override
                        public void onMapReady(IMap sportMap, GoogleMap googleMapInstance) {
                            map = sportMap;
                            googleMap = googleMapInstance;
                            Logger.t("SportSummaryActivity").d("onMapReady.onMapLoaded");
                            drawRoute();
                        }
                    }
            );
            FragmentHelper.replaceFragment(getSupportFragmentManager(), googleMapFragment, R.id.sportMapContent);

        }


        Logger.t("SportSummaryActivity").d("recordEntity :  + " + recordEntity.toString());
        tvAllTime.setText(DateTimeUtils.formatDateTime(recordEntity.getStartTime()));
        // The stored mileage is divided by 1000 and shown with a KM suffix, so 3250 is shown as
        // 3.25 in DISTANCE_FORMAT.
        tvDistance.setText(CommonConstant.DISTANCE_FORMAT.format((double) recordEntity.getMileage() / 1000.00) + "KM");
        tvTime.setText(SportsHelper.formatHms(recordEntity.getTimeCost()));
        // A null pace shows a zero pace string, and null kilocalories show 0.
        tvPeisu.setText(recordEntity.getPace() == null ? "00'00\"" : SportsHelper.formatPace(recordEntity.getPace()));
        tvRanshao.setText(recordEntity.getKilocalorie() == null ? "0" : CommonConstant.VALUE_FORMAT.format(recordEntity.getKilocalorie()));
        tvPapo.setText(CommonConstant.VALUE_FORMAT.format(recordEntity.getHeightAsc()));

    }

    /**
     * Redraws everything from scratch, and is called both on map ready and on each toggle.
     * clearMap comes first so the overlays of an earlier draw do not pile up.
     */
    final void drawRoute() {

        if (tracks.size() != 0) {
            map.clearMap();

            // The start square's colour changes with isMapShown, and that is the visible effect of
            // the map toggle.
            map.addColoredSquare(tracks.get(0).getLatitude(), tracks.get(0).getLongitude(), isMapShown ? "#a3000000" : "#6E6E6E");
            map.drawColoredTrack(tracks);
            map.addMarkerWithResource(tracks.get(0), R.drawable.sport_map_startmarker_icon);
            map.addMarkerWithResource(tracks.get(tracks.size() - 1), R.drawable.sport_map_endmarker_icon);

            // Zooms to fit all the points after the markers are placed.
            map.zoomToFitTrack(tracks);

            // The pace toggle adds or leaves out the kilometre overlays on the next redraw.
            if (isPaceShown) {
                int size = wholeKmTracks.size();
                for (int i = 0; i < size; i++) {
                    View view = View.inflate(SportSummaryActivity.this, R.layout.map_overlay, null);
                    CustomFontTextView sportSummaryKmViewText = (CustomFontTextView) view.findViewById(R.id.sport_summary_km_view_text);
                    sportSummaryKmViewText.setText("" + (i + 1));
                    CustomFontTextView sportSummaryPaceViewText = (CustomFontTextView) view.findViewById(R.id.sport_summary_pace_view_text);
                    // kmPaceItems.get(i) belongs to mark i, because buildPaceItems adds
                    // whole-kilometre items in mark order and any trailing item only after the
                    // last one.
                    sportSummaryPaceViewText.setText(SportsHelper.formatPace(kmPaceItems.get(i).getPace()));
                    // A marker is added only when the mark is found in tracks by indexOf, which
                    // depends on how TrackEntity compares for equality.
                    int curMarkIndex = tracks.indexOf(wholeKmTracks.get(i));
                    if (curMarkIndex >= 0) {
                        map.addSimpleBitmapMarker(wholeKmTracks.get(i), BitmapUtils.fromView(view));
                    }
                }
            }

        } else {
            // An empty point list closes the screen with a toast. finish alone does not empty the
            // shared lists.
            finish();
            ToastUtils.showToast(this, R.string.sport_get_history_failed);
        }

    }


    /**
     * 检查当前目标是否完成
     */
    private void checkTargetReached() {
        // Does nothing when no CURRENT_TARGET is stored or the stored target is already marked
        // reached.
        if (!TextUtils.isEmpty(PrefHelper.getString(this, "CURRENT_TARGET", ""))) {
            SportTargetEntity currentTargetEntity = gson.fromJson(PrefHelper.getString(this, "CURRENT_TARGET", ""), SportTargetEntity.class);
            if (!currentTargetEntity.isReached()) {
                // Sums the user's stored mileage between the target's start and end dates.
                double totalMileages = dbUtils.getMileageBetweenDates(ApplicationOutsystems.getInstance().getUserInfo().getUserId(), currentTargetEntity.getStartTime(), currentTargetEntity.getEndTime());
                // The target total is multiplied by 1000 before the comparison, so a target of 5
                // needs at least 5000 in the summed mileage.
                if (totalMileages >= currentTargetEntity.getTotalMileage() * 1000) {
                    final MaterialDialog dialog = new MaterialDialog(this);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.sport_finish_dialog, null);
                    CustomFontTextView tvMileage = (CustomFontTextView) dialogView.findViewById(R.id.tvMileage);
                    // The dialog shows the target distance and its date range. Its button only
                    // dismisses it.
                    tvMileage.setText(CommonConstant.TARGET_MILEAGE_FORMAT.format(currentTargetEntity.getTotalMileage()) + "KM");
                    CustomFontTextView tvTime = (CustomFontTextView) dialogView.findViewById(R.id.tvTime);
                    tvTime.setText(DateTimeUtils.DATE_FORMAT.format(currentTargetEntity.getStartTime()) + "-" + DateTimeUtils.DATE_FORMAT.format(currentTargetEntity.getEndTime()));
                    dialog.setView(dialogView);
                    dialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
                    dialogView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // A target already in TARGET_LIST (matched by id) is marked reached with
                    // status 1. Otherwise the current target is appended with status 0.
                    // CURRENT_TARGET, marked reached, and TARGET_LIST are always written back.
                    boolean isTargetExist = false;
                    currentTargetEntity.setReached(true);
                    List<SportTargetEntity> targetEntities = GsonUtils.fromJsonToList(gson, PrefHelper.getString(this, "TARGET_LIST", ""), SportTargetEntity.class);
                    for (SportTargetEntity target : targetEntities) {
                        // The match is by getId; if several listed entries share the id, each one
                        // is marked.
                        if (target.getId() == currentTargetEntity.getId()) {
                            target.setReached(true);
                            target.setStatus(1);
                            isTargetExist = true;
                        }
                    }
                    if (!isTargetExist) {
                        currentTargetEntity.setStatus(0);
                        targetEntities.add(currentTargetEntity);
                    }
                    PrefHelper.putString(this, "CURRENT_TARGET", gson.toJson(currentTargetEntity));
                    PrefHelper.putString(this, "TARGET_LIST", gson.toJson(targetEntities));
                }
            }
        }
    }


    private void showOverSpeedDialog(RecordEntity recordEntity) {
        // Returns without a dialog when the record is null or its overSpeed value is 0.
        if (recordEntity == null || recordEntity.getOverSpeed() == 0)

        {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(this);

        dialog.setMessage(R.string.sport_summary_illegal_record).setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            BugTagUtils.sendException(e);
        }
    }


    @OnClick({R.id.iv_return, R.id.iv_share, R.id.iv_camera, R.id.btn_show_map, R.id.btn_show_pace, R.id.btn_more})
    public void onClick(View view) {
        // The six ids here match the listeners attached by SportSummaryActivity$$ViewInjector.
        switch (view.getId()) {
            case R.id.iv_return:
                clearAndFinish();

                break;
            case R.id.iv_share:
                // The first tap saves a screenshot of mainLayout at quality 100 and recycles the
                // bitmap once saved. Later taps reuse the path.
                if(TextUtils.isEmpty(shareImagePath)){
                    Bitmap bmpShot = BitmapUtils.takeScreenShot(mainLayout);
                    shareImagePath = ImageUtils.saveBitmap(bmpShot, 100);
                    bmpShot.recycle();
                }
                // The share link is the configured share URL with recordId appended.
                String url = AppConfig.shareRecordUrl + recordId;
                if (popUtils == null) {
                    popUtils = new PopUtils();
                }
                // The message lists duration, speed, pace and kilocalories. Average speed is
                // multiplied by 3.6 for km/h, so 2.5 becomes 9.0. The logo URL is passed only when
                // no screenshot path exists, and the title joins the user's nickname with the
                // distance in km.
                popUtils.showSharePopup(SportSummaryActivity.this,
                        "用时:"+SportsHelper.formatDuration(recordEntity.getTimeCost())+'\n'
                                +getResources().getString(R.string.sport_summary_speed_speed_per_hour) +
                                ":" + CommonConstant.DISTANCE_FORMAT.format(recordEntity.getAvgSpeed() * 3.6) +
                                "km/h\n" + getResources().getString(R.string.sporting_title_pace) + ":"
                                + (recordEntity.getPace() == null ? "00'00\"" : SportsHelper.formatPace(recordEntity.getPace())) + "min/km"
                                + '\n' + getResources().getString(R.string.setting_voice_play_item_calorie)
                                + ":" + (recordEntity.getKilocalorie() == null ? "0" : CommonConstant.VALUE_FORMAT.format(recordEntity.getKilocalorie())) + "kcal",
                        TextUtils.isEmpty(shareImagePath)?AppConfig.logoUrl:null, url, shareImagePath, ApplicationOutsystems.getInstance().getUserInfo().getNickName() + "  跑步" + CommonConstant.DISTANCE_FORMAT.format((double) recordEntity.getMileage() / 1000) + "KM", mainLayout, 4, 10);

                break;
            case R.id.iv_camera:

                // Runtime permissions apply from Android M on; below that, the picker opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestCameraPermissions();
                } else {
                    showPhotoPopup();
                }

                break;

            case R.id.btn_show_map: {
                if (map != null) {
                    // The toggle has no effect before the map is ready. Once it is, each tap flips
                    // the flag and redraws.
                    isMapShown = !isMapShown;
                    drawRoute();
                }
                break;
            }
            case R.id.btn_show_pace: {
                if (map != null) {
                    isPaceShown = !isPaceShown;
                    drawRoute();
                }
                break;
            }
            case R.id.btn_more:
                // The record id goes out under the "recordId" key, not the RECORD_ID key this
                // activity reads.
                Intent i = new Intent(this, SportSectionActivity.class);
                i.putExtra("recordId", recordId);
                startActivity(i);
                break;
        }

    }


    /**
     * The back key, the return icon and handleDataError reach this. Finishing any other way leaves the static
     * lists filled and the receiver registered.
     */
    private void clearAndFinish() {
        // Empties the three static lists so the next summary does not start with this record's
        // data.
        tracks.clear();
        wholeKmTracks.clear();
        kmPaceItems.clear();
        // Only set when a download was started. The receiver registered in onCreate is
        // unregistered and the shared instance is cleared.
        if (sportRecordUtils != null) {
            sportRecordUtils.unRegisterReceiver();
            sportRecordUtils = null;
            SportRecordUtils.setInstance(null);
        }
        if (downLoadCallBack != null) {
            // Drops the anonymous callback, which refers to this activity.
            downLoadCallBack = null;
        }

        // popUtils is recreated lazily if it is needed again before finish takes effect.
        popUtils= null;

        finish();
    }

}
