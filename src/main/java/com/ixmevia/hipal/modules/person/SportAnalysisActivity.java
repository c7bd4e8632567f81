/*
 * Computes totals over the login user's records read from RecordAndTrackDao, on the main thread
 * during onCreate, and writes them into text views. It then adds one text row per sport type and
 * per month. initData makes a single pass over the records, summing mileage, calories and time,
 * keeping the longest mileage and the smallest positive average pace, and counting records and
 * mileage per key through addTo. With no records, only the empty message is shown.
 */
package com.ixmevia.hipal.modules.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.utils.SportUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动分析
 * Totals of the login user's sport records in the local database (count, mileage, time,
 * calories, longest record, best average pace), then per sport type and per month.
 */
public class SportAnalysisActivity extends BaseActivity implements View.OnClickListener {

	private Button analysis_back_btn;// 返回按钮
	private TextView analysis_no_record_tv;
	private LinearLayout analysis_data_layout;
	private TextView analysis_total_tv, analysis_time_tv, analysis_burn_tv;
	private TextView analysis_longest_tv, analysis_best_pace_tv;
	private LinearLayout analysis_type_layout, analysis_month_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_analysis_activity);
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		analysis_back_btn = (Button) findViewById(R.id.analysis_back_btn);
		analysis_no_record_tv = (TextView) findViewById(R.id.analysis_no_record_tv);
		analysis_data_layout = (LinearLayout) findViewById(R.id.analysis_data_layout);
		analysis_total_tv = (TextView) findViewById(R.id.analysis_total_tv);
		analysis_time_tv = (TextView) findViewById(R.id.analysis_time_tv);
		analysis_burn_tv = (TextView) findViewById(R.id.analysis_burn_tv);
		analysis_longest_tv = (TextView) findViewById(R.id.analysis_longest_tv);
		analysis_best_pace_tv = (TextView) findViewById(R.id.analysis_best_pace_tv);
		analysis_type_layout = (LinearLayout) findViewById(R.id.analysis_type_layout);
		analysis_month_layout = (LinearLayout) findViewById(R.id.analysis_month_layout);
	}

	@Override
	public void initListener() {
		super.initListener();
		analysis_back_btn.setOnClickListener(this);
	}

	/**
	 * 统计本地运动记录（里程为0的记录不计）
	 */
	private void initData() {
		// Constants.uid selects the user; a null result and an empty list both lead to the
		// no-record view.
		List<RecordEntity> records = new RecordAndTrackDao().getAllRecordByUid(Constants.uid);
		if (records == null || records.size() == 0) {
			analysis_no_record_tv.setVisibility(View.VISIBLE);
			analysis_data_layout.setVisibility(View.GONE);
			return;
		}
		// bestPace 0 means none found yet; it stays 0 when no record has a positive average pace.
		double mileage = 0, burn = 0, longest = 0, bestPace = 0;
		long timeCost = 0;
		// key: 运动类型 / 月份, value: {次数, 里程}
		Map<Integer, double[]> types = new LinkedHashMap<Integer, double[]>();
		Map<String, double[]> months = new LinkedHashMap<String, double[]>();
		// Month keys are year-month strings in the default time zone, so records group by calendar
		// month.
		SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
		for (RecordEntity record : records) {
			mileage += record.getMileage();
			burn += record.getCalorie();
			timeCost += record.getTimeCost();
			longest = Math.max(longest, record.getMileage());
			// A lower pace is better: paces 0, 380 and 350 leave 350, and records with 0 are
			// skipped.
			if (record.getAvgPace() > 0 && (bestPace == 0 || record.getAvgPace() < bestPace)) {
				bestPace = record.getAvgPace();
			}
			addTo(types, record.getSportType(), record.getMileage());
			addTo(months, monthFormat.format(record.getStartTime()), record.getMileage());
		}
		// Mileage is stored in metres and shown in km: 12500 gives 12.5 before Constants.df2
		// formats it.
		analysis_total_tv.setText(getString(R.string.screens2_analysis_total, records.size(),
				Constants.df2.format(mileage / 1000.0)));
		analysis_time_tv.setText(getString(R.string.screens2_analysis_time, SportUtils.getTimeCostString(timeCost)));
		// Calories are truncated, not rounded: 99.9 shows as 99.
		analysis_burn_tv.setText(getString(R.string.screens2_analysis_burn, (int) burn));
		analysis_longest_tv.setText(getString(R.string.screens2_analysis_longest, Constants.df2.format(longest / 1000.0)));
		analysis_best_pace_tv.setText(getString(R.string.screens2_analysis_best_pace, SportUtils.getPeiSu((int) bestPace)));

		// LinkedHashMap keeps first-seen order, so rows follow the order in which the DAO returned
		// the records rather than being sorted by type or month.
		for (Map.Entry<Integer, double[]> entry : types.entrySet()) {
			addRow(analysis_type_layout, getString(R.string.screens2_analysis_type_row, getSportTypeName(entry.getKey()),
					(int) entry.getValue()[0], Constants.df2.format(entry.getValue()[1] / 1000.0)));
		}
		for (Map.Entry<String, double[]> entry : months.entrySet()) {
			addRow(analysis_month_layout, getString(R.string.screens2_analysis_month_row, entry.getKey(),
					(int) entry.getValue()[0], Constants.df2.format(entry.getValue()[1] / 1000.0)));
		}
	}

	private <K> void addTo(Map<K, double[]> map, K key, double mileage) {
		double[] value = map.get(key);
		// The first record for a key creates a zeroed pair; two runs of 3000 and 5000 metres end
		// as {2, 8000}, shown as 2 records and 8 km.
		if (value == null) {
			value = new double[2];
			map.put(key, value);
		}
		value[0]++;
		value[1] += mileage;
	}

	private void addRow(LinearLayout layout, String text) {
		TextView row = new TextView(this);
		// These padding values are raw pixels, not dp.
		row.setPadding(8, 4, 8, 4);
		row.setText(text);
		layout.addView(row);
	}

	/** 运动类型：1步行 2跑步 3登山 4骑行 */
	private String getSportTypeName(int sportType) {
		switch (sportType) {
		case 1:
			return getString(R.string.sport_type_walk);
		case 2:
			return getString(R.string.sport_type_run);
		case 3:
			return getString(R.string.sport_type_climb);
		case 4:
			return getString(R.string.sport_type_cycle);
		default:
			// An unknown type shows its number instead of a name.
			return String.valueOf(sportType);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.analysis_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
