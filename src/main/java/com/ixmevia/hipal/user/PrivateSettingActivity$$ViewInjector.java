/*
 * Binds the content text view and the sports permission row of PrivateSettingActivity, and clears
 * both in reset. A tap on that row calls the activity's no-argument onClick.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class PrivateSettingActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PrivateSettingActivity activity, Object source)
  {
    activity.tvContent = ((TextView)finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"));
    View sportsView = finder.findRequiredView(source, R.id.layout_pression_sports, "field 'layoutPressionSports' and method 'onClick'");
    activity.layoutPressionSports = ((LinearLayout)sportsView);
    sportsView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The clicked view is dropped because the activity handler takes no parameter.
        activity.onClick();
      }
    });
  }
  
  public static void reset(PrivateSettingActivity activity)
  {
    activity.tvContent = null;
    activity.layoutPressionSports = null;
  }
}
