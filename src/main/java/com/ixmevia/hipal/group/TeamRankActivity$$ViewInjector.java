/*
 * inject fills TeamRankActivity.rlRank from a source through the ButterKnife finder, which fails
 * when the rl_rank view is absent, and reset sets the field back to null.
 */
package com.ixmevia.hipal.group;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class TeamRankActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TeamRankActivity target, Object source) {
        target.rlRank = (RelativeLayout) finder.findRequiredView(source, R.id.rl_rank, "field 'rlRank'");
    }

    public static void reset(TeamRankActivity target) {
        target.rlRank = null;
    }
}
