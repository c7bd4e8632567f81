/*
 * Lays out tab views in a row with equal weights and keeps one of them selected. addTab adds a
 * view and attaches a click listener. A click notifies the listener, stores the new index and
 * calls refreshTabs. refreshTabs walks each tab's view tree, checking compound buttons and
 * applying the selected text color for the chosen tab, and unchecking and recoloring the rest.
 * addTab does not refresh, so no tab looks selected until the first click or setCurrentTab.
 */
package com.ixmevia.hipal.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.helpers.AttributeSetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * convenience wrapper around a LinearLayout that can manage tab events
 */
public class TabChange extends LinearLayout {

    public interface OnTabChangedListener {

        void onTabSelected(int index);
    }

    OnTabChangedListener listener;

    /**
     * Insertion order defines each tab's index.
     */
    final List<View> tabViews = new ArrayList<>();

    int currentTab = 0;

    private int unselectedTextColor = Color.BLACK;

    private int selectedTextColor = Color.WHITE;

    private int tabSpacing = 0;

    /**
     * When true, clicking the already selected tab notifies the listener again and refreshes.
     */
    boolean allowReselect = false;

    public TabChange(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable indices 0 to 3 hold unselected color, selected color, spacing and reselect,
        // with the defaults given here.
        unselectedTextColor = AttributeSetHelper.getColorAttribute(context,
                attrs, R.styleable.TabChange,
                0, Color.BLACK);

        selectedTextColor = AttributeSetHelper.getColorAttribute(context, attrs,
                R.styleable.TabChange,
                1, Color.WHITE);

        // Only whether this is nonzero matters in addTab: each tab after the first then gets a
        // fixed left margin of 2 px, whatever the spacing value.
        tabSpacing = (int) AttributeSetHelper.getFloatAttribute(context, attrs,
                R.styleable.TabChange,
                2, 0.0f);

        allowReselect = AttributeSetHelper.getBooleanAttribute(context, attrs,
                R.styleable.TabChange,
                3, false);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void addTab(View tab) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);

        if (tabSpacing != 0.0f && tabViews.size() != 0) {
            layoutParams.setMargins(2, 0, 0, 0);
        }

        addView(tab, layoutParams);

        tabViews.add(tab);

        tab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The listener runs before currentTab is updated, so getCurrentTab inside the
                // callback still returns the previous index.
                int position = tabViews.indexOf(v);
                if (allowReselect || position != currentTab) {
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                    currentTab = position;
                    refreshTabs();
                }
            }
        });
    }

    public int getTabCount() {
        return tabViews != null ? tabViews.size() : 0;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public View getCurrentTabView() {
        int selectedTab = getCurrentTab();

        if (selectedTab < 0 || selectedTab >= tabViews.size()) {
            return null;
        }

        return tabViews.get(selectedTab);
    }

    /**
     * An out-of-range index is ignored. A valid one refreshes the visuals without calling the
     * listener.
     */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= tabViews.size()) {
            return;
        }

        this.currentTab = currentTab;
        refreshTabs();
    }

    final void refreshTabs() {
        for (int i = 0; i < tabViews.size(); ++i) {
            View tab = tabViews.get(i);
            setTabChecked(tab, i == currentTab);

            int color = currentTab == i ? selectedTextColor : unselectedTextColor;
            setTabTextColor(tab, color);
        }
    }

    /**
     * Recurses through nested groups. Every TextView in the tab, including compound buttons, gets
     * the color.
     */
    private void setTabTextColor(View tab, int color) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(color);
        }
        if (tab instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) tab);
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                setTabTextColor(viewGroup.getChildAt(i), color);
            }
        }
    }

    private void setTabChecked(View tab, boolean checked) {
        if (tab instanceof CompoundButton) {
            ((CompoundButton) tab).setChecked(checked);
        }
        if (tab instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) tab);
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                setTabChecked(viewGroup.getChildAt(i), checked);
            }
        }
    }
}
