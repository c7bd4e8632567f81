/*
 * Finds the switch image and the OK button of SportsRecordShareActivity by id, stores them in its
 * fields and routes clicks on both to the activity's single onClick; reset clears the two fields.
 */
package com.ixmevia.hipal.group;

import android.view.View;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class SportsRecordShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.group.SportsRecordShareActivity target, Object source) {
    View view;
    // Both listeners pass the clicked view through, so onClick tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.iv_swicth, "field 'ivSwicth' and method 'onClick'");
    target.ivSwicth = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  public static void reset(com.ixmevia.hipal.group.SportsRecordShareActivity target) {
    target.ivSwicth = null;
    target.btnOk = null;
  }
}
