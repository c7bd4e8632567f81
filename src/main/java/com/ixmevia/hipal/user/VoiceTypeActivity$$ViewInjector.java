/*
 * Binds VoiceTypeActivity's four checkmark ImageViews and four RelativeLayout rows by id, and
 * routes a click on any row to the activity's single onClick(View), which tells the rows apart by
 * view id. inject must run after the activity's content view is set, because it looks up each view
 * by id in source. reset clears the same eight fields.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class VoiceTypeActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing, using the quoted text to name the field in the
   * message, so every one of these ids must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.user.VoiceTypeActivity target, Object source) {
    View view;
    target.ivChild = (ImageView) finder.findRequiredView(source, R.id.iv_child, "field 'ivChild'");
    // The same view is both stored in the field and given the click listener. The listener passes
    // v through so onClick can switch on v.getId().
    view = finder.findRequiredView(source, R.id.rl_child, "field 'rlChild' and method 'onClick'");
    target.rlChild = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.ivFemal = (ImageView) finder.findRequiredView(source, R.id.iv_femal, "field 'ivFemal'");
    view = finder.findRequiredView(source, R.id.rl_femal, "field 'rlFemal' and method 'onClick'");
    target.rlFemal = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.ivMale = (ImageView) finder.findRequiredView(source, R.id.iv_male, "field 'ivMale'");
    view = finder.findRequiredView(source, R.id.rl_male, "field 'rlMale' and method 'onClick'");
    target.rlMale = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.ivLily = (ImageView) finder.findRequiredView(source, R.id.iv_lily, "field 'ivLily'");
    view = finder.findRequiredView(source, R.id.rl_lily, "field 'rlLily' and method 'onClick'");
    target.rlLily = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Drops every reference that inject set. After this, dereferencing any of these fields throws
   * NullPointerException until inject runs again.
   */
  public static void reset(com.ixmevia.hipal.user.VoiceTypeActivity target) {
    target.ivChild = null;
    target.rlChild = null;
    target.ivFemal = null;
    target.rlFemal = null;
    target.ivMale = null;
    target.rlMale = null;
    target.ivLily = null;
    target.rlLily = null;
  }
}
