package com.ixmevia.hipal.active;

import android.view.View;

/**
 * Click listener for the team PK row; forwards to the activity's shared onClick, which branches on
 * view id.
 */
final class ActiveTypeSelectorActivity$$ViewInjector$1 implements View.OnClickListener {
  final ActiveTypeSelectorActivity activity;

  ActiveTypeSelectorActivity$$ViewInjector$1(ActiveTypeSelectorActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.onClick(view);
  }
}
