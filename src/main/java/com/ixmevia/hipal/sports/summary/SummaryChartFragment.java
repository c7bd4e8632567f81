/*
 * Chart page of the sport summary that plots altitude and speed against cumulative distance.
 * onCreateContent loads the record named by the recordId argument and configures the views in
 * setupView. loadTrackData then turns the shared SportSummaryActivity.tracks list into altitude,
 * speed and distance lists aligned by index, and renderChart draws them. This order matters,
 * because renderChart reads the views, lists and maxima that the earlier steps fill. Speed uses
 * the left axis and altitude, scaled down by 100, uses the right axis. Page visibility is reported
 * through MobclickAgent.
 */
package com.ixmevia.hipal.sports.summary;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.ixmevia.hipal.view.CustomFontTextView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动图表
 */
public class SummaryChartFragment extends SummaryFragment{
    /*
    * 统计数值
    * */
    private CustomFontTextView fastestSpeedView, highestAltitudeView, ascAltitudeView;
    /*
    * 使用的数据库
    * */
    private DbUtils dbUtils;
    /**
     * The record is looked up once by record id, and only its height ascent value is used, for
     * display in renderChart.
     */
    private RecordEntity recordEntity;
    /*
    * 图表
    * */
    private LineChart chart;
    /*
    * 数据列表
    * altitudes:海拔
    * speeds:速度
    * distances:每个节点的累计路程
    * */
    private List<Double> altitudes, speeds, distances;
    /*
    * 颜色
    * */
    private int activeColor, bgColor;
    /**
     * 最大值，速度，海拔，总路程
     */
    private double
            maxSpeed = 0,
            maxAltitude = 0,
            totalDistance = 0;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentLayout(R.layout.summary_sport_chart_fragment);
        dbUtils= DbUtils.getInstance(getContext());
        Logger.t("@@").d("recordId : " + getArguments().getString("recordId"));
        recordEntity = dbUtils.getRecordEntityByRecordId(getArguments().getString("recordId"));
        setupView();
        loadTrackData();
        // Value labels are allowed for as many points as there are track points, and calling
        // renderChart with the full size draws every point.
        chart.setMaxVisibleValueCount(altitudes.size());
        renderChart(altitudes.size());
        chart.animateXY(2000, 2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * initView
     */
    @Override
    void setupView() {
        // activeColor draws the speed line and bgColor draws the filled altitude line.
        activeColor = ContextCompat.getColor(getHostActivity(), R.color.activity_head);
        bgColor = ContextCompat.getColor(getHostActivity(),R.color.commom_bg_color);

        fastestSpeedView=(CustomFontTextView)findView(R.id.tvFastestSpeed);
        highestAltitudeView=(CustomFontTextView)findView(R.id.tvHighestAltitude);
        ascAltitudeView=(CustomFontTextView)findView(R.id.tvAscAltitude);
        chart = (LineChart) findView(R.id.chart1);
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setDrawBorders(false);

        // Both Y axes are shown: the left one for speed and the right one for scaled altitude.
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisRight().setEnabled(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Paired with onPageEnd in onPageHidden under the same page name, so analytics time this
        // tab only while it is visible.
        MobclickAgent.onPageStart("SummaryChartFragment");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("SummaryChartFragment");
    }

    @Override
    protected void resetChart() {
        super.resetChart();
        chart.clear();
    }

    /**
     * 读取轨迹数据
     */
    private void loadTrackData() {
        // The lists are rebuilt on each call to match SportSummaryActivity.tracks at that moment,
        // with one entry per track point at the same index.
        altitudes = new ArrayList<>();
        speeds = new ArrayList<>();
        distances = new ArrayList<>();
        // maxSpeed and maxAltitude start from 0, so if every altitude is negative, maxAltitude
        // stays 0.
        totalDistance = 0;
        int size = SportSummaryActivity.tracks.size();
        for (int i = 0; i < size; i++) {
            TrackEntity track = SportSummaryActivity.tracks.get(i);
            TrackEntity pLatLng = null;
            if (i > 0) {
                pLatLng = SportSummaryActivity.tracks.get(i - 1);
            }
            altitudes.add(track.getAltitude());
            speeds.add(track.getSpeed());

            // The first point is at distance 0. Each later point adds the haversine distance from
            // the previous point, so segments returning 400 and 300 give 0, 400 and 700.
            if (i == 0) distances.add(0d);
            else {
                totalDistance += SportsHelper.haversineDistance(pLatLng.getLatitude(),pLatLng.getLongitude(),
                        track.getLatitude(),track.getLongitude());
                distances.add(totalDistance);
            }

            if (track.getSpeed() > maxSpeed)
                maxSpeed = track.getSpeed();
            if (track.getAltitude() > maxAltitude)
                maxAltitude = track.getAltitude();
        }
    }

    /**
     * 绘制海拔和速度图表
     * @param validNum 绘制的数据点数
     */
    private void renderChart(int validNum) {
        fastestSpeedView.setText(CommonConstant.VALUE_FORMAT.format(maxSpeed));
        highestAltitudeView.setText(CommonConstant.VALUE_FORMAT.format(maxAltitude));
        ascAltitudeView.setText(CommonConstant.VALUE_FORMAT.format(recordEntity.getHeightAsc()));
        YAxis yAxis = chart.getAxisLeft();
        YAxis extYAxis = chart.getAxisRight();
        yAxis.setAxisMinValue(0);
        yAxis.setAxisMaxValue((float) maxSpeed);

        extYAxis.setAxisMinValue(0);
        // The right axis tops out at maxAltitude / 100 to match the altitudes divided by 100
        // below; a highest altitude of 250 gives an axis maximum of 2.5.
        extYAxis.setAxisMaxValue((float) (maxAltitude) / 100);

        int altitudeSize = altitudes.size();
        // 不超过数据总数
        if (validNum > altitudeSize)
            validNum = altitudeSize;
        List<String> xValues = new ArrayList<>();
        String currentD = "";
        // Distances are divided by 1000 and formatted as km labels. A point whose formatted value
        // equals the last shown label gets a single space instead, so each value is labelled only
        // at its first point. Points at 0, 20 and 1500 under a one-decimal format would read
        // 0.0km, blank and 1.5km.
        for (int i = 0; i < validNum; i++) {
            if (!CommonConstant.DISTANCE_FORMAT.format(distances.get(i) / 1000).equals(currentD)) {
                currentD = CommonConstant.DISTANCE_FORMAT.format(distances.get(i) / 1000);
                xValues.add(currentD + "km");
            } else {
                xValues.add(" ");
            }
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        ArrayList<Entry> values1 = new ArrayList<Entry>();
        double value;
        for (int i = 0; i < validNum; i++) {
            // Altitudes are divided by 100 to fit the right axis range set above, so 250 plots as
            // 2.5. The x value is the point index shared with the labels.
            value = altitudes.get(i) / 100;
            values1.add(new Entry((float) value, i));
        }
        LineDataSet d1 = new LineDataSet(values1, getString(R.string.sport_summary_speed_altitude));
        // This set is bound to the right axis and drawn as a smoothed, partly transparent filled
        // curve without point markers.
        d1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d1.setDrawCubic(true);
        d1.setCubicIntensity(0.2f);
        d1.setDrawFilled(true);
        d1.setDrawCircles(false);
        d1.setLineWidth(1.8f);
        d1.setCircleRadius(4f);
        d1.setCircleColor(bgColor);
        d1.setHighLightColor(bgColor);
        d1.setColor(bgColor);
        d1.setFillColor(bgColor);
        d1.setFillAlpha(100);
        d1.setDrawHorizontalHighlightIndicator(false);
        dataSets.add(d1); // add the datasets

        // create a dataset and give it a type
        ArrayList<Entry> values2 = new ArrayList<Entry>();

        for (int i = 0; i < validNum; i++) {
            double val2 = speeds.get(i);
            values2.add(new Entry((float) val2, i));
        }
        // The speed set keeps the default left axis, whose range was set from 0 to maxSpeed.
        LineDataSet d2 = new LineDataSet(values2, getString(R.string.sport_summary_speed_speed_per_hour));
        d2.setLineWidth(2.5f);
        d2.setDrawCircles(false);
        d2.setColor(activeColor);
        d2.setCircleColor(activeColor);
        d2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSets.add(d2);

        // create a data object with the datasets
        LineData data = new LineData(xValues, dataSets);
        // Values are not printed on the points. xValues and both sets each hold validNum items, so
        // every index has a label.
        data.setDrawValues(false);

        // set data
        chart.setData(data);
        chart.invalidate();
    }
}
