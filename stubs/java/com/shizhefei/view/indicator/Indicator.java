// Stand-in for shizhefei ViewPagerIndicator's Indicator: a row of tab views that IndicatorViewPager
// fills from its adapter and keeps in step with the ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {

    /** The view group that holds the tabs (the parent handed to getViewForTab). */
    ViewGroup getTabContainer();

    void addTab(View tab);

    /** Marks the tab at position as the selected one. */
    void setCurrentItem(int position);
}
