/*
 * Shows the running sport target with its period, total and daily distance, progress and
 * completion state, and offers to give it up or start a new one. For ButterKnife it binds the
 * detail screen's toolbar, summary text, progress bar, encouragement image and the "set new
 * target" button to the activity's fields. inject must run after the layout is set, and reset
 * clears the same six fields.
 */
package com.ixmevia.hipal.sports.target;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.SportHorizenProgressView;

/**
 * Binding helper for SportTargetDetailsActivity, reached by ButterKnife through its name with the
 * "$$ViewInjector" suffix, so the class name must stay as it is.
 */
public class SportTargetDetailsActivity$$ViewInjector {
  /**
   * Each lookup is required, so a view id missing from the layout throws instead of leaving a
   * field null. The target parameter is final because the anonymous click listener captures it.
   */
  public static void inject(ButterKnife.Finder finder, final SportTargetDetailsActivity target, Object source) {
    View view;
    target.toolBarTitle = (TextView) finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.tvSummary = (TextView) finder.findRequiredView(source, R.id.tvSummary, "field 'tvSummary'");
    target.sportHorizenProgressView = (SportHorizenProgressView) finder.findRequiredView(source, R.id.sportHorizenProgressView, "field 'sportHorizenProgressView'");
    target.ivEncourage = (ImageView) finder.findRequiredView(source, R.id.ivEncourage, "field 'ivEncourage'");
    // The raw View is kept in a local variable because it is needed both as the button field and
    // as the view that gets the click listener.
    view = finder.findRequiredView(source, R.id.btnSetNewTarget, "field 'btnSetNewTarget' and method 'onClick'");
    target.btnSetNewTarget = (BootstrapButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          // Forwards clicks to the activity's onClick, which switches on the view id.
          target.onClick(v);
        }
      });
  }

  /**
   * Clears every injected view reference. After this, the activity's code that touches these
   * fields would throw a NullPointerException.
   */
  public static void reset(SportTargetDetailsActivity target) {
    target.toolBarTitle = null;
    target.toolbar = null;
    target.tvSummary = null;
    target.sportHorizenProgressView = null;
    target.ivEncourage = null;
    target.btnSetNewTarget = null;
  }
}
