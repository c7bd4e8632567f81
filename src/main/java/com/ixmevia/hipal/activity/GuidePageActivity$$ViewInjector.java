/*
 * Binds GuidePageActivity's four indicator ImageViews by id, and reset clears them; no click
 * listeners are set here.
 */
package com.ixmevia.hipal.activity;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

// Generated code from Butter Knife. Do not modify!
public class GuidePageActivity$$ViewInjector {
  /**
   * Every id must exist in the inflated layout, or findRequiredView fails naming that field.
   */
  public static void inject(final ButterKnife.Finder finder, final com.ixmevia.hipal.activity.GuidePageActivity target, Object source) {
    target.ivHao = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_hao, "field 'ivHao'");
    target.ivPeng = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_peng, "field 'ivPeng'");
    target.ivYun = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_yun, "field 'ivYun'");
    target.dong = (android.widget.ImageView) finder.findRequiredView(source, R.id.dong, "field 'dong'");
  }

  public static void reset(com.ixmevia.hipal.activity.GuidePageActivity target) {
    target.ivHao = null;
    target.ivPeng = null;
    target.ivYun = null;
    target.dong = null;
  }
}
