/*
 * Binds the views of SportsEquipmentActivity to its fields and routes clicks on the rl_gamin and
 * rl_mindray rows to the activity's single onClick method, which switches on the view id. inject
 * must run after the layout is set. reset clears the three field references.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class SportsEquipmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.user.SportsEquipmentActivity target, Object source) {
    target.addEquipment = (ImageView) finder.findRequiredView(source, R.id.add_equipment, "field 'addEquipment'");
    View view;
    // The description names both the field and the method, so a missing rl_gamin view is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.rl_gamin, "field 'rlGamin' and method 'onClick'");
    target.rlGamin = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.addMindrayEquipment = (ImageView) finder.findRequiredView(source, R.id.add_mindray_equipment, "field 'addMindrayEquipment'");
    // rl_mindray is looked up only to attach its click listener. The activity keeps no field for
    // it.
    view = finder.findRequiredView(source, R.id.rl_mindray, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  public static void reset(com.ixmevia.hipal.user.SportsEquipmentActivity target) {
    target.addEquipment = null;
    target.rlGamin = null;
    target.addMindrayEquipment = null;
  }
}
