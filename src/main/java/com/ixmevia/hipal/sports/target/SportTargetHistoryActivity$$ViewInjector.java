/*
 * Lists past sport targets saved in preferences, leaving out the one still running, and marks each
 * as complete or unfinished. For ButterKnife it binds the history screen's toolbar, count label,
 * list and empty-state text to the activity's fields. inject fills five fields and reset sets the
 * same five back to null.
 */
package com.ixmevia.hipal.sports.target;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

/**
 * Found by ButterKnife through the "$$ViewInjector" name suffix, so it must keep this exact name
 * and package.
 */
public class SportTargetHistoryActivity$$ViewInjector {
  /**
   * Each lookup is required, so a view missing from the layout fails right away. There are no
   * click bindings, so the target needs no final capture.
   */
  public static void inject(ButterKnife.Finder finder, SportTargetHistoryActivity target, Object source) {
    target.toolBarTitle = (TextView) finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.tvFinishNum = (TextView) finder.findRequiredView(source, R.id.tv_finish_num, "field 'tvFinishNum'");
    target.recyclerview = (RecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.tvNoHistory = (TextView) finder.findRequiredView(source, R.id.tvNoHistory, "field 'tvNoHistory'");
  }

  /**
   * Sets the five injected fields back to null.
   */
  public static void reset(SportTargetHistoryActivity target) {
    target.toolBarTitle = null;
    target.toolbar = null;
    target.tvFinishNum = null;
    target.recyclerview = null;
    target.tvNoHistory = null;
  }
}
