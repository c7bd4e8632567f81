/*
 * Binds the views of MessageFregment's layout to its fields, and routes clicks on the two
 * direction radio buttons to the fragment's single onClick method. inject is called from
 * onCreateView after the layout is inflated. reset is called from onDestroyView, so the fragment
 * drops its references to the old views.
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

public class MessageFregment$$ViewInjector {
  /**
   * Each lookup runs on the inflated layout passed as source and is cast to the field's widget
   * type. The description string names the field and method for ButterKnife's error when a
   * required id is missing. Only the two radio buttons also get listeners.
   */
  public static void inject(ButterKnife.Finder finder, final MessageFregment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.directions_btn_1, "field 'directionsBtn1' and method 'onClick'");
    target.directionsBtn1 = (RadioButton) view;
    // The listener keeps the target fragment and forwards the clicked view, so onClick can tell
    // the buttons apart by id.
    view.setOnClickListener(
      new NotifyButtonClick(target)
    );
    view = finder.findRequiredView(source, R.id.directions_btn_2, "field 'directionsBtn2' and method 'onClick'");
    target.directionsBtn2 = (RadioButton) view;
    view.setOnClickListener(
      new RequestButtonClick(target)
    );
    target.recyclerview = (RecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.emptyView = (TextView) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.recyclerviewRequest = (RecyclerView) finder.findRequiredView(source, R.id.recyclerview_request, "field 'recyclerviewRequest'");
    target.messageViewflipper = (ViewFlipper) finder.findRequiredView(source, R.id.message_viewflipper, "field 'messageViewflipper'");
    target.emptyViewRequest = (TextView) finder.findRequiredView(source, R.id.empty_view_request, "field 'emptyViewRequest'");
    target.notifyCount = (TextView) finder.findRequiredView(source, R.id.notify_count, "field 'notifyCount'");
    target.requestCount = (TextView) finder.findRequiredView(source, R.id.request_count, "field 'requestCount'");
    target.ivNoNotify = (ImageView) finder.findRequiredView(source, R.id.iv_no_notify, "field 'ivNoNotify'");
    target.ivNoRequest = (ImageView) finder.findRequiredView(source, R.id.iv_no_request, "field 'ivNoRequest'");
  }

  /**
   * Nulls the same eleven fields that inject assigns. After this, any code that touches these
   * fields before the next inject will see null.
   */
  public static void reset(MessageFregment target) {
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

  /**
   * Both listener classes behave the same way: each keeps the fragment and calls its onClick,
   * which branches on the view id.
   */
  private static final class NotifyButtonClick implements View.OnClickListener {
    final MessageFregment fragment;

    NotifyButtonClick(MessageFregment fregment) {
      this.fragment = fregment;
    }

    @Override public void onClick(View view) {
      fragment.onClick(view);
    }
  }

  private static final class RequestButtonClick implements View.OnClickListener {
    final MessageFregment fragment;

    RequestButtonClick(MessageFregment fregment) {
      this.fragment = fregment;
    }

    @Override public void onClick(View view) {
      fragment.onClick(view);
    }
  }
}
