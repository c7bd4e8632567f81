/*
 * Shows a group's member ranking in three tabs. The week and total tabs fill one XListView through
 * CircleAPI, and the month tab swaps that list for a ViewPager of three month fragments with a
 * sliding cursor under the month titles. onCreate reads groupId and builds the views, then
 * initListener selects the total tab, which sends the first request. Each request carries a
 * numeric flag; resultBack parses the JSON reply into UserInfo objects, caches them per tab and
 * shows them if that tab is still current. currentTag, the cached lists and the adapter are shared
 * by onClick and resultBack, and currIndex is shared by the month pager listener.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.adapter.MyRankAdapter;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.modules.circle.adapter.MonthFragmentAdapter;
import com.ixmevia.hipal.modules.circle.subfragment.RankSubCurrentFragment;
import com.ixmevia.hipal.modules.circle.subfragment.RankSubFirstFragment;
import com.ixmevia.hipal.modules.circle.subfragment.RankSubSecondFragment;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.sport.view.SportContinueOrEndViewPage;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title 号团排名
 */
public class CircleRankActivity extends BaseFragmentActivity implements
        View.OnClickListener, XListView.IXListViewListener {

    /**
     * 左上角返回按钮
     */
    private Button btn_left;

    /**
     * 中间标题
     */
    private TextView tv_title;

    /**
     * 右上角邀请好友的按钮
     */
    private Button btn_right_txt;

    /**
     * 排名列表绑定加载的ListView
     */
    private XListView lv_rank;

    /**
     * 周按钮
     */
    private Button circle_ranking_week_btn;

    /**
     * 月按钮
     */
    private Button circle_ranking_month_btn;

    /**
     * 总按钮
     */
    private Button circle_ranking_totle_btn;

    /**
     * 绑定被加载的对象,数据源
     */
    private MyRankAdapter adapter;

    /**
     * Holds "WEEK", "MONTH" or "ALL" for the selected tab; the empty start value matches none of
     * them, so the first tab click always runs its branch in onClick.
     */
    private String currentTag = "";

    private WaitingProgressDialog wpd;

    /**
     * 周数据
     */
    private List<Object> weekList;

    /**
     * 月数据
     */
    private List<Object> monthkList;

    /**
     * 总数数据
     */
    private List<Object> totleList;

    /**
     * One instance is created in initView and handed to all three month fragments as well as used
     * here for the week and total requests.
     */
    CircleAPI circleApi;

    /**
     * 绑定号团Id
     */
    private String groupId = "";

    private ImageView cursor_bar;

    private TextView month_title0, month_title1, month_title2;

    /**
     * Same order as the pager pages: index 0 is the oldest month, 2 the current one, so a page
     * position indexes straight into this list.
     */
    private List<TextView> month_titles;

    private LinearLayout layout_month_section;

    /**
     * Its pages come from monthFragments through MonthFragmentAdapter.
     */
    private SportContinueOrEndViewPage viewPager;

    /**
     * Left margin that centres the cursor image inside the first third of the screen; set by
     * initMonthCursorRank.
     */
    private int month_offset;

    /**
     * Width in pixels of the cursor drawable, read in initMonthCursorRank.
     */
    private int bmpW;

    /**
     * Page index (0 to 2) the cursor currently sits under; onPageSelected animates from this index
     * to the new one.
     */
    private int currIndex = 0;

    /**
     * Filled in initView with the first, second and current month fragments, in that order.
     */
    private List<Fragment> monthFragments;

    private FragmentManager fm;

    RankSubFirstFragment rankSubFirstFragment = null;

    RankSubSecondFragment rankSubSecondFragment = null;

    RankSubCurrentFragment rankSubCurrentFragment = null;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_rank);
        wpd = new WaitingProgressDialog(this);
        adapter = new MyRankAdapter(this);
        // groupId must be read before initView, which passes it to the month fragments, and before
        // initListener, whose first click sends it in a request.
        getIntentVal();
        initView();
        // The dialog and adapter are built earlier because initListener ends by simulating a tab
        // click that may show the dialog and use the adapter.
        initListener();
    }

    /**
     * Takes the "groupId" string extra from the launching Intent; getStringExtra yields null when
     * the extra is absent.
     */
    public void getIntentVal() {
        this.groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public void initView() {
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right_txt = (Button) findViewById(R.id.btn_right_txt);
        btn_right_txt
                .setBackgroundResource(R.drawable.image_share);
        btn_right_txt.setVisibility(View.VISIBLE);
        lv_rank = (XListView) findViewById(R.id.lv_rank);
        circle_ranking_totle_btn = (Button) findViewById(R.id.circle_ranking_totle_btn);
        circle_ranking_week_btn = (Button) findViewById(R.id.circle_ranking_week_btn);
        circle_ranking_month_btn = (Button) findViewById(R.id.circle_ranking_month_btn);

        tv_title.setText("号团排名");

        this.circleApi = new CircleAPI();
        weekList = new ArrayList<Object>();
        monthkList = new ArrayList<Object>();
        totleList = new ArrayList<Object>();

        month_title0 = (TextView) findViewById(R.id.month_title0);
        month_title1 = (TextView) findViewById(R.id.month_title1);
        month_title2 = (TextView) findViewById(R.id.month_title2);
        layout_month_section = (LinearLayout) findViewById(R.id.layout_month_section);
        cursor_bar = (ImageView) findViewById(R.id.cursor_bar);
        viewPager = (SportContinueOrEndViewPage) findViewById(R.id.viewPager);

        // Must run before any MyOnPageChangeListener is created, because that listener reads
        // month_offset and bmpW into its fields when it is constructed.
        initMonthCursorRank();

        month_titles = new ArrayList<TextView>();

        month_titles.add(month_title0);
        month_titles.add(month_title1);
        month_titles.add(month_title2);

        // The pager's page positions follow this add order, which must stay in step with
        // month_title0..2 and the month labels set below.
        monthFragments = new ArrayList<Fragment>();

        rankSubFirstFragment = new RankSubFirstFragment();
        monthFragments.add(rankSubFirstFragment);

        rankSubSecondFragment = new RankSubSecondFragment();
        monthFragments.add(rankSubSecondFragment);

        rankSubCurrentFragment = new RankSubCurrentFragment();
        monthFragments.add(rankSubCurrentFragment);

        fm = getSupportFragmentManager();
        // 数据准备
        viewPager.setAdapter(new MonthFragmentAdapter(fm, monthFragments));
        viewPager.setScorll(true);
        month_title0.setOnClickListener(new MyOnClickListener(0));
        month_title1.setOnClickListener(new MyOnClickListener(1));
        month_title2.setOnClickListener(new MyOnClickListener(2));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Starts the pager on the current month, which is the last page.
        viewPager.setCurrentItem(2);
        // Called directly so the cursor and title colours reflect page 2: if currIndex is still 0
        // the cursor animates from page 0 to page 2; if it is already 2 the titles are only
        // recoloured.
        new MyOnPageChangeListener().onPageSelected(2); // 默认选中当前月份的选项卡

        new MyOnClickListener(2);

        // Each fragment gets the shared API object and the group id before it loads its month.
        rankSubFirstFragment.setApiValue(circleApi, groupId);
        rankSubSecondFragment.setApiValue(circleApi, groupId);
        rankSubCurrentFragment.setApiValue(circleApi, groupId);

        // Calendar.MONTH is zero-based, so one is added. For example, in May h is 5 and the titles
        // read 3月, 4月, 5月; in January they wrap to 11月, 12月, 1月; in February to 12月, 1月, 2月.
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.MONTH) + 1; // 获取当前月份
        if (h == 1) {
            month_title2.setText(h + "月");
            month_title1.setText("12月");
            month_title0.setText("11月");
        } else if (h == 2) {
            month_title2.setText(h + "月");
            month_title1.setText(h - 1 + "月");
            month_title0.setText("12月");
        } else {
            month_title2.setText(h + "月");
            month_title1.setText(h - 1 + "月");
            month_title0.setText(h - 2 + "月");
        }
    }

    /**
     * 初始化月份游标
     * 
     */

    public void initMonthCursorRank() {
        // The bitmap is decoded only to read the cursor image's width.
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.cursor_img).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // Centres the cursor in one third of the screen. For example, a 1080 px wide screen and a
        // 60 px cursor give (360 - 60) / 2 = 150 px.
        month_offset = (screenW / 3 - bmpW) / 2;
        Matrix matrix = new Matrix();
        // Shifts the drawn image, not the view, so later TranslateAnimations move it relative to
        // this starting margin.
        matrix.postTranslate(month_offset, 0);
        cursor_bar.setImageMatrix(matrix);

    }

    @Override
    public void initListener() {
        btn_left.setOnClickListener(this);
        btn_right_txt.setOnClickListener(this);
        circle_ranking_totle_btn.setOnClickListener(this);
        circle_ranking_week_btn.setOnClickListener(this);
        circle_ranking_month_btn.setOnClickListener(this);

        // Both pull-to-refresh and load-more are turned off, so onRefresh and onLoadMore are not
        // needed for paging.
        lv_rank.setPullLoadEnable(false);
        lv_rank.setXListViewListener(this);
        lv_rank.setPullRefreshEnable(false);

        // Simulates a tap on the total button so the screen opens on the total ranking; since
        // currentTag is still empty, this sends the first "ALL" request.
        this.onClick(circle_ranking_totle_btn);
    }

    private void myShowDialog() {
        // This shows the dialog if it is hidden. resultBack dismisses the dialog that a request
        // opened. With no network, nothing is shown.
        if (wpd != null && NetworkUtils.isNetwork(this)) {
            if (!wpd.isShowing()) {
                wpd.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        // 邀请好友参与进来
        case R.id.btn_right_txt:
            invistPeople();
            break;

        case R.id.circle_ranking_week_btn:
            layout_month_section.setVisibility(View.GONE);
            lv_rank.setVisibility(View.VISIBLE);
            // Repeated taps on the tab already selected do nothing.
            if (!currentTag.equals("WEEK")) {
                setButton(circle_ranking_week_btn, 0);
                // A non-empty cached list is shown without a request; an empty reply leaves the
                // list empty, so the next switch to this tab asks the server again.
                if (weekList != null && weekList.size() > 0) {
                    adapter.setList(weekList);
                    adapter.notifyDataSetChanged();
                } else {
                    myShowDialog();
                    // The flag 133344 (133343 for "ALL") must be one that resultBack switches on,
                    // or the reply is dropped; it tells resultBack which tab the reply is for.
                    circleApi.getCircleRank(groupId, "WEEK", this, 133344);
                }
                // The tag is set right after the request is sent. resultBack files the reply under
                // the tab of its flag and shows it only if that tab is still current.
                currentTag = "WEEK";
            }
            break;

        case R.id.circle_ranking_month_btn:
            // The month tab sends no request here; its data is loaded by the month fragments
            // inside the pager.
            if (!currentTag.equals("MONTH")) {
                layout_month_section.setVisibility(View.VISIBLE);
                lv_rank.setVisibility(View.GONE);
                setButton(circle_ranking_month_btn, 1);
                currentTag = "MONTH";
            }
            break;

        case R.id.circle_ranking_totle_btn:
            layout_month_section.setVisibility(View.GONE);
            lv_rank.setVisibility(View.VISIBLE);
            if (!currentTag.equals("ALL")) {
                setButton(circle_ranking_totle_btn, 2);
                // Same caching rule as the week tab: only an empty or missing total list causes a
                // new request.
                if (totleList != null && totleList.size() > 0) {
                    adapter.setList(totleList);
                    adapter.notifyDataSetChanged();
                } else {
                    myShowDialog();
                    circleApi.getCircleRank(groupId, "ALL", this, 133343);
                }
                currentTag = "ALL";
            }
            break;
        }
    }

    /**
     * 设置按钮选中效果
     */

    private void setButton(Button bt, int type) {
        // type 0, 1 and 2 are the left (week), centre (month) and right (total) positions. The
        // other two buttons are named directly, so bt must be the button for that position, or one
        // button would keep its old look.
        switch (type) {
        case 0:
            bt.setBackgroundResource(R.drawable.sport_summary_left_select_btn);
            circle_ranking_month_btn
                    .setBackgroundResource(R.drawable.sport_summary_center_btn);
            circle_ranking_totle_btn
                    .setBackgroundResource(R.drawable.sport_summary_right_btn);
            // The selected button gets white text on its selected drawable; the other two get the
            // #0090ce text colour on their plain drawables.
            bt.setTextColor(Color.parseColor("#ffffff"));
            String textColor = "#0090ce";
            circle_ranking_month_btn.setTextColor(Color.parseColor(textColor));
            circle_ranking_totle_btn.setTextColor(Color.parseColor(textColor));
            break;
        case 1:
            bt.setBackgroundResource(R.drawable.sport_summary_center_select_btn);
            circle_ranking_week_btn
                    .setBackgroundResource(R.drawable.sport_summary_left_btn);
            circle_ranking_totle_btn
                    .setBackgroundResource(R.drawable.sport_summary_right_btn);
            bt.setTextColor(Color.parseColor("#ffffff"));
            String textColor_1 = "#0090ce";
            circle_ranking_week_btn.setTextColor(Color.parseColor(textColor_1));
            circle_ranking_totle_btn
                    .setTextColor(Color.parseColor(textColor_1));
            break;
        case 2:
            bt.setBackgroundResource(R.drawable.sport_summary_right_select_btn);
            circle_ranking_week_btn
                    .setBackgroundResource(R.drawable.sport_summary_left_btn);
            circle_ranking_month_btn
                    .setBackgroundResource(R.drawable.sport_summary_center_btn);
            bt.setTextColor(Color.parseColor("#ffffff"));
            String textColor_2 = "#0090ce";
            circle_ranking_week_btn.setTextColor(Color.parseColor(textColor_2));
            circle_ranking_month_btn
                    .setTextColor(Color.parseColor(textColor_2));
            break;
        }
    }

    /**
     * Sends the total ranking request with the same flag as the total tab, then shows the waiting
     * dialog.
     */
    public void initData() {
        circleApi.getCircleRank(groupId, "ALL", this, 133343);
        myShowDialog();
    }

    @Override
    public void resultBack(Object... param) {
        // The dialog is closed on every callback, whatever the flag or the outcome of parsing.
        if (wpd != null && wpd.isShowing()) {
            wpd.dismiss();
        }
        // param[0] must be an Integer flag; the reply text, if any, is expected as a String in
        // param[1].
        Integer flag = (Integer) param[0];
        switch (flag) {
        case 133343:
        case 133344:
            // A missing, null or non-String payload is ignored silently, leaving only the
            // dismissed dialog.
            if (param.length > 1 && param[1] != null
                    && param[1] instanceof String) {
                String datas = param[1].toString();
                JSONObject json;
                try {
                    json = new JSONObject(datas);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray dataArray = json.getJSONArray("data");
                        List<Object> listTemp = new ArrayList<Object>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject eachObj = (JSONObject) dataArray.get(i);

                            // The getString and getInt calls require their keys, "id" included: if
                            // any element lacks one, a JSONException aborts the whole reply and a
                            // parse-failure toast is shown, so no list is updated.
                            String accessControlType = eachObj
                                    .getString("accessControlType");

                            String createTime = eachObj.getString("createTime");
                            String gender = eachObj.getString("gender");
                            String groupId = eachObj.getString("groupId");
                            eachObj.getInt("id");
                            // The opt calls are lenient: a missing lastLoginTime or lastUpdateTime
                            // becomes an empty string, and a missing totalMileage or userId
                            // becomes 0.
                            String lastLoginTime = eachObj
                                    .optString("lastLoginTime");
                            String lastUpdateTime = eachObj
                                    .optString("lastUpdateTime");
                            String logoUrl = eachObj.getString("logoUrl");
                            String nickName = eachObj.getString("nickName");
                            int status = eachObj.getInt("status");
                            int topNum = eachObj.getInt("topNum");
                            int totalMileage = eachObj
                                    .optInt("totalMileage");
                            int userId = eachObj
                                    .optInt("userId");
                            
                            UserInfo member = new UserInfo();

                            member.setGroupId(groupId);
                            member.setCreateTime(createTime);
                            member.setStatus(status);
                            member.setNickName(nickName);
                            member.setLastUpdateTime(lastUpdateTime);
                            // The numeric userId is stored as text, so a missing id is stored as
                            // "0".
                            member.setUserId(userId+"");
                            member.setTopNum(topNum);

                            member.setGender(gender);
                            member.setLogoUrl(logoUrl);
                            member.setTotalMileage(totalMileage);
                            member.setLastLoginTime(lastLoginTime);
                            member.setAccessControlType(accessControlType);

                            listTemp.add(member);
                        }
                        // Flag 133344 maps to "WEEK"; the only other flag that reaches this point,
                        // 133343, maps to "ALL".
                        String tag = flag == 133344 ? "WEEK" : "ALL";
                        if (tag.equals("WEEK")) {
                            // Each reply holds the whole ranking, so it replaces the cached list
                            // of its own tab, which is shown only while that tab is current.
                            weekList = listTemp;
                            if (tag.equals(currentTag)) {
                                adapter.setList(weekList);
                            }
                        } else if (tag.equals("MONTH")) {
                            monthkList.addAll(listTemp);
                            adapter.setList(monthkList);
                        } else if (tag.equals("ALL")) {
                            totleList = listTemp;
                            if (tag.equals(currentTag)) {
                                adapter.setList(totleList);
                            }
                        }
                        // The adapter is set again on each reply so that the list shows the cached
                        // list of the current tab.
                        lv_rank.setAdapter(adapter);
                    } else {
                        // Only error codes 400 and 500 produce a toast; any other code is dropped
                        // quietly, and a reply with no errorCode throws and shows the
                        // parse-failure toast instead.
                        int errCode = json.getInt("errorCode");
                        if (errCode == 400) {
                            ToastUtils.ShowTextToastShort(this, "groupId为空");
                        } else if (errCode == 500) {
                            ToastUtils.ShowTextToastShort(this, "读取失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils
                            .ShowTextToastShort(
                                    this,
                                    this.getResources().getString(
                                            R.string.json_parse_failed));
                }
            }
            break;
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Pull refresh and load-more are turned off in initListener; these callbacks hold no work.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Builds a ShareSDK share of this group's ranking: the page address gets groupId appended as a
     * query parameter, and the window's screenshot view is attached.
     */
    public void invistPeople() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("号团排名");
        oks.setTitleUrl("www.sportsapp.example");
        String shareContent = "\u7b80\u5355\u4e09\u6b65\n1.\u4e0b\u8f7dApp\n2.\u641c\u7d22\u53f7\u56e2\n3.\u52a0\u5165\u56e2\u961f";

        oks.setText(shareContent);
        oks.setUrl(AppConfig.getDefaultShareUrl()
                + "/group/groupRankMobilePure.jsp?groupId="+groupId);
        oks.setViewToShare(getShotView());
        oks.setComment(getString(R.string.app_name));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("site");
        oks.setSiteUrl("http://www.sportsapp.example/mobile");
        oks.setLatitude(23.122620f);
        oks.setLongitude(113.372340f);
        oks.setSilent(false);
        oks.setCallback(new OneKeyShareCallback());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.show(this);
    }

    /**
     * The decor view is the whole window, so the shared picture covers the full screen.
     */
    public View getShotView() {
        return this.getWindow().getDecorView();
    }

    /**
     * 左右滑动效果处理
     * 
     * 
     */
    class MyOnClickListener implements View.OnClickListener {
        /**
         * Page position this title selects, 0 to 2, matching the title's place in month_titles.
         */
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        /**
         * Only moves the pager; the cursor and title colours are updated by the pager's
         * page-change listener.
         */
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * The cursor positions are fixed when the listener is constructed, so it must be created after
     * initMonthCursorRank has set month_offset and bmpW.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * One page step is a cursor width plus two margins, which equals one third of the screen
         * width. With the numbers above, 150 * 2 + 60 = 360 px.
         */
        int one = month_offset * 2 + bmpW; // 页卡1 -> 页卡2 偏移量

        /**
         * Distance from the first page to the third, 720 px in the same example.
         */
        int two = one * 2; // 页卡1 -> 页卡3 偏移量

        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Animates the cursor from the x offset of currIndex (0, one or two) to that of the new
         * position and highlights the new title in blue, with the others in gray.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // In each case, selecting the page already current only recolours the titles and
            // returns; every other case sets an animation. So, for positions 0 to 2, animation is
            // never null below.
            switch (position) {
            case 0:
                if (currIndex == 1) {
                    // For example, going from page 1 to page 0 with one = 360 moves the cursor
                    // from 360 px back to 0.
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    break;
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                    break;
                } else if (currIndex == 0) {
                    for (TextView item : month_titles) {
                        item.setTextColor(Color.GRAY);
                    }
                    month_titles.get(position).setTextColor(Color.BLUE);
                    currIndex = position;
                    return;
                }
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, one, 0, 0);
                    break;
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                    break;
                } else if (currIndex == 1) {
                    for (TextView item : month_titles) {
                        item.setTextColor(Color.GRAY);
                    }
                    month_titles.get(position).setTextColor(Color.BLUE);
                    currIndex = position;
                    return;
                }
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, two, 0, 0);
                    break;
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                    break;
                } else if (currIndex == 2) {
                    for (TextView item : month_titles) {
                        item.setTextColor(Color.GRAY);
                    }
                    month_titles.get(position).setTextColor(Color.BLUE);
                    currIndex = position;
                    return;
                }
                break;
            }
            for (TextView item : month_titles) {
                item.setTextColor(Color.GRAY);
            }
            month_titles.get(position).setTextColor(Color.BLUE);
            currIndex = position;
            // setFillAfter keeps the cursor at the end position after the 300 ms slide; without it
            // the image would jump back to the first month.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor_bar.startAnimation(animation);
        }
    }

}
