/*
 * Base for summary pages in a pager. onCreateView wraps each page in a FrameLayout that
 * setContentLayout and findView work on. The visible hint, resume and pause are combined into one
 * shown state, so subclasses get exactly one onPageShown or onPageHidden per change.
 */
package com.ixmevia.hipal.sports.summary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 运动总结的分页基类。子类在 onCreateContent 里 setContentLayout、取 findView；页面显示与隐藏时回调
 * onPageShown / onPageHidden。
 */
public abstract class SummaryFragment extends Fragment {

    private FrameLayout contentView;
    private boolean pageShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must exist before onCreateContent, because setContentLayout inflates into
        // it.
        contentView = new FrameLayout(getHostActivity());
        onCreateContent(savedInstanceState);
        return contentView;
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void setContentLayout(int layoutResId) {
        LayoutInflater.from(getHostActivity()).inflate(layoutResId, contentView, true);
    }

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Finds and prepares the page's views; called from onCreateContent after setContentLayout.
     */
    abstract void setupView();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists or while the page is paused; in those cases
        // onResume applies it later.
        if (contentView != null && isResumed()) {
            changePageShown(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changePageShown(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always hides the page, so a visible page gets onPageHidden when the screen goes
        // to the background.
        changePageShown(false);
    }

    private void changePageShown(boolean shown) {
        // A call with the current value does nothing, so show and hide alternate. For example,
        // resume with hint true shows the page, a swipe away hides it, and a later pause then does
        // nothing.
        if (shown != pageShown) {
            pageShown = shown;
            if (shown) {
                onPageShown();
            } else {
                onPageHidden();
            }
        }
    }

    protected void onPageShown() {
    }

    protected void onPageHidden() {
    }

    /**
     * Clears a page's chart; called when the page's view goes away.
     */
    protected void resetChart() {
    }

    @Override
    public void onDestroyView() {
        // resetChart runs before super, while the subclass can still reach its views.
        resetChart();
        super.onDestroyView();
    }
}
