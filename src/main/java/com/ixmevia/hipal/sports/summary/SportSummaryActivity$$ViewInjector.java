/*
 * Binds each view of the sport summary layout to its field on SportSummaryActivity, and sends
 * clicks from six of them (return, share, camera, map toggle, pace toggle, more) to the activity's
 * single onClick, which branches on the view id. inject must run after the layout is set, because
 * each id is looked up in source through the finder. reset clears every field that inject set.
 */
package com.ixmevia.hipal.sports.summary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.CustomFontTextView;

/**
 * Holds no state. Both methods are static and work only on the target passed in, so one class
 * serves every instance of the activity.
 */
public class SportSummaryActivity$$ViewInjector {
  /**
   * target is final so the anonymous click listeners below can capture it. Each listener forwards
   * to target.onClick with the clicked view. findRequiredView fails when an id is missing from
   * source, and its description string names the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.sports.summary.SportSummaryActivity target, Object source) {
    target.sportMapContent = (FrameLayout) finder.findRequiredView(source, R.id.sportMapContent, "field 'sportMapContent'");
    // This one local is reused for each view that needs both a field and a click listener, so the
    // view is looked up only once.
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onClick'");
    target.ivReturn = (ImageView) view;
    // Every listener in this method calls the same target.onClick. The activity tells the buttons
    // apart by view.getId(), not by listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // Views without a listener are only cast and stored. Each cast must match the widget type in
    // the layout, or the assignment throws ClassCastException.
    target.tvPeisu = (CustomFontTextView) finder.findRequiredView(source, R.id.tv_peisu, "field 'tvPeisu'");
    target.tvPeisuDes = (TextView) finder.findRequiredView(source, R.id.tv_peisu_des, "field 'tvPeisuDes'");
    target.tvRanshao = (CustomFontTextView) finder.findRequiredView(source, R.id.tv_ranshao, "field 'tvRanshao'");
    target.tvPapo = (CustomFontTextView) finder.findRequiredView(source, R.id.tv_papo, "field 'tvPapo'");
    target.llPaceInfo = (LinearLayout) finder.findRequiredView(source, R.id.ll_pace_info, "field 'llPaceInfo'");
    target.ivLine = (ImageView) finder.findRequiredView(source, R.id.iv_line, "field 'ivLine'");
    target.tvDistance = (CustomFontTextView) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvTime = (CustomFontTextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.llDistanceDes = (LinearLayout) finder.findRequiredView(source, R.id.ll_distance_des, "field 'llDistanceDes'");
    // ivHoLine is cast to LinearLayout, so the layout must declare this id as a LinearLayout.
    target.ivHoLine = (LinearLayout) finder.findRequiredView(source, R.id.iv_ho_line, "field 'ivHoLine'");
    target.tvAllTime = (TextView) finder.findRequiredView(source, R.id.tv_all_time, "field 'tvAllTime'");
    view = finder.findRequiredView(source, R.id.btn_show_map, "field 'btnShowMap' and method 'onClick'");
    target.btnShowMap = (ToggleButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_show_pace, "field 'btnShowPace' and method 'onClick'");
    target.btnShowPace = (ToggleButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.llBtns = (LinearLayout) finder.findRequiredView(source, R.id.ll_btns, "field 'llBtns'");
    target.mainLayout = (LinearLayout) finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.flSummary = (FrameLayout) finder.findRequiredView(source, R.id.fl_summary, "field 'flSummary'");
  }

  /**
   * Sets to null each of the 21 fields that inject assigns, so the target stops holding these
   * views. It does not remove the click listeners from the views.
   */
  public static void reset(com.ixmevia.hipal.sports.summary.SportSummaryActivity target) {
    target.sportMapContent = null;
    target.ivReturn = null;
    target.ivShare = null;
    target.ivCamera = null;
    target.tvPeisu = null;
    target.tvPeisuDes = null;
    target.tvRanshao = null;
    target.tvPapo = null;
    target.llPaceInfo = null;
    target.ivLine = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.llDistanceDes = null;
    target.ivHoLine = null;
    target.tvAllTime = null;
    target.btnShowMap = null;
    target.btnShowPace = null;
    target.btnMore = null;
    target.llBtns = null;
    target.mainLayout = null;
    target.flSummary = null;
  }
}
