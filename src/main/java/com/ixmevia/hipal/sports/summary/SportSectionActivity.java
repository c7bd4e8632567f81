/*
 * Screen that shows a sport record's summary as four tabs over a pager. onCreate sets the layout,
 * binds the annotated views through ButterKnife, reads the record id from the intent, and then
 * builds the toolbar, the tab indicator and the pager. The inner adapter supplies one text tab and
 * one fragment for each position. Every fragment receives the tab title and the record id in its
 * arguments. The tab count comes from tabTitleIds, so that array and the fragment switch must grow
 * together.
 */
package com.ixmevia.hipal.sports.summary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.utils.DensityUtil;
import com.ixmevia.hipal.view.CustomViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 运动数据总结
 */
public class SportSectionActivity extends BasicActivity {

    private LayoutInflater inflater;

    @InjectView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.moretab_indicator)
    ScrollIndicatorView moretabIndicator;
    @InjectView(R.id.moretab_viewPager)
    CustomViewPager moretabViewPager;

    private IndicatorViewPager indicatorViewPager;

    // 四个tab的标题
    private int[] tabTitleIds = new int[]{
            R.string.sport_summary_tab_1,
            R.string.sport_summary_tab_2,
            R.string.sport_summary_tab_3,
            R.string.sport_summary_tab_4
    };

    /**
     * This is null when the intent carries no recordId extra, and it is passed unchanged to every
     * page fragment.
     */
    private String recordId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_summary_section);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout and initViews uses them right after.
        ButterKnife.inject(this);

        // 运动记录id
        recordId = this.getIntent().getStringExtra("recordId");
        // 初始化views
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes the screen; all other items fall through to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化
     */
    private void initViews() {
        setupToolbar(getResources().getString(R.string.sport_summary_title));
        // tab的滑动条
        moretabIndicator.setBackgroundColor(Color.WHITE);
        // The underline bar uses the common background colour and is 2 dp thick, converted to
        // pixels for this screen.
        ColorBar colorBar = new ColorBar(getApplicationContext(), ContextCompat.getColor(this, R.color.commom_bg_color), DensityUtil.dip2px
                (this, 2));
        moretabIndicator.setScrollBar(colorBar);
        // While scrolling, tab text shifts between the background colour for the selected tab and
        // the 999999 colour resource for the others.
        moretabIndicator.setOnTransitionListener
                (new OnTransitionTextListener().setColor(ContextCompat.getColor(this, R.color.commom_bg_color), ContextCompat.getColor(this, R.color.common_color_999999)));
        // 盛放Fragment的ViewPager
        moretabViewPager.setOffscreenPageLimit(4);
        // With the offscreen limit of 4 set just above, all four pages stay alive, so switching
        // tabs does not recreate the fragments or reload their data.
        moretabViewPager.setPagingEnabled(false);
        // 利用IndicatorViewPager 管理indicatorView 和 viewPager
        indicatorViewPager = new IndicatorViewPager(moretabIndicator, moretabViewPager);
        inflater = LayoutInflater.from(getApplicationContext());
        // 为indicatorView添加adapter
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

    }

    /**
     * 创建adapter管理indicatorView 和 viewPager
     */
    private class MyAdapter extends
            IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private LayoutInflater inflater = LayoutInflater
                .from(getApplicationContext());

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // There is one page per entry in tabTitleIds, and each position needs a matching case
            // in getFragmentForPage.
            return tabTitleIds.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused with only its text replaced; otherwise a new one is
            // inflated from fragment_tab_top.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) inflater.inflate(
                        R.layout.fragment_tab_top, container, false);
            }
            textView.setText(getResources().getString(tabTitleIds[position]));
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment summaryFragment = null;
            Bundle bundle = new Bundle();
            // Positions map in order to SummarySubsectionFragment, SummaryChartFragment,
            // SummaryDetailsFragment and SummaryHrFragment.
            switch (position) {
                case 0:
                    summaryFragment = new SummarySubsectionFragment();
                    break;
                case 1:
                    summaryFragment = new SummaryChartFragment();
                    break;
                case 2:
                    summaryFragment = new SummaryDetailsFragment();
                    break;
                case 3:
                    summaryFragment = new SummaryHrFragment();
                    break;
            }
            // The fragments read these keys; SummaryChartFragment, for one, loads its record from
            // the recordId argument.
            bundle.putString("name", getResources().getString(tabTitleIds[position]));
            bundle.putString("recordId", recordId);
            summaryFragment.setArguments(bundle);
            return summaryFragment;
        }
    }
}
