/*
 * Binds the views of a MainFragment layout to the fragment's fields and routes their clicks back
 * to it, and reset undoes the field binding. inject looks up each id under source through the
 * ButterKnife finder, casts the view to the field's type and stores it on target. For ten ids it
 * also attaches a listener that forwards the clicked view to MainFragment.onClick, which branches
 * on the view id. MainFragment calls ButterKnife.inject in onViewCreated and ButterKnife.reset in
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.ixmevia.hipal.homepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.CircleImageView;
import com.ixmevia.hipal.view.lineview.LineView;

public class MainFragment$$ViewInjector {
    /**
     * target is final because every anonymous listener below captures it, and source is the root
     * that the finder searches, here the fragment's inflated view. Each lookup is required, so a
     * missing id stops injection at that point with an error naming the quoted field or method,
     * and the fields after it stay unset.
     */
    public static void inject(ButterKnife.Finder finder, final MainFragment target, Object source) {
        // One local is reused for each id that needs a listener, so that view is looked up only
        // once.
        View view;
        // The cast fails with a ClassCastException if the layout puts a different view type at
        // this id, and the same holds for every cast below.
        target.lineView = (LineView) finder.findRequiredView(source, R.id.line_view, "field 'lineView'");
        target.scroll = (HorizontalScrollView) finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
        target.myActivity = (RelativeLayout) finder.findRequiredView(source, R.id.my_activity, "field 'myActivity'");
        target.wonderActivity = (RelativeLayout) finder.findRequiredView(source, R.id.wonder_activity, "field 'wonderActivity'");
        // This id feeds both a field and the click handler, so the view is looked up once, stored,
        // and then given its listener.
        view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer' and method 'onClick'");
        target.llContainer = (FrameLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        // Every listener forwards to the one MainFragment.onClick, which tells the
                        // views apart by getId; a new clickable id added here also needs a case
                        // there, or its click does nothing.
                        target.onClick(clicked);
                    }
                }
        );

        // These views are only stored and get no listener.
        target.ivHead = (CircleImageView) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvWeekKm = (TextView) finder.findRequiredView(source, R.id.tv_week_km, "field 'tvWeekKm'");

        // tvAllKm both shows the total distance and takes clicks, which the shared handler turns
        // into opening the sport history screen.
        view = finder.findRequiredView(source, R.id.tv_all_km, "field 'tvAllKm' and method 'onClick'");
        target.tvAllKm = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        target.tvMin = (TextView) finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'");
        target.tvRank = (TextView) finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        target.tvDi = (TextView) finder.findRequiredView(source, R.id.tv_di, "field 'tvDi'");
        target.tvEname = (TextView) finder.findRequiredView(source, R.id.tv_ename, "field 'tvEname'");
        target.tvEventType = (TextView) finder.findRequiredView(source, R.id.tv_event_type, "field 'tvEventType'");

        // Each of the three LinearLayout tiles from here on keeps a field and also gets a click
        // listener.
        view = finder.findRequiredView(source, R.id.ll_sports_school, "field 'llSportsSchool' and method 'onClick'");
        target.llSportsSchool = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.ll_health_evaluation, "field 'llHealthEvaluation' and method 'onClick'");
        target.llHealthEvaluation = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.ll_mission_community, "field 'llMissionCommunity' and method 'onClick'");
        target.llMissionCommunity = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        // These text fields are filled later from user info and activity data; their order matters
        // only in that a missing id stops every lookup after it.
        target.tvLeve = (TextView) finder.findRequiredView(source, R.id.tv_leve, "field 'tvLeve'");
        target.tvEnameWond = (TextView) finder.findRequiredView(source, R.id.tv_ename_wond, "field 'tvEnameWond'");
        target.tvEventTypeWond = (TextView) finder.findRequiredView(source, R.id.tv_event_type_wond, "field 'tvEventTypeWond'");
        target.tvIntegral = (TextView) finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
        target.tvFriends = (TextView) finder.findRequiredView(source, R.id.tv_friends, "field 'tvFriends'");
        target.orgName = (TextView) finder.findRequiredView(source, R.id.org_name, "field 'orgName'");
        target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvNumWond = (TextView) finder.findRequiredView(source, R.id.tv_num_wond, "field 'tvNumWond'");
        target.tvNum = (TextView) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");

        // From here on the ids get a listener but no field, so the fragment keeps no reference to
        // these views and reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_head_back, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.ll_integral, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.ll_level, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.ll_friends, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.ll_sports_equipment, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                }
        );
    }

    /**
     * Sets each of the 26 fields that inject assigned back to null, so the fragment stops
     * referring to a view tree that is being destroyed. Any read of these fields before the next
     * inject sees null, and the listeners set by inject are left on their views.
     */
    public static void reset(MainFragment target) {
        target.lineView = null;
        target.scroll = null;
        target.myActivity = null;
        target.wonderActivity = null;
        target.llContainer = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvWeekKm = null;
        target.tvAllKm = null;
        target.tvMin = null;
        target.tvRank = null;
        target.tvDi = null;
        target.tvEname = null;
        target.tvEventType = null;
        target.llSportsSchool = null;
        target.llHealthEvaluation = null;
        target.llMissionCommunity = null;
        target.tvLeve = null;
        target.tvEnameWond = null;
        target.tvEventTypeWond = null;
        target.tvIntegral = null;
        target.tvFriends = null;
        target.orgName = null;
        target.tvTime = null;
        target.tvNumWond = null;
        target.tvNum = null;
    }
}
