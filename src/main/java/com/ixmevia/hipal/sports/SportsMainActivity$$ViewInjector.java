/*
 * Binds the views of a SportsMainActivity to its fields and wires its click handlers, using
 * ButterKnife's Finder to look each view up by resource id in the given source. inject must run
 * after the layout exists, because every lookup is required. reset undoes the field half by
 * nulling the same fields. Each of the eight clickable views gets its own listener that passes the
 * clicked view to the activity's single onClick, which tells them apart by id.
 */
package com.ixmevia.hipal.sports;

import android.view.View;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

/**
 * Holds only static methods and keeps no state of its own, so all state lives in the target
 * activity.
 */
public class SportsMainActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. findRequiredView throws if an
   * id is absent from source, and the description string names the field (and method) in that
   * error. A view of a different class than the field fails at the cast with ClassCastException.
   * The order of lookups does not matter, since each one touches a separate field.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.sports.SportsMainActivity target, Object source) {
    // The cast to CustomFontTextView requires the layout to use that class for sportTime; the same
    // holds for every typed cast below.
    target.sportTime = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.sportTime, "field 'sportTime'");
    target.sportPace = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.sportPace, "field 'sportPace'");
    target.sportMileage = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.sportMileage, "field 'sportMileage'");
    target.sportBurn = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.sportBurn, "field 'sportBurn'");
    target.paceLinearLayout = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.paceLinearLayout, "field 'paceLinearLayout'");
    target.sportViewPager = (com.ixmevia.hipal.view.SportViewPager) finder.findRequiredView(source, R.id.sportViewPager, "field 'sportViewPager'");
    target.sportMapContent = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.sportMapContent, "field 'sportMapContent'");
    target.gps = (android.widget.ImageView) finder.findRequiredView(source, R.id.gps, "field 'gps'");
    target.paceRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.paceRecyclerView, "field 'paceRecyclerView'");
    // view is reused for each clickable view so the same object can be stored in the field and
    // given a listener.
    View view;
    // The description names both the field and onClick because this one lookup serves both the
    // assignment and the listener below.
    view = finder.findRequiredView(source, R.id.ivPaceBackBtn, "field 'ivPaceBackBtn' and method 'onClick'");
    target.ivPaceBackBtn = (android.widget.ImageView) view;
    // The listener holds the target, so clicks keep reaching that activity for as long as the view
    // lives; p0 is passed through unchanged so onClick can switch on its id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.paceTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.paceTitle, "field 'paceTitle'");
    view = finder.findRequiredView(source, R.id.voiceBtn, "field 'voiceBtn' and method 'onClick'");
    target.voiceBtn = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mainLayout = (com.zhy.android.percent.support.PercentLinearLayout) finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.tvMileageTitle = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.tvMileageTitle, "field 'tvMileageTitle'");
    target.tvPaceTitle = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.tvPaceTitle, "field 'tvPaceTitle'");
    target.tvTimeTitle = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.tvTimeTitle, "field 'tvTimeTitle'");
    target.tvBurnTitle = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.tvBurnTitle, "field 'tvBurnTitle'");
    view = finder.findRequiredView(source, R.id.ivLocation, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rvItem1, "field 'rvItem1' and method 'onClick'");
    target.rvItem1 = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rvItem2, "field 'rvItem2' and method 'onClick'");
    target.rvItem2 = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rvItem3, "field 'rvItem3' and method 'onClick'");
    target.rvItem3 = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvStepCounter = (com.ixmevia.hipal.view.CustomFontTextView) finder.findRequiredView(source, R.id.tvStepCounter, "field 'tvStepCounter'");
    target.tvHr = (android.widget.TextView) finder.findRequiredView(source, R.id.tvHr, "field 'tvHr'");
    // surfaceView is only assigned here; its holder, format and callback are set up by the
    // activity at run time.
    target.surfaceView = (android.view.SurfaceView) finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.ivMindrayLightLeft = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivMindrayLightLeft, "field 'ivMindrayLightLeft'");
    target.ivMindrayLightMiddle = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivMindrayLightMiddle, "field 'ivMindrayLightMiddle'");
    target.ivMindrayLightRight = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivMindrayLightRight, "field 'ivMindrayLightRight'");
    target.ivMindrayStatus = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivMindrayStatus, "field 'ivMindrayStatus'");
    target.lvMindrayWave = (com.zhy.android.percent.support.PercentLinearLayout) finder.findRequiredView(source, R.id.lvMindrayWave, "field 'lvMindrayWave'");
    target.btnMindrayConnect = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btnMindrayConnect, "field 'btnMindrayConnect'");
    target.tvMindrayRemind = (android.widget.TextView) finder.findRequiredView(source, R.id.tvMindrayRemind, "field 'tvMindrayRemind'");
    target.flMindrayContent = (com.zhy.android.percent.support.PercentFrameLayout) finder.findRequiredView(source, R.id.flMindrayContent, "field 'flMindrayContent'");
    target.mindrayLine = (android.widget.ImageView) finder.findRequiredView(source, R.id.mindray_line, "field 'mindrayLine'");
    // mindrayBtn and ivMindrayShare are the last two of the eight views wired to onClick; the
    // other band views above are only assigned.
    view = finder.findRequiredView(source, R.id.mindrayBtn, "field 'mindrayBtn' and method 'onClick'");
    target.mindrayBtn = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivMindrayShare, "field 'ivMindrayShare' and method 'onClick'");
    target.ivMindrayShare = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the same 35 fields that inject assigns, in the same order, so the activity no longer
   * points at the views after the call. It needs no source because nothing is looked up, and it
   * leaves the listeners already set on the views in place.
   */
  public static void reset(com.ixmevia.hipal.sports.SportsMainActivity target) {
    target.sportTime = null;
    target.sportPace = null;
    target.sportMileage = null;
    target.sportBurn = null;
    target.paceLinearLayout = null;
    target.sportViewPager = null;
    target.sportMapContent = null;
    target.gps = null;
    target.paceRecyclerView = null;
    target.ivPaceBackBtn = null;
    target.paceTitle = null;
    target.voiceBtn = null;
    target.mainLayout = null;
    target.tvMileageTitle = null;
    target.tvPaceTitle = null;
    target.tvTimeTitle = null;
    target.tvBurnTitle = null;
    target.ivLocation = null;
    target.rvItem1 = null;
    target.rvItem2 = null;
    target.rvItem3 = null;
    target.tvStepCounter = null;
    target.tvHr = null;
    target.surfaceView = null;
    target.ivMindrayLightLeft = null;
    target.ivMindrayLightMiddle = null;
    target.ivMindrayLightRight = null;
    target.ivMindrayStatus = null;
    target.lvMindrayWave = null;
    target.btnMindrayConnect = null;
    target.tvMindrayRemind = null;
    target.flMindrayContent = null;
    target.mindrayLine = null;
    target.mindrayBtn = null;
    target.ivMindrayShare = null;
  }
}
