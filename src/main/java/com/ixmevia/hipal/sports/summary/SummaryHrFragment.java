/*
 * Heart-rate page of the sport summary. It reads the shared SportSummaryActivity.tracks list and
 * keeps only points with a positive heart rate. The maximum and average of those points go into
 * two labels, and the points are drawn as one line chart. When no points remain, the no-data label
 * is shown instead.
 */
package com.ixmevia.hipal.sports.summary;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.TrackEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率：轨迹点上的心率曲线（心率设备记录的点）。
 */
public class SummaryHrFragment extends SummaryFragment {

    private LineChart chart;
    private TextView tvMaxHr;
    private TextView tvAvgHr;
    private TextView noData;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentLayout(R.layout.o_summary_hr_fragment);
        setupView();
        // tracks must be filled before this view is created; the list is read once here and not
        // redrawn later.
        renderChart();
    }

    @Override
    void setupView() {
        chart = (LineChart) findView(R.id.chart1);
        tvMaxHr = (TextView) findView(R.id.tvMaxHr);
        tvAvgHr = (TextView) findView(R.id.tvAvgHr);
        noData = (TextView) findView(R.id.no_data);
        // Plain chart: no grid background, description, border, right axis or vertical grid lines,
        // with x labels at the bottom.
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setDrawBorders(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
    }

    private void renderChart() {
        List<String> xValues = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        int max = 0;
        long sum = 0;
        for (TrackEntity track : SportSummaryActivity.tracks) {
            Integer hr = track.getHeartRate();
            // Points without a heart-rate device carry no value.
            if (hr == null || hr <= 0) {
                continue;
            }
            // The x index is the number of points kept so far, so skipped points leave no gap:
            // rates 0, 80, 90 become entries at x 0 and 1.
            values.add(new Entry(hr, values.size()));
            // One blank label per entry, because LineData takes one x label for each index.
            xValues.add(" ");
            max = Math.max(max, hr);
            sum += hr;
        }
        tvMaxHr.setText(getString(R.string.o_summary_max_hr) + " " + max);
        // Integer average: rates 70 and 71 give 141 / 2 = 70. With no points, both labels show 0.
        tvAvgHr.setText(getString(R.string.o_summary_avg_hr) + " " + (values.isEmpty() ? 0 : sum / values.size()));
        noData.setVisibility(values.isEmpty() ? View.VISIBLE : View.GONE);
        // With no points, the chart is left without data beneath the no-data label.
        if (values.isEmpty()) {
            return;
        }
        int color = ContextCompat.getColor(getHostActivity(), R.color.activity_head);
        LineDataSet set = new LineDataSet(values, getString(R.string.sport_summary_tab_4));
        set.setDrawCircles(false);
        set.setLineWidth(2f);
        set.setColor(color);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        LineData data = new LineData(xValues, dataSets);
        data.setDrawValues(false);
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        MobclickAgent.onPageStart("SummaryHrFragment");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("SummaryHrFragment");
    }

    @Override
    protected void resetChart() {
        super.resetChart();
        // chart is set in setupView, which runs on every view creation, so it exists whenever
        // onDestroyView calls this.
        chart.clear();
    }
}
