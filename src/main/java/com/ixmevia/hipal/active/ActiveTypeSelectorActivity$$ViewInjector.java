/*
 * Binds ActiveTypeSelectorActivity's views for ButterKnife. inject looks up each view id through
 * the finder, casts it and stores it in the matching activity field. The two row layouts also get
 * click listeners that forward to the activity's single onClick. reset nulls every bound field.
 * inject must run after the layout is set, because every lookup is required.
 */
package com.ixmevia.hipal.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class ActiveTypeSelectorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.active.ActiveTypeSelectorActivity target, Object source) {
    target.ivTeamPk = (ImageView) finder.findRequiredView(source, R.id.iv_team_pk, "field 'ivTeamPk'");
    // One local is reused for the views that need both a field and a listener.
    View view;
    // The description string only names the field and method in the error raised when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.rl_team_pk, "field 'rlTeamPk' and method 'onClick'");
    target.rlTeamPk = (RelativeLayout) view;
    view.setOnClickListener(
      new TeamPkClick(target)
    );
    target.ivPerPk = (ImageView) finder.findRequiredView(source, R.id.iv_per_pk, "field 'ivPerPk'");
    view = finder.findRequiredView(source, R.id.rl_per_pk, "field 'rlPerPk' and method 'onClick'");
    target.rlPerPk = (RelativeLayout) view;
    view.setOnClickListener(
      new PerPkClick(target)
    );
    target.tvShouming1 = (TextView) finder.findRequiredView(source, R.id.tv_shouming1, "field 'tvShouming1'");
    target.tvShouming2 = (TextView) finder.findRequiredView(source, R.id.tv_shouming2, "field 'tvShouming2'");
    target.tvShouming3 = (TextView) finder.findRequiredView(source, R.id.tv_shouming3, "field 'tvShouming3'");
  }

  /**
   * Clears each reference set in inject, so the activity no longer holds the views.
   */
  public static void reset(com.ixmevia.hipal.active.ActiveTypeSelectorActivity target) {
    target.ivTeamPk = null;
    target.rlTeamPk = null;
    target.ivPerPk = null;
    target.rlPerPk = null;
    target.tvShouming1 = null;
    target.tvShouming2 = null;
    target.tvShouming3 = null;
  }

  /**
   * Holds a strong reference to the activity. PerPkClick is identical, and both rely on the
   * activity's switch on the view id to tell the rows apart.
   */
  private static final class TeamPkClick implements View.OnClickListener {
    final ActiveTypeSelectorActivity activity;

    TeamPkClick(ActiveTypeSelectorActivity activity) {
      this.activity = activity;
    }

    public void onClick(View view) {
      activity.onClick(view);
    }
  }

  private static final class PerPkClick implements View.OnClickListener {
    final ActiveTypeSelectorActivity activity;

    PerPkClick(ActiveTypeSelectorActivity activity) {
      this.activity = activity;
    }

    public void onClick(View view) {
      activity.onClick(view);
    }
  }
}
