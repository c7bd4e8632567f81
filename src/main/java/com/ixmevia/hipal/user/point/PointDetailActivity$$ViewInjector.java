/*
 * Binds PointDetailActivity's three view fields from the given source through ButterKnife's
 * Finder, and routes clicks on the empty view to the activity's onClick. reset nulls the same
 * three fields.
 */
package com.ixmevia.hipal.user.point;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.LoadMoreRecyclerView;

public class PointDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.user.point.PointDetailActivity target, Object source) {
    View view;
    // The description string names the field and method in the error that findRequiredView raises
    // when the id is not found.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'onClick'");
    target.emptyView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick();
        }
      });
    // The found views are cast to the field types, so a layout element of another type throws
    // ClassCastException.
    target.recycler = (LoadMoreRecyclerView) finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Sets every injected field back to null, so the activity no longer holds the views.
   */
  public static void reset(com.ixmevia.hipal.user.point.PointDetailActivity target) {
    target.emptyView = null;
    target.recycler = null;
    target.swipeRefreshLayout = null;
  }
}
