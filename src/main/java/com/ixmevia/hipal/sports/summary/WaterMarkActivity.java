/*
 * Shows a finished workout over a photo, lets the user pick one watermark overlay and a white or
 * black style, and shares a screenshot of the composed picture. onCreate sets the layout, binds
 * the views and starts the map view. loadRecord then reads the intent's photo path and record and
 * loads the record's track rows; through initMap and computeScreenPoints those rows become screen
 * points. showSummary fills the overlay texts and applies the theme. Each overlay click refills
 * visibleViews, and updateVisibility shows only those views, while the theme button flips
 * whiteTheme. Sharing waits 100 ms, writes picContent to a file and hands its path to PopUtils.
 */
package com.ixmevia.hipal.sports.summary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.PopUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.CustomFontTextView;
import com.ixmevia.hipal.view.TrackView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The view fields must not be private, because the injector class in this package assigns them
 * directly.
 */
public class WaterMarkActivity extends BasicActivity {

    @InjectView(R.id.iv_pic)
    ImageView ivPic;
    @InjectView(R.id.iv_logo)
    ImageView ivLogo;
    @InjectView(R.id.tv_distance_pengyou)
    CustomFontTextView tvDistancePengyou;
    @InjectView(R.id.iv_pengyou)
    ImageView ivPengyou;
    @InjectView(R.id.tv_distanc_best)
    TextView tvDistancBest;
    @InjectView(R.id.iv_best)
    ImageView ivBest;
    @InjectView(R.id.tv_distanc)
    TextView tvDistanc;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.tv_pace)
    TextView tvPace;
    @InjectView(R.id.iv_love)
    ImageView ivLove;
    @InjectView(R.id.tv_distance_love)
    TextView tvDistanceLove;
    @InjectView(R.id.iv_city_loca)
    ImageView ivCityLoca;
    @InjectView(R.id.tv_city)
    TextView tvCity;
    @InjectView(R.id.tv_city_distance)
    TextView tvCityDistance;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.iv_line)
    ImageView ivLine;
    @InjectView(R.id.tv_time_distance)
    TextView tvTimeDistance;
    @InjectView(R.id.iv_no)
    ImageView ivNo;
    @InjectView(R.id.iv_c_oneself)
    ImageView ivCOneself;
    @InjectView(R.id.iv_best_self)
    ImageView ivBestSelf;
    @InjectView(R.id.iv_peisu)
    ImageView ivPeisu;
    @InjectView(R.id.iv_love_self)
    ImageView ivLoveSelf;
    @InjectView(R.id.iv_city)
    ImageView ivCity;
    @InjectView(R.id.iv_distance)
    ImageView ivDistance;
    @InjectView(R.id.iv_guiji)
    ImageView ivGuiji;
    @InjectView(R.id.iv_water)
    ImageView ivWater;
    @InjectView(R.id.tv_water)
    TextView tvWater;
    @InjectView(R.id.iv_lujing)
    ImageView ivLujing;
    @InjectView(R.id.tv_lujing)
    TextView tvLujing;
    @InjectView(R.id.iv_heibai)
    ImageView ivHeibai;
    @InjectView(R.id.bun_share)
    Button bunShare;
    /**
     * Starts true, so the applyTheme call in showSummary first uses white text and icons; each tap
     * on iv_heibai flips it.
     */
    private boolean whiteTheme = true;
    private boolean sharing = false;
    @InjectView(R.id.tv_guiji)
    TextView tvGuiji;
    @InjectView(R.id.pic_content)
    FrameLayout picContent;
    @InjectView(R.id.iv_guiji_line)
    TrackView ivGuijiLine;
    @InjectView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * Set only from the optional "file" extra; when it stays null no photo is loaded into ivPic.
     */
    private String filePath;

    /**
     * Comes from the "recordEntity" extra. When it is null, no tracks are queried and showSummary
     * leaves every text at its layout value.
     */
    private RecordEntity record;

    private List<TrackEntity> tracks;
    //存储坐标
    List<Point> screenPoints;
    //可见项目视图
    private List<View> visibleViews;

    /**
     * Created on the first share and reused for later ones.
     */
    PopUtils popUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watermark_layout);

        // Binding comes right after setContentView, because the injector's lookups need the
        // inflated layout.
        ButterKnife.inject(this);

        // Must exist before any click arrives, since every overlay case clears and refills it.
        visibleViews = new ArrayList<>();
        ((MapView) findViewById(R.id.map)).onCreate(savedInstanceState);

        // loadRecord runs before showSummary because it sets filePath, record and screenPoints,
        // which showSummary and its applyTheme call read.
        loadRecord();
        showSummary();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen, and the item is still passed to super, whose result is
            // returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every overlay case follows the same order: clear the shared list, add that overlay's views,
     * show them through updateVisibility, then mark the tapped button.
     */
    @OnClick({R.id.iv_no, R.id.iv_c_oneself, R.id.iv_peisu,
            R.id.iv_best_self, R.id.iv_love_self, R.id.iv_city,
            R.id.iv_distance, R.id.iv_guiji, R.id.iv_heibai,
            R.id.bun_share, R.id.iv_water, R.id.iv_lujing})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_no:
                visibleViews.clear();
                updateVisibility(visibleViews);
                // The logo is hidden after updateVisibility because that method always makes it
                // visible; reversing the two calls would leave the logo showing.
                ivLogo.setVisibility(View.GONE);
                highlightButton(ivNo);
                break;
            case R.id.iv_c_oneself:
                visibleViews.clear();

                visibleViews.add(tvDistancePengyou);
                visibleViews.add(ivPengyou);
                updateVisibility(visibleViews);
                highlightButton(ivCOneself);
                break;
            case R.id.iv_best_self:
                visibleViews.clear();

                visibleViews.add(tvDistancBest);
                visibleViews.add(ivBest);
                updateVisibility(visibleViews);
                highlightButton(ivBestSelf);
                break;
            case R.id.iv_peisu:
                visibleViews.clear();

                visibleViews.add(tvDistanc);
                visibleViews.add(time);
                visibleViews.add(tvPace);
                updateVisibility(visibleViews);
                highlightButton(ivPeisu);
                break;
            case R.id.iv_love_self:
                visibleViews.clear();

                visibleViews.add(ivLove);
                visibleViews.add(tvDistanceLove);
                updateVisibility(visibleViews);
                highlightButton(ivLoveSelf);
                break;
            case R.id.iv_city:
                visibleViews.clear();

                visibleViews.add(ivCityLoca);
                visibleViews.add(tvCity);
                visibleViews.add(tvCityDistance);
                updateVisibility(visibleViews);
                highlightButton(ivCity);
                break;
            case R.id.iv_distance:
                visibleViews.clear();

                visibleViews.add(tvTime);
                visibleViews.add(ivLine);
                visibleViews.add(tvTimeDistance);
                updateVisibility(visibleViews);
                highlightButton(ivDistance);
                break;
            case R.id.iv_guiji:
                visibleViews.clear();

                visibleViews.add(tvGuiji);
                // Listing the track view lets updateVisibility hand it the projected points as it
                // is shown.
                visibleViews.add(ivGuijiLine);
                updateVisibility(visibleViews);
                highlightButton(ivGuiji);
                break;
            case R.id.iv_heibai:
                // Only colors and icons change; the chosen overlay and its visibility stay as they
                // are.
                whiteTheme = !whiteTheme;
                applyTheme();
                break;
            case R.id.bun_share:
                // The toast appears at once, while the capture and the share run 100 ms later on
                // the UI thread through picContent's postDelayed.
                ToastUtils.show(WaterMarkActivity.this, getResources().getString(R.string.starting_share));
                //延迟截图并弹出分享
                picContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The drawing cache is dropped first, so the capture made through
                        // saveScreenshot renders picContent as it looks now instead of reusing a
                        // bitmap from an earlier share.
                        picContent.destroyDrawingCache();

                        if (popUtils == null) {
                            popUtils = new PopUtils();
                        }
                        // saveScreenshot runs here, inside the delayed task, before showShare is
                        // called, and it yields null if the file could not be written.
                        popUtils.showShare(WaterMarkActivity.this, "",
                                "", "", saveScreenshot(), "", llAll, 2, 10);
                    }
                }, 100);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ((MapView) findViewById(R.id.map)).onDestroy();
        super.onDestroy();
        if (screenPoints != null) {
            screenPoints.clear();
            screenPoints = null;
        }

        // Closes a share popup that may still be open when the activity is destroyed.
        if (popUtils != null) {
            popUtils.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void loadRecord() {
        if (getIntent().hasExtra("file")) {
            filePath = getIntent().getStringExtra("file");
        }
        // The extra is fetched with get and cast, so it must be a RecordEntity; tracks are queried
        // only when a record is present.
        record = (RecordEntity) getIntent().getExtras().get("recordEntity");
        if (record != null) {
            tracks = DbUtils.getInstance(this).getTrackEntitiesByRecordId(record.getRecordId());
        }
        // initMap also runs when there are no tracks; the map type is still set, but no points are
        // built.
        initMap();
    }

    private void showSummary() {
        setupToolbar(getResources().getString(R.string.sport_summary_share_pic));

        if (filePath != null) {
            File file = new File(filePath);
            // The URI is invalidated before loading, so a cached copy for the same path is not
            // reused.
            HipalPicasso.with(this).invalidate("file://" + file);
            HipalPicasso.with(this).load("file://" + file).into(ivPic);
        }

        if (record != null) {
            // The stored mileage is divided by 1000, so 5230 becomes 5.23 before DISTANCE_FORMAT
            // formats it. That string plus a KM suffix fills each distance label.
            double mileage = record.getMileage().doubleValue() / 1000.0;

            String kmStr = CommonConstant.DISTANCE_FORMAT.format(mileage);
            tvCityDistance.setText(kmStr + "KM");
            tvDistanc.setText(kmStr + "KM");
            tvDistancBest.setText(kmStr + "KM");
            tvDistanceLove.setText(kmStr + "KM");

            //斜体字型
            SpannableString ss = new SpannableString(kmStr + "KM");
            // The span runs from 0 to the full length, making the whole label italic.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end unstyled.
            ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDistancePengyou.setText(ss);

            tvTimeDistance.setText(kmStr + "KM");
            tvGuiji.setText(kmStr + "KM");

            String timeCost = DateTimeUtils.formatDuration(record.getTimeCost());
            String startTime = DateTimeUtils.formatDate(record.getStartTime());
            String pace = "00:00";
            if (record.getPace() != null) {
                pace = SportsHelper.formatPace(record.getPace());
            }

            // Every hyphen in the formatted start date becomes a dot.
            tvTime.setText(startTime.replace("-", "."));
            time.setText(timeCost);
            tvPace.setText(pace);

            // The city is set only when the application holds a location; otherwise tvCity keeps
            // its layout text.
            if (ApplicationOutsystems.getInstance().getLocation() != null) {
                tvCity.setText(ApplicationOutsystems.getInstance().getLocation().getCity());
            }

            ivGuijiLine.setScale(300.0f, 300.0f);

            // Runs only for a non-null record, so without one the views keep their layout colors
            // until the theme button is pressed.
            applyTheme();
        }
    }

    /**
     * Applies whiteTheme to the overlay texts, icons and track view, and shows the switch image
     * that matches the current theme.
     */
    private void applyTheme() {
        if (whiteTheme) {
            setTextColors(ContextCompat.getColorStateList(WaterMarkActivity.this,
                    R.color.white));
            setIconTheme("white");
            ivHeibai.setImageResource(R.drawable.photo_sharing_button_switch_white);
        } else {
            ivHeibai.setImageResource(R.drawable.photo_sharing_button_switch_black);
            setTextColors(ContextCompat.getColorStateList(WaterMarkActivity.this,
                    R.color.black));
            setIconTheme("black");
        }
    }

    /**
     * 更新显示或隐藏的文本视图
     *
     * @param visible 视图参数
     */
    private void updateVisibility(List<View> visible) {
        //初始化所有图标
        tvDistancePengyou.setVisibility(View.GONE);
        ivPengyou.setVisibility(View.GONE);
        tvDistancBest.setVisibility(View.GONE);
        ivBest.setVisibility(View.GONE);
        tvDistanc.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        tvPace.setVisibility(View.GONE);
        ivLove.setVisibility(View.GONE);
        tvDistanceLove.setVisibility(View.GONE);
        ivCityLoca.setVisibility(View.GONE);
        tvCity.setVisibility(View.GONE);
        tvCityDistance.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        ivLine.setVisibility(View.GONE);
        tvTimeDistance.setVisibility(View.GONE);
        ivGuijiLine.setVisibility(View.GONE);
        tvGuiji.setVisibility(View.GONE);

        // The logo is shown for every overlay choice; only the iv_no case hides it again
        // afterwards.
        ivLogo.setVisibility(View.VISIBLE);

        // An empty list leaves every overlay view hidden.
        for (View item : visible) {
            item.setVisibility(View.VISIBLE);

            // Only the track view needs extra work when it is shown. It is sized from its own left
            // and top and given screenPoints, with the dark flag set while the black theme is
            // active, so a theme change made while it was hidden still applies.
            if (item.getId() == R.id.iv_guiji_line) {
                ivGuijiLine.setSize(ivGuijiLine.getLeft(), ivGuijiLine.getTop());
                ivGuijiLine.setDarkTrackPoints(!whiteTheme, screenPoints);

                ivGuijiLine.setTrackPoints(true, screenPoints);
            }
        }
    }

    /**
     * Only the text views change color here; the images and ivLine are switched in setIconTheme.
     */
    private void setTextColors(ColorStateList color) {
        tvDistancePengyou.setTextColor(color);
        tvDistancBest.setTextColor(color);
        tvDistanc.setTextColor(color);
        time.setTextColor(color);
        tvPace.setTextColor(color);
        tvDistanceLove.setTextColor(color);
        tvCity.setTextColor(color);
        tvCityDistance.setTextColor(color);
        tvTime.setTextColor(color);
        tvTimeDistance.setTextColor(color);
        tvGuiji.setTextColor(color);
    }

    /**
     * Any theme string other than "black" selects the white images.
     */
    private void setIconTheme(String theme) {
        if ("black".equals(theme)) {
            ivPengyou.setImageResource(R.drawable.watermark_friend_b_black);
            ivBest.setImageResource(R.drawable.watermark_oneself_c_black);
            ivLove.setImageResource(R.drawable.watermark_care_e_black);
            ivCityLoca.setImageResource(R.drawable.watermark_city_f_black);
            // ivLine is colored through its background, so it takes a plain color rather than an
            // image.
            ivLine.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.black));
            ivLogo.setImageResource(R.drawable.photo_sharing_icon_logo_black);

            ivGuijiLine.setDarkTrackPoints(true, screenPoints);
        } else {
            ivPengyou.setImageResource(R.drawable.watermark_friend_b_white);
            ivBest.setImageResource(R.drawable.watermark_oneself_c_white);
            ivLove.setImageResource(R.drawable.watermark_care_e_white);
            ivCityLoca.setImageResource(R.drawable.watermark_city_f_white);
            ivLine.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.white));
            ivLogo.setImageResource(R.drawable.photo_sharing_icon_logo_white);

            ivGuijiLine.setDarkTrackPoints(false, screenPoints);
        }
    }

    /**
     * Resets the eight overlay buttons to their normal images, then gives only the sender its
     * pressed image. A sender outside those eight leaves all of them normal.
     */
    private void highlightButton(View sender) {
        ivNo.setImageResource(R.drawable.photo_sharing_button_a_wu);
        ivCOneself.setImageResource(R.drawable.photo_sharing_button_b_friend);
        ivBestSelf.setImageResource(R.drawable.photo_sharing_button_c_oneself);
        ivPeisu.setImageResource(R.drawable.photo_sharing_button_d_lcsjps);
        ivLoveSelf.setImageResource(R.drawable.photo_sharing_button_e_care);
        ivCity.setImageResource(R.drawable.photo_sharing_button_f_city);
        ivDistance.setImageResource(R.drawable.photo_sharing_button_g_date);
        ivGuiji.setImageResource(R.drawable.photo_sharing_button_h_trajectory);

        switch (sender.getId()) {
            case R.id.iv_no:
                ivNo.setImageResource(R.drawable.photo_sharing_button_a_wu_press);
                break;
            case R.id.iv_c_oneself:
                ivCOneself.setImageResource(R.drawable.photo_sharing_button_b_friend_press);
                break;
            case R.id.iv_best_self:
                ivBestSelf.setImageResource(R.drawable.photo_sharing_button_c_oneself_press);
                break;
            case R.id.iv_peisu:
                ivPeisu.setImageResource(R.drawable.photo_sharing_button_d_lcsjps_press);
                break;
            case R.id.iv_love_self:
                ivLoveSelf.setImageResource(R.drawable.photo_sharing_button_e_care_press);
                break;
            case R.id.iv_city:
                ivCity.setImageResource(R.drawable.photo_sharing_button_f_city_press);
                break;
            case R.id.iv_distance:
                ivDistance.setImageResource(R.drawable.photo_sharing_button_g_date_press);
                break;
            case R.id.iv_guiji:
                ivGuiji.setImageResource(R.drawable.photo_sharing_button_h_trajectory_press);
                break;
        }
    }

    /**
     * Used only to center the camera and project the track points; computeScreenPoints sets it
     * back to null once the points exist.
     */
    private AMap aMap;

    private void initMap() {
        MapView mapView = (MapView) findViewById(R.id.map);
        //初始化AMap对象
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // With at least one track, the camera is centered on the first track point at zoom 18
        // before projecting, so the screen points are relative to that view.
        if (tracks != null && !tracks.isEmpty()) {
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(new LatLng(tracks.get(0).getLatitude(),
                    tracks.get(0).getLongitude()));
            builder.zoom(18);
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        computeScreenPoints(aMap.getProjection());
    }

    /**
     * Converts each track's latitude and longitude to a pixel Point through the projection and
     * appends the points in track order, so 3 tracks add 3 points. Nothing happens when the
     * projection is null or there are no tracks.
     */
    private void computeScreenPoints(com.amap.api.maps2d.Projection proj) {
        if (proj != null) {
            if (tracks != null && tracks.size() > 0) {
                if (screenPoints == null) {
                    screenPoints = new ArrayList<>();
                }

                for (int i = 0; i < tracks.size(); i++) {
                    double lat = tracks.get(i).getLatitude();
                    double lng = tracks.get(i).getLongitude();
                    Point point = proj.toScreenLocation(new LatLng(lat, lng));
                    screenPoints.add(point);
                }

                // After projecting, the listener is removed, the map is cleared and aMap is
                // dropped, so a later initMap call would fetch the map again.
                aMap.setOnMapLoadedListener(null);

                aMap.clear();
                aMap = null;
            }
        }
    }


    /**
     * *** 截屏并保存 ***
     */
    final String saveScreenshot() {
        Bitmap bmp = captureContent();
        File file = getShareFile(this);

        saveBitmap(file, bmp);

        return file.exists() ? file.getPath().toString() : null;
    }

    /**
     * *** 截取内容区域bitmap ***
     */
    private Bitmap captureContent() {
        // Enabling the cache lets getDrawingCache render the view into a bitmap that the view
        // keeps; the share task destroys that cache before the next capture.
        picContent.setDrawingCacheEnabled(true);
        return picContent.getDrawingCache();
    }

    /**
     * Returns the same fixed file under the external storage root each time, creating its folder
     * when it is missing.
     */
    private File getShareFile(Context context) {
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HipalSports/";
        String filePath = baseDir + "watershare.jpg";
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(filePath);
        // An existing file is deleted and recreated empty, so each share overwrites the previous
        // picture. An IOException there is only printed, and the file is still returned.
        if (file.exists()) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * *** 保存bitmap到本地 ***
     */
    private void saveBitmap(File file, Bitmap bm) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the value 100 has no effect. A false result is turned into an
            // IOException, and a null bitmap makes compress throw; either way the catch block
            // deletes the file.
            if (!bm.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                throw new IOException("Bitmap compression failed");
            }

            bos.flush();
            // Any write error is logged and the file is deleted, since the caller only checks
            // whether the file exists.
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            // Covers the paths where an exception skipped the close in the try block.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
