// Stand-in for shizhefei ViewPagerIndicator's ScrollIndicatorView: a HorizontalScrollView holding a
// row of tabs; the selected tab is marked with setSelected(true), coloured by the transition
// listener, underlined by the scroll bar and scrolled into view.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabs;
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int currentItem;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        setCurrentItem(currentItem);
    }

    @Override
    public ViewGroup getTabContainer() {
        return tabs;
    }

    @Override
    public void addTab(View tab) {
        // Tabs are added one at a time in this stub; the library builds its tabs from an adapter
        // passed to setAdapter.
        tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setCurrentItem(int position) {
        currentItem = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (transitionListener != null) {
                // Colours switch at once in this stub; the library's text transition listener gets
                // a selection fraction during page scrolls and blends the two colours.
                transitionListener.onTransition(tab, i == position);
            }
        }
        if (position >= 0 && position < tabs.getChildCount()) {
            View tab = tabs.getChildAt(position);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar != null && currentItem >= 0 && currentItem < tabs.getChildCount()) {
            View tab = tabs.getChildAt(currentItem);
            scrollBar.draw(canvas, tabs.getLeft() + tab.getLeft(), tabs.getLeft() + tab.getRight(), getHeight());
        }
    }
}
