/*
 * Summary page that lists one record's values as label and value rows. onCreateContent inflates
 * the layout, loads the RecordEntity for the recordId argument, and appends one row per value,
 * treating any null number as zero. Page show and hide events from SummaryFragment start and stop
 * the analytics page timer.
 */
package com.ixmevia.hipal.sports.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 运动详情：本次记录的各项数值。
 */
public class SummaryDetailsFragment extends SummaryFragment {

    private LinearLayout llDetails;
    private RecordEntity recordEntity;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentLayout(R.layout.o_summary_details_fragment);
        recordEntity = DbUtils.getInstance(getContext()).getRecordEntityByRecordId(getArguments().getString("recordId"));
        // setupView must come after setContentLayout, because findView searches the inflated
        // layout.
        setupView();
        // When no record matches, the page keeps an empty list.
        if (recordEntity == null) {
            return;
        }
        // Mileage is divided by 1000 before it is formatted with "km": 5230 becomes 5.23 before
        // DISTANCE_FORMAT applies.
        addRow(R.string.o_summary_mileage, CommonConstant.DISTANCE_FORMAT.format(value(recordEntity.getMileage()) / 1000) + "km");
        addRow(R.string.o_summary_time, SportsHelper.formatHms(recordEntity.getTimeCost() == null ? 0 : recordEntity.getTimeCost()));
        addRow(R.string.o_summary_pace, SportsHelper.formatPace(value(recordEntity.getPace())));
        addRow(R.string.o_summary_avg_speed, CommonConstant.VALUE_FORMAT.format(value(recordEntity.getAvgSpeed())) + "km/h");
        addRow(R.string.o_summary_max_speed, CommonConstant.VALUE_FORMAT.format(value(recordEntity.getMaxSpeed())) + "km/h");
        addRow(R.string.o_summary_calorie, CommonConstant.VALUE_FORMAT.format(value(recordEntity.getKilocalorie())) + "kcal");
        addRow(R.string.o_summary_steps, String.valueOf(recordEntity.getSteps() == null ? 0 : recordEntity.getSteps()));
        addRow(R.string.o_summary_height_asc, CommonConstant.VALUE_FORMAT.format(value(recordEntity.getHeightAsc())) + "m");
        addRow(R.string.o_summary_height_desc, CommonConstant.VALUE_FORMAT.format(value(recordEntity.getHeightDesc())) + "m");
    }

    /**
     * Unboxing a null Double would throw, so null becomes 0.
     */
    private static double value(Double d) {
        return d == null ? 0 : d;
    }

    private void addRow(int labelId, String value) {
        // attachToRoot is false so the row gets layout params from llDetails. addView then appends
        // it, so rows appear in call order.
        View row = LayoutInflater.from(getHostActivity()).inflate(R.layout.o_summary_detail_item, llDetails, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(getString(labelId));
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        llDetails.addView(row);
    }

    @Override
    void setupView() {
        llDetails = (LinearLayout) findView(R.id.ll_details);
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // SummaryFragment calls this only when visibility really changes, so each start is matched
        // by one end.
        MobclickAgent.onPageStart("SummaryDetailsFragment");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("SummaryDetailsFragment");
    }
}
