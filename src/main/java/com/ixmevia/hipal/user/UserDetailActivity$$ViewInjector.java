/*
 * Binds UserDetailActivity's fields to views found in source through the ButterKnife finder, and
 * connects the clicks of btn_bottom and iv_back. Each lookup uses findRequiredView, whose last
 * argument names the field or method in the error raised when the id is missing. reset clears the
 * same fields again.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.ixmevia.hipal.view.CircleImageView;
import com.ixmevia.hipal.view.LoadMoreRecyclerView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class UserDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UserDetailActivity target, Object source) {
        View view;
        target.ivGender = (ImageView) finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'");
        target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvSign = (TextView) finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
        target.tvFriendCount = (TextView) finder.findRequiredView(source, R.id.tv_friend_count, "field 'tvFriendCount'");
        target.tvTotalKilo = (TextView) finder.findRequiredView(source, R.id.tv_total_kilo, "field 'tvTotalKilo'");
        target.tvSportsCount = (TextView) finder.findRequiredView(source, R.id.tv_sports_count, "field 'tvSportsCount'");
        target.headImage = (CircleImageView) finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
        target.tvRank = (TextView) finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        // btn_bottom needs both a field and a listener, so it is looked up once into view and then
        // cast.
        view = finder.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onClick'");
        target.btnBottom = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                // Both listeners call the same onClick with the clicked view, so that method has
                // to tell btn_bottom and iv_back apart by the view it receives.
                target.onClick(p0);
            }
        });
        target.line = (ImageView) finder.findRequiredView(source, R.id.line, "field 'line'");
        target.recycler = (LoadMoreRecyclerView) finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.noData = (TextView) finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.header = (RecyclerViewHeader) finder.findRequiredView(source, R.id.header, "field 'header'");
        // iv_back gets only a listener and no field, which is why reset does not touch it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the fields only; the click listeners set by inject stay on the views.
     */
    public static void reset(UserDetailActivity target) {
        target.ivGender = null;
        target.tvName = null;
        target.tvSign = null;
        target.tvFriendCount = null;
        target.tvTotalKilo = null;
        target.tvSportsCount = null;
        target.headImage = null;
        target.tvRank = null;
        target.btnBottom = null;
        target.line = null;
        target.recycler = null;
        target.noData = null;
        target.header = null;
    }
}
