/*
 * Binds the message screen's views onto a MessageActivity and later releases them. inject looks up
 * each required view by id in the source and casts it to the field's widget type. It stores the
 * view in the matching field of the target, and wires both direction radio buttons to the target's
 * onClick. reset clears the same eleven fields, so views from a layout that has been torn down are
 * no longer held.
 */
package com.ixmevia.hipal.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class MessageActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the source,
   * so every listed id must exist in the inflated layout and have the expected widget type, or the
   * cast fails.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.message.MessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.directions_btn_1, "field 'directionsBtn1' and method 'onClick'");
    target.directionsBtn1 = (RadioButton) view;
    // Both radio buttons share one listener shape that passes the clicked view through, so the
    // target tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.directions_btn_2, "field 'directionsBtn2' and method 'onClick'");
    target.directionsBtn2 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The remaining views get no listeners; they are only assigned to fields.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerview_request, "field 'recyclerviewRequest'");
    target.recyclerviewRequest = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.message_viewflipper, "field 'messageViewflipper'");
    target.messageViewflipper = (ViewFlipper) view;
    view = finder.findRequiredView(source, R.id.empty_view_request, "field 'emptyViewRequest'");
    target.emptyViewRequest = (TextView) view;
    view = finder.findRequiredView(source, R.id.notify_count, "field 'notifyCount'");
    target.notifyCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.request_count, "field 'requestCount'");
    target.requestCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_no_notify, "field 'ivNoNotify'");
    target.ivNoNotify = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_no_request, "field 'ivNoRequest'");
    target.ivNoRequest = (ImageView) view;
  }

  /**
   * Only fields are cleared; the click listeners set on the buttons are not removed here.
   */
  public static void reset(com.ixmevia.hipal.message.MessageActivity target) {
    target.directionsBtn1 = null;
    target.directionsBtn2 = null;
    target.recyclerview = null;
    target.emptyView = null;
    target.recyclerviewRequest = null;
    target.messageViewflipper = null;
    target.emptyViewRequest = null;
    target.notifyCount = null;
    target.requestCount = null;
    target.ivNoNotify = null;
    target.ivNoRequest = null;
  }
}
