/*
 * Binds WaterMarkActivity's view fields to the views of its inflated layout, connects twelve
 * tappable views to the activity's single onClick handler, and lets reset undo the field bindings.
 * inject looks up each id through the ButterKnife Finder, casts the result to the field's type and
 * stores it on the target. For the clickable views it also installs a listener that forwards the
 * tap. It must run after the activity has set its layout, because every lookup is required and
 * fails when an id is absent. reset only nulls the fields and leaves the installed listeners in
 * place.
 */
package com.ixmevia.hipal.sports.summary;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.CustomFontTextView;
import com.ixmevia.hipal.view.TrackView;

/**
 * Static helpers with no state of their own; everything they write goes onto the WaterMarkActivity
 * passed in.
 */
public class WaterMarkActivity$$ViewInjector {
    /**
     * target is final because the anonymous listeners below capture it. source is what the Finder
     * searches, and for an activity injected with ButterKnife.inject(this) that is the activity
     * itself.
     */
    public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.sports.summary.WaterMarkActivity target, Object source) {
        // findRequiredView throws instead of returning null when the id is missing from the
        // layout, and the quoted text names the field in that error. The cast then fails with
        // ClassCastException if the layout holds a different view type.
        target.ivPic = (ImageView) finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
        target.ivLogo = (ImageView) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        // The field is the app's CustomFontTextView, so the layout element with this id must be
        // that class or a subclass of it.
        target.tvDistancePengyou = (CustomFontTextView) finder.findRequiredView(source, R.id.tv_distance_pengyou, "field 'tvDistancePengyou'");
        target.ivPengyou = (ImageView) finder.findRequiredView(source, R.id.iv_pengyou, "field 'ivPengyou'");
        target.tvDistancBest = (TextView) finder.findRequiredView(source, R.id.tv_distanc_best, "field 'tvDistancBest'");
        target.ivBest = (ImageView) finder.findRequiredView(source, R.id.iv_best, "field 'ivBest'");
        target.tvDistanc = (TextView) finder.findRequiredView(source, R.id.tv_distanc, "field 'tvDistanc'");
        target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.tvPace = (TextView) finder.findRequiredView(source, R.id.tv_pace, "field 'tvPace'");
        target.ivLove = (ImageView) finder.findRequiredView(source, R.id.iv_love, "field 'ivLove'");
        target.tvDistanceLove = (TextView) finder.findRequiredView(source, R.id.tv_distance_love, "field 'tvDistanceLove'");
        target.ivCityLoca = (ImageView) finder.findRequiredView(source, R.id.iv_city_loca, "field 'ivCityLoca'");
        target.tvCity = (TextView) finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
        target.tvCityDistance = (TextView) finder.findRequiredView(source, R.id.tv_city_distance, "field 'tvCityDistance'");
        target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.ivLine = (ImageView) finder.findRequiredView(source, R.id.iv_line, "field 'ivLine'");
        target.tvTimeDistance = (TextView) finder.findRequiredView(source, R.id.tv_time_distance, "field 'tvTimeDistance'");
        // One local is reused for every view that needs both a field and a listener: it is cast
        // for the field and used uncast for setOnClickListener.
        View view;
        // The description names the method as well, so a missing id reports both the field and the
        // click binding that depend on it.
        view = finder.findRequiredView(source, R.id.iv_no, "field 'ivNo' and method 'onClick'");
        target.ivNo = (ImageView) view;
        // This listener and each one below only call target.onClick(v) with the tapped view, so
        // the activity tells the buttons apart by v.getId(). A new clickable view needs both a
        // binding here and a matching case in that switch.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_c_oneself, "field 'ivCOneself' and method 'onClick'");
        target.ivCOneself = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_best_self, "field 'ivBestSelf' and method 'onClick'");
        target.ivBestSelf = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_peisu, "field 'ivPeisu' and method 'onClick'");
        target.ivPeisu = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_love_self, "field 'ivLoveSelf' and method 'onClick'");
        target.ivLoveSelf = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_city, "field 'ivCity' and method 'onClick'");
        target.ivCity = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_distance, "field 'ivDistance' and method 'onClick'");
        target.ivDistance = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_guiji, "field 'ivGuiji' and method 'onClick'");
        target.ivGuiji = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_water, "field 'ivWater' and method 'onClick'");
        target.ivWater = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        // tvWater and tvLujing are looked up between the clickable views but get no listener. Each
        // lookup is independent of the others.
        target.tvWater = (TextView) finder.findRequiredView(source, R.id.tv_water, "field 'tvWater'");
        view = finder.findRequiredView(source, R.id.iv_lujing, "field 'ivLujing' and method 'onClick'");
        target.ivLujing = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        target.tvLujing = (TextView) finder.findRequiredView(source, R.id.tv_lujing, "field 'tvLujing'");
        view = finder.findRequiredView(source, R.id.iv_heibai, "field 'ivHeibai' and method 'onClick'");
        target.ivHeibai = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.bun_share, "field 'bunShare' and method 'onClick'");
        target.bunShare = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        target.tvGuiji = (TextView) finder.findRequiredView(source, R.id.tv_guiji, "field 'tvGuiji'");
        target.picContent = (FrameLayout) finder.findRequiredView(source, R.id.pic_content, "field 'picContent'");
        // The layout view with iv_guiji_line must be the app's TrackView, which the activity later
        // feeds projected track points.
        target.ivGuijiLine = (TrackView) finder.findRequiredView(source, R.id.iv_guiji_line, "field 'ivGuijiLine'");
        target.llAll = (LinearLayout) finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
    }

    /**
     * Nulls every field that inject set, so the activity no longer references its views. The click
     * listeners stay attached to the views and still point at the activity.
     */
    public static void reset(com.ixmevia.hipal.sports.summary.WaterMarkActivity target) {
        target.ivPic = null;
        target.ivLogo = null;
        target.tvDistancePengyou = null;
        target.ivPengyou = null;
        target.tvDistancBest = null;
        target.ivBest = null;
        target.tvDistanc = null;
        target.time = null;
        target.tvPace = null;
        target.ivLove = null;
        target.tvDistanceLove = null;
        target.ivCityLoca = null;
        target.tvCity = null;
        target.tvCityDistance = null;
        target.tvTime = null;
        target.ivLine = null;
        target.tvTimeDistance = null;
        target.ivNo = null;
        target.ivCOneself = null;
        target.ivBestSelf = null;
        target.ivPeisu = null;
        target.ivLoveSelf = null;
        target.ivCity = null;
        target.ivDistance = null;
        target.ivGuiji = null;
        target.ivWater = null;
        target.tvWater = null;
        target.ivLujing = null;
        target.tvLujing = null;
        target.ivHeibai = null;
        target.bunShare = null;
        target.tvGuiji = null;
        target.picContent = null;
        target.ivGuijiLine = null;
        target.llAll = null;
    }
}
