/*
 * Binds PrivacySettingActivity's three checkmark images and three clickable rows, all, friend and
 * self. Each row gets a click listener that forwards the clicked view to the activity's single
 * onClick, which tells the rows apart by view id. reset nulls all six fields but leaves the
 * listeners attached to the views.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class PrivacySettingActivity$$ViewInjector
{
  /**
   * activity is final so the anonymous click listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final PrivacySettingActivity activity, Object source)
  {
    activity.ivAll = ((ImageView)finder.findRequiredView(source, R.id.iv_all, "field 'ivAll'"));
    // The row is kept as a plain View to attach the listener, and it is also stored cast to
    // RelativeLayout; the description names both the bound field and the bound method.
    View allView = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onClick'");
    activity.rlAll = ((RelativeLayout)allView);
    allView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Passing the view through lets the one handler switch on its id.
        activity.onClick(view);
      }
    });
    // The friend row repeats the same find, cast and listener steps as the all row.
    activity.ivFriend = ((ImageView)finder.findRequiredView(source, R.id.iv_friend, "field 'ivFriend'"));
    View friendView = finder.findRequiredView(source, R.id.rl_friend, "field 'rlFriend' and method 'onClick'");
    activity.rlFriend = ((RelativeLayout)friendView);
    friendView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onClick(view);
      }
    });
    // The self row follows the same pattern, with its own image and row ids.
    activity.ivSelf = ((ImageView)finder.findRequiredView(source, R.id.iv_self, "field 'ivSelf'"));
    View selfView = finder.findRequiredView(source, R.id.rl_self, "field 'rlSelf' and method 'onClick'");
    activity.rlSelf = ((RelativeLayout)selfView);
    selfView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onClick(view);
      }
    });
  }
  
  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(PrivacySettingActivity activity)
  {
    activity.ivAll = null;
    activity.rlAll = null;
    activity.ivFriend = null;
    activity.rlFriend = null;
    activity.ivSelf = null;
    activity.rlSelf = null;
  }
}
