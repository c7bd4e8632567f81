/*
 * Binds GroupActivity's swipe layout and list fields to their views in inject, and clears both
 * fields in reset.
 */
package com.ixmevia.hipal.group;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class GroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.group.GroupActivity target, Object source) {
    // findRequiredView throws when the id is missing, and the quoted field name appears in that
    // error.
    target.swipeLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.listview = (RecyclerView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
  }

  public static void reset(com.ixmevia.hipal.group.GroupActivity target) {
    target.swipeLayout = null;
    target.listview = null;
  }
}
