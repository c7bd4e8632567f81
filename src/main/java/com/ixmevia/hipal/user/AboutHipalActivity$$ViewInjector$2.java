package com.ixmevia.hipal.user;

import android.view.View;

/**
 * Forwards clicks on the comment row to AboutHipalActivity.onClick.
 */
final class AboutHipalActivity$$ViewInjector$2
  implements View.OnClickListener
{
  final AboutHipalActivity activity;

  AboutHipalActivity$$ViewInjector$2(AboutHipalActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClick(view);
  }
}
