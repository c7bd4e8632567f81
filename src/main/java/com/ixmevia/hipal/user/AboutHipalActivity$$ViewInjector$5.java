package com.ixmevia.hipal.user;

import android.view.View;

/**
 * Forwards clicks on the feedback row to AboutHipalActivity.onClick.
 */
final class AboutHipalActivity$$ViewInjector$5
  implements View.OnClickListener
{
  final AboutHipalActivity activity;

  AboutHipalActivity$$ViewInjector$5(AboutHipalActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClick(view);
  }
}
