package com.ixmevia.hipal.user;

import android.view.View;

/**
 * Forwards clicks on the clause row to AboutHipalActivity.onClick.
 */
final class AboutHipalActivity$$ViewInjector$7
  implements View.OnClickListener
{
  final AboutHipalActivity activity;

  AboutHipalActivity$$ViewInjector$7(AboutHipalActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClick(view);
  }
}
