/*
 * Binds SportsFragment's view fields by id from source through a ButterKnife Finder, and wires two
 * clickable views to the fragment's onClick; reset clears the same fields. findRequiredView throws
 * when an id is missing, naming the field in the message, so the layout must contain every id used
 * here.
 */
package com.ixmevia.hipal.sports;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.shizhefei.view.indicator.FixedIndicatorView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class SportsFragment$$ViewInjector {
    /**
     * target is final because the click listeners capture it. Each listener passes the clicked
     * view, so one onClick method serves both the start button and the mode selector.
     */
    public static void inject(ButterKnife.Finder finder, final SportsFragment target, Object source) {
        View view;
        target.ivWeatherIcon = (ImageView) finder.findRequiredView(source, R.id.iv_weather_icon, "field 'ivWeatherIcon'");
        target.tvCurrentCity = (TextView) finder.findRequiredView(source, R.id.tv_current_city, "field 'tvCurrentCity'");
        target.tvTemperature = (TextView) finder.findRequiredView(source, R.id.tv_temperature, "field 'tvTemperature'");
        target.tvAqi = (TextView) finder.findRequiredView(source, R.id.tv_aqi, "field 'tvAqi'");
        target.tvDetailWeather = (TextView) finder.findRequiredView(source, R.id.tv_detail_weather, "field 'tvDetailWeather'");
        target.tvQuality = (TextView) finder.findRequiredView(source, R.id.tv_quality, "field 'tvQuality'");
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.indicator = (FixedIndicatorView) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        // The plain view variable is kept so the listener can be set after the typed field is
        // assigned.
        view = finder.findRequiredView(source, R.id.running_start_sports, "field 'runningStartSports' and method 'onClick'");
        target.runningStartSports = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.selectMode, "field 'selectMode' and method 'onClick'");
        target.selectMode = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Sets every field bound in inject back to null so the fragment holds no stale views. The
     * click listeners stay on the views.
     */
    public static void reset(SportsFragment target) {
        target.ivWeatherIcon = null;
        target.tvCurrentCity = null;
        target.tvTemperature = null;
        target.tvAqi = null;
        target.tvDetailWeather = null;
        target.tvQuality = null;
        target.viewPager = null;
        target.indicator = null;
        target.runningStartSports = null;
        target.selectMode = null;
    }
}
