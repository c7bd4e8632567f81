/*
 * Fills the activity's recycler field by finding the required view with id recycler in the given
 * source, and reset sets that field back to null.
 */
package com.ixmevia.hipal.group;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.LoadMoreRecyclerView;

public class GroupMembersActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.group.GroupMembersActivity target, Object source) {
    target.recycler = (LoadMoreRecyclerView) finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
  }

  public static void reset(com.ixmevia.hipal.group.GroupMembersActivity target) {
    target.recycler = null;
  }
}
