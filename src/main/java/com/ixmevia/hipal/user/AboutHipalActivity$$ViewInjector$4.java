package com.ixmevia.hipal.user;

import android.view.View;

/**
 * Forwards clicks on the welcome row to AboutHipalActivity.onClick.
 */
final class AboutHipalActivity$$ViewInjector$4
  implements View.OnClickListener
{
  final AboutHipalActivity activity;

  AboutHipalActivity$$ViewInjector$4(AboutHipalActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClick(view);
  }
}
