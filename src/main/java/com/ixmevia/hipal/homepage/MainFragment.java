/*
 * Home-page fragment that shows the user's profile, a line chart of this week's daily distance,
 * and two activity cards that flip in turn. onViewCreated binds views, reads the current user and
 * fills the chart lists from the local database. At the same time it loads the activity list from
 * the network, or from a cached copy when offline, and then sets up the chart, the flip animators
 * and the cards' camera distance. onResume refreshes the profile figures and distance totals. One
 * Handler runs a one-off chart scroll and a repeating card flip, and onDestroyView removes both.
 */
package com.ixmevia.hipal.homepage;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.active.EventActivity;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.entity.ActivityEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.group.GroupActivity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.sports.history.SportHistoryActivity;
import com.ixmevia.hipal.user.LeveActivity;
import com.ixmevia.hipal.user.UserDataActivity;
import com.ixmevia.hipal.user.friend.FriendListActivity;
import com.ixmevia.hipal.user.point.PointDetailActivity;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.DensityUtil;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.CircleImageView;
import com.ixmevia.hipal.view.lineview.LineView;
import com.ixmevia.hipal.web.HipalWebActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment {
    private DbUtils dbUtils;
    @InjectView(R.id.line_view)
    LineView lineView;
    @InjectView(R.id.scroll)
    HorizontalScrollView scroll;
    @InjectView(R.id.my_activity)
    RelativeLayout myActivity;
    @InjectView(R.id.wonder_activity)
    RelativeLayout wonderActivity;
    @InjectView(R.id.ll_container)
    FrameLayout llContainer;
    @InjectView(R.id.iv_head)
    CircleImageView ivHead;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_week_km)
    TextView tvWeekKm;
    @InjectView(R.id.tv_all_km)
    TextView tvAllKm;
    @InjectView(R.id.tv_min)
    TextView tvMin;
    @InjectView(R.id.tv_rank)
    TextView tvRank;
    @InjectView(R.id.tv_di)
    TextView tvDi;
    @InjectView(R.id.tv_ename)
    TextView tvEname;
    @InjectView(R.id.tv_event_type)
    TextView tvEventType;
    @InjectView(R.id.ll_sports_school)
    LinearLayout llSportsSchool;
    @InjectView(R.id.ll_health_evaluation)
    LinearLayout llHealthEvaluation;
    @InjectView(R.id.ll_mission_community)
    LinearLayout llMissionCommunity;
    @InjectView(R.id.tv_leve)
    TextView tvLeve;
    @InjectView(R.id.tv_ename_wond)
    TextView tvEnameWond;
    @InjectView(R.id.tv_event_type_wond)
    TextView tvEventTypeWond;
    @InjectView(R.id.tv_integral)
    TextView tvIntegral;
    @InjectView(R.id.tv_friends)
    TextView tvFriends;
    @InjectView(R.id.org_name)
    TextView orgName;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_num_wond)
    TextView tvNumWond;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    /**
     * Built by loadWeekData: dailyKm and kmLabels get one entry per day up to now, dateLabels one
     * per day of the week, so dateLabels can be the longer list.
     */
    private List<Double> dailyKm;
    private List<String> dateLabels, kmLabels;
    private boolean isSwapped = false;
    private UserInfo userInfo;
    /**
     * Number of chart points added by loadWeekData; scrollRunnable combines it with itemWidth, one
     * chart step in pixels, to pick the scroll target.
     */
    int pastDayCount;
    int itemWidth;
    private AnimatorSet animOut;
    private AnimatorSet animIn;
    private Typeface dinTypeface;
    private List<ActivityEntity> activities;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment, and both runnables below run there.
     */
    Handler handler = new Handler();
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Targets five steps before the last point: with itemWidth 90 px and 7 points the
            // target is 90*7 - 90*5 = 180 px, and with 5 points it is 0.
            smoothScrollTo(itemWidth * pastDayCount - itemWidth * 5, 0);
        }
    };
    Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself, so once first posted the cards flip every 5 s until onDestroyView
            // removes the callback.
            flipCards();
            handler.postDelayed(flipRunnable, 5000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.mianfragmenlayout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: fields are bound before any view is touched, userInfo is read before
        // loadWeekData, which does nothing without it, and the chart lists are filled before
        // initLineView reads them.
        dbUtils = DbUtils.getInstance(getContext());
        ButterKnife.inject(this, view);
        userInfo = ApplicationOutsystems.getInstance().getUserInfo();
        loadWeekData();
        initLineView();
        loadAnimators();
        setCameraDistances();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values changed on other screens show up; it first runs after
        // onViewCreated, when dinTypeface is already set.
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the bound view fields are null. The flip and scroll callbacks are removed so
        // pending ones do not touch them.
        ButterKnife.reset(this);
        handler.removeCallbacks(flipRunnable);
        handler.removeCallbacks(scrollRunnable);
    }

    @OnClick({R.id.ll_integral, R.id.ll_container, R.id.iv_head_back, R.id.ll_sports_school, R.id.ll_health_evaluation, R.id.ll_sports_equipment, R.id.tv_all_km, R.id.ll_friends, R.id.ll_mission_community, R.id.ll_level})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_back:
                startActivity(new Intent(getContext(), UserDataActivity.class));
                break;
            case R.id.tv_all_km:
                startActivity(new Intent(getContext(), SportHistoryActivity.class));
                break;
            case R.id.ll_sports_equipment:
                ToastUtils.show(getContext(), "功能尚未开放，敬请期待");
                break;
            case R.id.ll_container:
                startActivity(new Intent(getContext(), EventActivity.class));
                break;
            case R.id.ll_sports_school:
                // The page address comes from AppConfig under the key SPORTS_SCHOOL and reaches
                // HipalWebActivity as the "url" extra.
                String url = AppConfig.getStorePageUrl("SPORTS_SCHOOL");
                Intent intentSchool = new Intent(getContext(), HipalWebActivity.class);
                intentSchool.putExtra("url", url);
                startActivity(intentSchool);
                break;
            case R.id.ll_health_evaluation:
                ToastUtils.show(getContext(), "功能尚未开放，敬请期待");
                break;
            case R.id.ll_mission_community:
                startActivity(new Intent(getContext(), GroupActivity.class));
                break;
            case R.id.ll_level:
                startActivity(new Intent(getContext(), LeveActivity.class));
                break;
            case R.id.ll_integral:
                startActivity(new Intent(getContext(), PointDetailActivity.class));
                break;
            case R.id.ll_friends:
                startActivity(new Intent(getContext(), FriendListActivity.class));
                break;
        }
    }

    private void initLineView() {
        // These are the lists from loadWeekData; when userInfo was null they are still null here.
        lineView.setTopText(kmLabels);
        lineView.setBottomTextList(dateLabels);
        lineView.setDataList(dailyKm);
        // One chart step is 45 dp, e.g. 90 px at density 2.
        itemWidth = DensityUtil.dip2px(getContext(), 45.0F);
        dinTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond_Bold.ttf");
        handler.postDelayed(scrollRunnable, 1300);
    }

    private void refreshUserInfo() {
        // Reread from the application on each call rather than kept from onViewCreated; with no
        // user, every view keeps its old text.
        userInfo = ApplicationOutsystems.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getLogoUrl()))
                HipalPicasso.getPicasso(getContext()).load(userInfo.getLogoUrl()).into(ivHead);
            tvName.setText(userInfo.getNickName());
            tvFriends.setText(userInfo.getFriendsNum() + getContext().getString(R.string.peole));
            tvIntegral.setText(userInfo.getPoint() + "");
            tvLeve.setText("LV" + userInfo.getLevel());
            // Stored distances are divided by 1000 to give kilometres, so 12345 becomes 12.345
            // before the format is applied.
            String weekKm = CommonConstant.WEEK_DISTANCE_FORMAT.format(dbUtils.getMyWeekMileageWithoutUnsport(userInfo.getUserId()) / 1000.0);
            tvWeekKm.setTypeface(dinTypeface);
            tvWeekKm.setText(weekKm);
            String allKm = CommonConstant.TOTAL_DISTANCE_FORMAT.format(dbUtils.getMileageTotalWithoutUnSportByUserId(userInfo.getUserId()) / 1000.0);
            tvAllKm.setTypeface(dinTypeface);
            tvAllKm.setText(allKm);
        }
    }

    private void loadWeekData() {
        if (userInfo != null) {
            // Online, fetchActivities answers asynchronously and refreshes the cache that the
            // offline branch reads; offline with no cache, the empty default makes showActivities
            // do nothing.
            if (!MobileUtils.isNetworkAvailable(getContext())) {
                ToastUtils.show(getContext(), R.string.no_network);
                // offline: show the last cached activity list
                showActivities(PrefHelper.getString(getContext(), "HOME_PAGE_ACYIVE", ""));
            } else {
                fetchActivities();
            }
            List<Date> week = DateTimeUtils.getWeekDates(new java.sql.Date(System.currentTimeMillis()));
            dailyKm = new ArrayList<>();
            dateLabels = new ArrayList<>();
            kmLabels = new ArrayList<>();
            pastDayCount = 0;
            for (Date day : week) {
                dateLabels.add(DateTimeUtils.formatDayLabel(day));
                // The same formatted text serves as the chart label (with "km" added) and as the
                // source of the chart value.
                String todayKm = CommonConstant.DAY_DISTANCE_FORMAT.format(dbUtils.getOneDayMileage(userInfo.getUserId(), day) / 1000.0);
                double distance = 0;
                try {
                    // If the text does not parse as a double, the exception is swallowed, so the
                    // point is plotted as 0 while its label still shows the text.
                    distance = Double.parseDouble(todayKm);
                } catch (Exception ex) {
                }
                // only days up to today get a value on the chart
                if (day.getTime() <= System.currentTimeMillis()) {
                    dailyKm.add(distance);
                    kmLabels.add(todayKm + "km");
                    pastDayCount++;
                }
            }
        }
    }


    private void loadAnimators() {
        try {
            // On failure the error is reported and the fields keep their earlier values, which are
            // null on the first load.
            animOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                    R.animator.anim_out);
            animIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                    R.animator.anim_in);
        } catch (Exception ex) {
            BugTagUtils.reportException(ex);
        }
    }

    private void setCameraDistances() {
        // 8000 * 2 scaled by screen density, e.g. 32000 at density 2, is set on both cards so
        // their rotations are drawn alike on every density.
        int distance = 8000 * 2;
        float scale = getResources().getDisplayMetrics().density * distance;
        myActivity.setCameraDistance(scale);
        wonderActivity.setCameraDistance(scale);
    }

    public void flipCards() {
        // isSwapped picks which card leaves: the first call sends myActivity out and
        // wonderActivity in, and the next call reverses them, each time retargeting the same two
        // AnimatorSet objects.
        if (!isSwapped) {
            animOut.setTarget(myActivity);
            animIn.setTarget(wonderActivity);
            animOut.start();
            animIn.start();
            isSwapped = true;
        } else {
            animOut.setTarget(wonderActivity);
            animIn.setTarget(myActivity);
            animOut.start();
            animIn.start();
            isSwapped = false;
        }
    }

    public void smoothScrollTo(int destX, int destY) {
        // ObjectAnimator drives the view's scrollX and scrollY properties by name, both from their
        // current values over 500 ms; the only caller passes 0 for Y.
        ObjectAnimator scrollX = ObjectAnimator.ofInt(scroll, "scrollX", destX);
        ObjectAnimator scrollY = ObjectAnimator.ofInt(scroll, "scrollY", destY);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(500);
        animSetXY.playTogether(scrollX, scrollY);
        animSetXY.start();
    }

    private void fetchActivities() {
        // The listener is a raw type, so the response arrives as Object and is cast to String.
        AccountAPI.getBlacklist(getContext(), userInfo.getUserId(), new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                // The request can finish after the view is destroyed, when the bound fields are
                // null; the response is then dropped and not cached.
                if (getView() == null) return;
                cacheAndShow((String) o);
            }

            public void cacheAndShow(String content) {
                if (!TextUtils.isEmpty(content)) {
                    // Only a non-empty response is cached and shown, under the same key that the
                    // offline path in loadWeekData reads.
                    PrefHelper.putString(getContext(), "HOME_PAGE_ACYIVE", content);
                    showActivities(content);
                }
            }
        });
    }

    final void showActivities(String content) {
        // content must not be null, and empty content leaves the cards and any pending flip as
        // they are.
        if (!content.isEmpty()) {
            List<ActivityEntity> actes = GsonUtils.parseJsonList(JsonUtils.getData(content), ActivityEntity.class);
            // The list is cleared and refilled with the new entries. The loop then walks the
            // whole list.
            if (activities == null) activities = new ArrayList<>();
            activities.clear();
            activities.addAll(actes);
            for (ActivityEntity event : activities
                    ) {
                // MY_CLOUDHUB entries fill tvEname, tvRank, orgName, tvEventType and tvNum, and
                // all others fill the Wond views and tvTime. When several entries go to one side,
                // the last one in the list wins, because each overwrites the same views.
                if (event.getType().equals("MY_CLOUDHUB")) {
                    tvEname.setText(event.getEventName());
                    // A rank of 0 shows the event's date range with a time icon in orgName and
                    // hides tvDi and tvMin, while any other rank shows the organisation and the
                    // rank number. No branch here sets these views visible again.
                    if (event.getRank() == 0) {
                        // Dashes in the formatted dates become dots, and the text is joined as
                        // label:start-end.
                        String sDate = DateTimeUtils.formatDate(event.getStartTime()).replace("-", ".");
                        String eDate = DateTimeUtils.formatDate(event.getEndTime()).replace("-", ".");
                        String format = getResources().getString(R.string.setting_voice_play_frequency_by_time);
                        String time = format + ":" + sDate + "-" + eDate;
                        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.icon_time);
                        // Compound drawables need bounds; these bounds give the icon its minimum
                        // size to the left of the text.
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        orgName.setCompoundDrawables(d, null, null, null);
                        orgName.setText(time);
                        tvDi.setVisibility(View.GONE);
                        tvMin.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(event.getOrgName())) {
                            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.icon_department);
                            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                            orgName.setCompoundDrawables(d, null, null, null);
                            orgName.setText(event.getOrgName());
                        } else
                            orgName.setVisibility(View.GONE);

                        tvRank.setText(event.getRank() + "");
                    }
                    tvEventType.setText(event.getEventTypeName());
                    tvNum.setText(event.getTotalMembers() + getResources().getString(R.string.number_of_participants));
                } else {
                    tvEnameWond.setText(event.getEventName());
                    String sDate = DateTimeUtils.formatDate(event.getStartTime()).replace("-", ".");
                    String eDate = DateTimeUtils.formatDate(event.getEndTime()).replace("-", ".");
                    String format = getResources().getString(R.string.setting_voice_play_frequency_by_time);
                    String time = format + ":" + sDate + "-" + eDate;
                    tvTime.setText(time);
                    tvEventTypeWond.setText(event.getEventTypeName());
                    tvNumWond.setText(event.getTotalMembers() + getResources().getString(R.string.number_of_participants));
                }
            }
            // Cards flip only when more than one activity is held. The first flip comes after 3 s.
            if (activities.size() > 1)
                handler.postDelayed(flipRunnable, 3000);
        }
    }
}
