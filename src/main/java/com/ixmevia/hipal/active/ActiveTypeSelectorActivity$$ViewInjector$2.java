package com.ixmevia.hipal.active;

import android.view.View;

/**
 * Click listener for the per PK row; forwards to the activity's shared onClick, which branches on
 * view id.
 */
final class ActiveTypeSelectorActivity$$ViewInjector$2 implements View.OnClickListener {
  final ActiveTypeSelectorActivity activity;

  ActiveTypeSelectorActivity$$ViewInjector$2(ActiveTypeSelectorActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.onClick(view);
  }
}
