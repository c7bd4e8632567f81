/*
 * Four-page onboarding paged by a custom ViewPager. The same page layout is inflated four times,
 * and each copy shows a different one of four word groups. Four indicator images switch between 30
 * and 40 dp and a selected state to mark the current page, first set by showPage and later by
 * onPageSelected. The last page's button, handled in onClick, either finishes when the screen was
 * opened from the about page, or opens login when no stored user info exists and the navigation
 * screen otherwise.
 */
package com.ixmevia.hipal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.adapter.SportPauseViewPageAdapter;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.view.SportContinueOrEndViewPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener {

    private SportContinueOrEndViewPage viewPager;
    private List<View> pages;
    private Button guideButton;
    /**
     * Indicator sizes in dp, converted to pixels with the screen density in initPages.
     */
    private int selectedSize = 40;
    private int normalSize = 30;

    /**
     * Shared by all four indicators; updateIndicator gives selectedParams to one view and
     * normalParams to the rest.
     */
    private LinearLayout.LayoutParams selectedParams;
    private LinearLayout.LayoutParams normalParams;

    /**
     * Taken from the isFromAboutPage extra; it decides whether the final button only closes this
     * screen.
     */
    private boolean fromAboutPage = false;

    @InjectView(R.id.iv_hao)
    ImageView ivHao;
    @InjectView(R.id.iv_peng)
    ImageView ivPeng;
    @InjectView(R.id.iv_yun)
    ImageView ivYun;
    @InjectView(R.id.dong)
    ImageView dong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_guide_activity);
        ButterKnife.inject(this);
        // The list must exist before initPages adds the pages.
        fromAboutPage = getIntent().getBooleanExtra("isFromAboutPage", false);
        pages = new ArrayList<View>();
        initPages();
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

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Pager positions start at 0 while page numbers here start at 1, so position 2 marks the
        // third indicator.
        updateIndicator(arg0 + 1);
    }

    private void initPages() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        // Density 1.5 gives 60 px for the selected indicator and 45 px for the others; the cast
        // drops any fractional pixel.
        int selectW = (int) (selectedSize * density);
        int selectH = (int) (selectedSize * density);
        int w = (int) (normalSize * density);
        int h = (int) (normalSize * density);
        selectedParams = new LinearLayout.LayoutParams(selectW, selectH);
        normalParams = new LinearLayout.LayoutParams(w, h);
        selectedParams.gravity = Gravity.CENTER;
        normalParams.gravity = Gravity.CENTER;

        // All four pages inflate one layout, and showPage picks which word group each of them
        // shows.
        View first = View.inflate(this, R.layout.o_guide_page_layout, null);
        showPage(first, 1);
        View second = View.inflate(this, R.layout.o_guide_page_layout, null);
        showPage(second, 2);
        View third = View.inflate(this, R.layout.o_guide_page_layout, null);
        showPage(third, 3);
        View fourth = View.inflate(this, R.layout.o_guide_page_layout, null);
        showPage(fourth, 4);
        // The button is visible only on the fourth page, so the reference is taken from that page.
        guideButton = (Button) fourth.findViewById(R.id.guide_page_btn);

        pages.add(first);
        pages.add(second);
        pages.add(third);
        pages.add(fourth);
        viewPager = (SportContinueOrEndViewPage) findViewById(R.id.guide_main_page_bg);
        SportPauseViewPageAdapter adapter = new SportPauseViewPageAdapter(pages);
        viewPager.setAdapter(adapter);
        // The listener is attached after setCurrentItem(0), so the starting indicator state comes
        // from showPage(first, 1), not from onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    public void showPage(View pageView, int pageNum) {
        View wordView;
        // Numbers outside 1 to 4 leave the page untouched.
        switch (pageNum) {
            case 1:
                wordView = pageView.findViewById(R.id.ll_hao);
                showPageContent(wordView, pageView, pageNum);

                // Only page 1 sets the indicator here, giving the initial highlight;
                // updateIndicator needs the params created just above.
                updateIndicator(pageNum);
                break;
            case 2:
                wordView = pageView.findViewById(R.id.ll_peng);
                showPageContent(wordView, pageView, pageNum);
                break;
            case 3:
                wordView = pageView.findViewById(R.id.ll_yun);
                showPageContent(wordView, pageView, pageNum);
                break;
            case 4:
                wordView = pageView.findViewById(R.id.ll_dong);
                showPageContent(wordView, pageView, pageNum);
                break;
        }
    }

    /**
     * Hides all four groups before showing yesView, so exactly one is visible, and the button
     * appears only when pageNum is 4.
     */
    private void showPageContent(View yesView, View pageView, int pageNum) {
        pageView.findViewById(R.id.ll_hao).setVisibility(View.GONE);
        pageView.findViewById(R.id.ll_peng).setVisibility(View.GONE);
        pageView.findViewById(R.id.ll_yun).setVisibility(View.GONE);
        pageView.findViewById(R.id.ll_dong).setVisibility(View.GONE);

        yesView.setVisibility(View.VISIBLE);

        if (pageNum == 4) {
            pageView.findViewById(R.id.guide_page_btn).setVisibility(View.VISIBLE);
        } else {
            pageView.findViewById(R.id.guide_page_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Needs selectedParams and normalParams, which initPages builds first. Size and selected state
     * both follow pageNum, and a value outside 1 to 4 leaves all four normal and unselected.
     */
    public void updateIndicator(int pageNum) {
        ivHao.setLayoutParams(pageNum == 1 ? selectedParams : normalParams);
        ivPeng.setLayoutParams(pageNum == 2 ? selectedParams : normalParams);
        ivYun.setLayoutParams(pageNum == 3 ? selectedParams : normalParams);
        dong.setLayoutParams(pageNum == 4 ? selectedParams : normalParams);

        ivHao.setSelected(pageNum == 1);
        ivPeng.setSelected(pageNum == 2);
        ivYun.setSelected(pageNum == 3);
        dong.setSelected(pageNum == 4);
    }

    /**
     * Only guide_page_btn is handled; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_page_btn:
                navigateNext();
                break;
        }
    }

    private void navigateNext() {
        if (fromAboutPage) {
            finish();
        } else {
            // Any non-empty USERINFO string counts as a stored user, and a missing or empty one
            // leads to the login screen.
            String userInfo = PrefHelper.getString(this, "USERINFO", "");
            if (TextUtils.isEmpty(userInfo) || (userInfo == null)) {
                navigateTo(HipalLoginActivity.class);
            } else {
                navigateTo(NavigationActivity.class);
            }
        }
    }

    /**
     * Finishing after the start means back from the next screen does not return to the guide.
     */
    private void navigateTo(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
        finish();
    }
}
