/*
 * Looks up each view of GroupDataActivity's layout by id and casts it into the matching activity
 * field. Clicks on four of those views are routed to activity.onClick, which tells them apart by
 * view id. reset sets all twelve fields back to null.
 */
package com.ixmevia.hipal.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class GroupDataActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final GroupDataActivity activity, Object source)
  {
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method for that error message.
    View avatarView = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    activity.ivAvatar = ((ImageView)avatarView);
    // Every listener here forwards to the single activity.onClick rather than handling the click
    // itself.
    avatarView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onClick(view);
      }
    });
    activity.tvCircleName = ((TextView)finder.findRequiredView(source, R.id.tv_circle_name, "field 'tvCircleName'"));
    activity.tvPro = ((TextView)finder.findRequiredView(source, R.id.tv_pro, "field 'tvPro'"));
    activity.tvPlace = ((TextView)finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"));
    activity.layoutPlace = ((RelativeLayout)finder.findRequiredView(source, R.id.layout_place, "field 'layoutPlace'"));
    activity.tvCircleOwner = ((TextView)finder.findRequiredView(source, R.id.tv_circle_owner, "field 'tvCircleOwner'"));
    View peopleView = finder.findRequiredView(source, R.id.tv_peopleno, "field 'tvPeopleno' and method 'onClick'");
    activity.tvPeopleno = ((TextView)peopleView);
    peopleView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onClick(view);
      }
    });
    activity.tvKilometre = ((TextView)finder.findRequiredView(source, R.id.tv_kilometre, "field 'tvKilometre'"));
    View rankView = finder.findRequiredView(source, R.id.tv_paiming, "field 'tvPaiming' and method 'onClick'");
    activity.tvPaiming = ((TextView)rankView);
    rankView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onClick(view);
      }
    });
    // The invite button is only bound to a field and gets no click listener.
    activity.btnFinishInvite = ((Button)finder.findRequiredView(source, R.id.btn_finish_invite, "field 'btnFinishInvite'"));
    View finishCircleView = finder.findRequiredView(source, R.id.btn_finish_circle, "field 'btnFinishCircle' and method 'onClick'");
    activity.btnFinishCircle = ((Button)finishCircleView);
    finishCircleView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onClick(view);
      }
    });
    activity.layoutExitAndFinishCircle = ((LinearLayout)finder.findRequiredView(source, R.id.layout_exit_and_finish_circle, "field 'layoutExitAndFinishCircle'"));
  }

  /**
   * Sets every injected field to null, so the activity no longer holds references to its views.
   */
  public static void reset(GroupDataActivity activity)
  {
    activity.ivAvatar = null;
    activity.tvCircleName = null;
    activity.tvPro = null;
    activity.tvPlace = null;
    activity.layoutPlace = null;
    activity.tvCircleOwner = null;
    activity.tvPeopleno = null;
    activity.tvKilometre = null;
    activity.tvPaiming = null;
    activity.btnFinishInvite = null;
    activity.btnFinishCircle = null;
    activity.layoutExitAndFinishCircle = null;
  }
}
