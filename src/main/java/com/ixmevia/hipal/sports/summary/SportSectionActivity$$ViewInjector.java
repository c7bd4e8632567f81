/*
 * Binds the four view fields of SportSectionActivity from a source through the ButterKnife finder,
 * and clears them again in reset. findRequiredView fails when an id is absent and names the field
 * in its message, so the layout must contain all four ids.
 */
package com.ixmevia.hipal.sports.summary;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.CustomViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class SportSectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SportSectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'moretabIndicator'");
    target.moretabIndicator = (ScrollIndicatorView) view;
    view = finder.findRequiredView(source, R.id.moretab_viewPager, "field 'moretabViewPager'");
    target.moretabViewPager = (CustomViewPager) view;
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds references to the views.
   */
  public static void reset(SportSectionActivity target) {
    target.toolBarTitle = null;
    target.toolbar = null;
    target.moretabIndicator = null;
    target.moretabViewPager = null;
  }
}
