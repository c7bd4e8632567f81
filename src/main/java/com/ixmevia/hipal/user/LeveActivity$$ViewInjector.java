/*
 * Binds the four views that LeveActivity shows its level data in, and clears them again. inject
 * looks up each view by its layout id through the finder and casts it to the field's type. reset
 * sets the same four fields back to null.
 */
package com.ixmevia.hipal.user;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.SportHorizenProgressView;

public class LeveActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, LeveActivity activity, Object source)
  {
    // Each lookup passes the field name as a description string along with the id, and the
    // returned view is cast to the declared field type.
    activity.tvLeve = ((TextView)finder.findRequiredView(source, R.id.tv_leve, "field 'tvLeve'"));
    activity.tvExperience = ((TextView)finder.findRequiredView(source, R.id.tv_experience, "field 'tvExperience'"));
    activity.tvUpgrade = ((TextView)finder.findRequiredView(source, R.id.tv_upgrade, "field 'tvUpgrade'"));
    activity.sportHorizenProgressView = ((SportHorizenProgressView)finder.findRequiredView(source, R.id.sportHorizenProgressView, "field 'sportHorizenProgressView'"));
  }
  
  public static void reset(LeveActivity activity)
  {
    activity.tvLeve = null;
    activity.tvExperience = null;
    activity.tvUpgrade = null;
    activity.sportHorizenProgressView = null;
  }
}
