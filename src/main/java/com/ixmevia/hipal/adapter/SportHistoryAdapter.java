/*
 * Binds a mixed list of month summaries (HistoryEntity) and single workout records (RecordEntity)
 * into rows that all share one layout, showing either its header half or its record half. getView
 * inflates or reuses a row with its ViewHolder, and setView picks the half for the item's type.
 * For records, setView hands off to initRecordEntityView. The rids list is held by reference and
 * read on every bind. In share mode it checks or unchecks a radio image per record; otherwise it
 * swaps a record's arrow for a delete background. Data arrives through setHistoryData, and nothing
 * here triggers a list refresh.
 */
package com.ixmevia.hipal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.HistoryEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.SportUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Both formats are built without an explicit locale, so this lint warning is silenced and the
 * device's default locale applies.
 */
@SuppressLint("SimpleDateFormat")
public class SportHistoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Entries may be HistoryEntity, RecordEntity or anything else; a null list makes getCount
	 * return 0.
	 */
	private List<Object> historyData;
	/**
	 * Ids matched against RecordEntity.getRid with contains; the caller's list itself is kept, so
	 * edits to it show on the next bind.
	 */
	private List<String> rids;
	/**
	 * Stays false with the two-argument constructor; when true, records show a selection radio
	 * instead of the delete/arrow controls.
	 */
	private boolean isShareRequest = false;
	/**
	 * Shared by every row; its yyyy-MM-dd output is split on '-' in initRecordEntityView, so the
	 * pattern and that split must change together.
	 */
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;

	public SportHistoryAdapter(Context context, List<String> rids) {
		this.context = context;
		this.rids = rids;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		timeFormat = new SimpleDateFormat("HH:mm");
	}

	public SportHistoryAdapter(Context context, boolean isShareRequest, List<String> rids) {
		this.context = context;
		this.rids = rids;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		timeFormat = new SimpleDateFormat("HH:mm");
		this.isShareRequest = isShareRequest;
	}

	public List<Object> getHistoryData() {
		return historyData;
	}

	public void setHistoryData(List<Object> historyData) {
		this.historyData = historyData;
	}

	@Override
	public int getCount() {
		return historyData != null ? historyData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing for a position at or past the end.
		return historyData != null && historyData.size() > position ? historyData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are inserted or reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null entry produces an empty View that carries no ViewHolder tag.
		Object item = historyData.get(position);
		if (item != null) {
			ViewHolder myHold = null;
			// Every row type inflates the same layout, so a recycled convertView is expected to
			// carry a ViewHolder tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.sport_history_listview_item_top, null);
				myHold = new ViewHolder(convertView);
				convertView.setTag(myHold);
			} else {
				myHold = (ViewHolder) convertView.getTag();
			}
			view = setView(myHold,item,position,convertView);
		} else {
			view = new View(context);
		}

		return view;
	}
	
	/**
	 * Rows are recycled, so each branch resets the visibility of every part it relies on.
	 * tv_from_equipment is hidden first so that only record rows that set it show it.
	 */
	private View setView(ViewHolder myHold,Object item,int position,View view){
		myHold.tv_from_equipment.setVisibility(View.GONE);
		if (item instanceof HistoryEntity) {
			myHold.sport_history_top_bg.setVisibility(View.VISIBLE);
			myHold.sport_history_detailed_btn.setVisibility(View.GONE);
			HistoryEntity historyEntity = (HistoryEntity) item;
			// The first header hides sport_history_top_view_bg and every later header shows it.
			if(position==0){
				myHold.sport_history_top_view_bg.setVisibility(View.GONE);
			}
			else{
				myHold.sport_history_top_view_bg.setVisibility(View.VISIBLE);
			}
			myHold.sport_history_top_date_text.setText(getDateString(historyEntity.getDate()));
			// The total is divided by 1000.0 and suffixed with km; for example, 5400 becomes 5.4
			// before Constants.df2 formats it.
			myHold.sport_history_top_distance_text.setText(Constants.df2.format(historyEntity.getMileageTotle() / 1000.0) + "km");
			myHold.sport_history_top_time_cost_text.setText(SportUtils.getTimeCostString(historyEntity.getTimeCost()));
		} else if (item instanceof RecordEntity) {
			myHold.sport_history_top_bg.setVisibility(View.GONE);
			myHold.sport_history_detailed_btn.setVisibility(View.VISIBLE);
			// Delete background and arrow are reset to their defaults here; initRecordEntityView
			// may flip them according to rids.
			myHold.sport_history_item_del_bg.setVisibility(View.GONE);
			myHold.sport_history_item_right_arrow_ico.setVisibility(View.VISIBLE);
			RecordEntity recordEntity = (RecordEntity) item;
			view = initRecordEntityView(recordEntity, view, myHold, position);
		} else {
			// Any other item type gets a fresh empty View instead of the recycled row.
			view = new View(context);
		}
		return view;
	}

	/**
	 * Keeps only the first two dash-separated parts and appends the localized year and month
	 * strings, e.g. "2016-05-09" gives "2016" + year + "05" + month. Null, empty or dash-free
	 * input yields "".
	 */
	private String getDateString(String date) {
		String result = "";
		if (date != null && date.length() > 0) {
			String[] split = date.split("-");
			if (split.length > 1) {
				result = split[0] + context.getResources().getString(R.string.sport_history_year);
				result += split[1] + context.getResources().getString(R.string.sport_history_month);
			}
		}
		return result;
	}

	private View initRecordEntityView(final RecordEntity recordEntity, final View view, final ViewHolder myHold, final int position) {
		final Date startTime = recordEntity.getStartTime();
		// Both strings come from the same start time; the date string is split into year, month
		// and day further down.
		final String startDateStr = dateFormat.format(startTime);
		final String startTimeStr = timeFormat.format(startTime);
		// Share mode hides the arrow container and reuses the indicator slot as a radio, checked
		// when the record's rid is in rids; a null rids means unchecked.
		if (isShareRequest) {
			myHold.sport_history_item_right_arrow.setVisibility(View.GONE);
			if (rids != null) {
				if (rids.contains(recordEntity.getRid())) {
					myHold.sport_history_record_not_upload.setImageResource(R.drawable.radio_checked);
				} else {
					myHold.sport_history_record_not_upload.setImageResource(R.drawable.radio_uncheck);
				}
			} else {
				myHold.sport_history_record_not_upload.setImageResource(R.drawable.radio_uncheck);
			}
			myHold.sport_history_record_not_upload_ico.setVisibility(View.VISIBLE);
		} else {
			// Outside share mode, a rid found in rids replaces the arrow icon with the delete
			// background.
			if (rids != null) {
				if (rids.contains(recordEntity.getRid())) {
					myHold.sport_history_item_right_arrow_ico.setVisibility(View.GONE);
					myHold.sport_history_item_del_bg.setVisibility(View.VISIBLE);
				} else {
					myHold.sport_history_item_right_arrow_ico.setVisibility(View.VISIBLE);
					myHold.sport_history_item_del_bg.setVisibility(View.GONE);
				}
			} else {
				myHold.sport_history_item_right_arrow_ico.setVisibility(View.VISIBLE);
				myHold.sport_history_item_del_bg.setVisibility(View.GONE);
			}

			String phoneSysType = recordEntity.getPhoneSysType();
			// Compared case-insensitively here; the image chosen may still be replaced by the
			// upload-status switch below.
			if("3".equalsIgnoreCase(phoneSysType)){
				myHold.sport_history_record_not_upload_ico.setVisibility(View.VISIBLE);
				myHold.sport_history_record_not_upload.setImageResource(R.drawable.record_garmin_android);
			}
		}
		// For yyyy-MM-dd, split gives three parts. English locales show month-day (e.g.
		// "2016-05-09" gives "05-09"); other locales show the day plus the localized day suffix
		// ("09" + day).
		String[] split = startDateStr.split("-");
		if (split != null && split.length > 2) {
			if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				myHold.sport_history_date_text.setText(split[1] + "-" + split[2]);
			} else {
				myHold.sport_history_date_text.setText(split[2] + context.getResources().getString(R.string.sport_history_day));
			}
		}
		myHold.sport_history_start_time_text.setText(startTimeStr);
		// Shown with no unit; e.g. 3250 gives 3.25 before Constants.df2 formats it.
		myHold.sport_history_sport_distance_text.setText(Constants.df2.format(recordEntity.getMileage() / 1000.0));
		myHold.sport_history_sport_time_cost_text.setText(SportUtils.getTimeCostString(recordEntity.getTimeCost()));
		// The cast truncates the calories, so 123.9 shows as "123".
		myHold.sport_history_sport_brun_text.setText(((int) recordEntity.getCalorie()) + "");
		// Types 1 and 3 both use the walk icon; any other value leaves whatever image the recycled
		// row last had.
		switch (recordEntity.getSportType()) {
		case 1:
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_walk_ico);
			break;
		case 2:
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_run_ico);
			break;
		case 3:
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_walk_ico);
			break;
		case 4:
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_cycle_ico);
			break;
		default:
			break;
		}
		// Runs after the phoneSysType block, so outside share mode upload status decides the final
		// indicator image and visibility.
		switch (recordEntity.getIsUploaded()) {
			// Status 0 shows the not-uploaded image, but only outside share mode, where the slot
			// is not in use as a radio.
			case 0:
				if (!isShareRequest) {
					myHold.sport_history_record_not_upload_ico.setVisibility(View.VISIBLE);
					myHold.sport_history_record_not_upload.setImageResource(R.drawable.sport_hisport_record_not_upload);
				}
				break;
			// INVISIBLE hides the indicator but keeps its space, so row alignment stays the same.
			// A non-zero over-speed value replaces the sport-type icon with the warning icon.
			case 1:
			case 2:
			case 3:
				if (!isShareRequest) {
					myHold.sport_history_record_not_upload_ico.setVisibility(View.INVISIBLE);
				}
				if(recordEntity.getOverSpeed() != 0){
					myHold.sport_history_sport_type_ico.setImageResource(R.drawable.warn_icon);
				}
				// Uses case-sensitive equals, unlike the phoneSysType check above. The label is
				// shown in share mode too, and only the indicator image is held back there. Status
				// values outside 0 to 3 leave the indicator as set earlier.
				if("3".equals(recordEntity.getPhoneSysType())){
					if (!isShareRequest) {
						myHold.sport_history_record_not_upload_ico.setVisibility(View.VISIBLE);
						myHold.sport_history_record_not_upload.setImageResource(R.drawable.watch_icon);
					}
					//在手表同步的数据上加From Garmin的标签
					myHold.tv_from_equipment.setVisibility(View.VISIBLE);
					myHold.tv_from_equipment.setText("来自Gamin");
				}
				break;
		}

		// Only the last row hides its bottom divider line.
		if (position == getCount() - 1) {
			myHold.sport_history_item_bottom_line.setVisibility(View.GONE);
		} else {
			myHold.sport_history_item_bottom_line.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Caches lookups for both halves of the shared layout. The constructor must run on a view
	 * inflated from sport_history_listview_item_top so every id resolves.
	 */
	public class ViewHolder {
		public LinearLayout sport_history_top_bg,sport_history_top_view_bg; 
		public TextView sport_history_top_date_text;
		public TextView sport_history_top_distance_text;
		public TextView sport_history_top_time_cost_text;

		public LinearLayout sport_history_detailed_btn;
		public LinearLayout sport_history_record_not_upload_ico;
		public ImageView sport_history_record_not_upload;
		public TextView sport_history_date_text;
		public TextView sport_history_start_time_text;
		public ImageView sport_history_sport_type_ico;
		public TextView sport_history_sport_distance_text;
		public TextView sport_history_sport_time_cost_text;
		public TextView sport_history_sport_brun_text;
		
		public LinearLayout sport_history_item_right_arrow;
		public View sport_history_item_bottom_line;
		public LinearLayout sport_history_item_del_bg;
		public ImageView sport_history_item_right_arrow_ico;

		public TextView tv_from_equipment;
		
		public ViewHolder(View convertView) {
			sport_history_top_bg = (LinearLayout) convertView.findViewById(R.id.sport_history_top_bg);
			sport_history_top_view_bg = (LinearLayout) convertView.findViewById(R.id.sport_history_top_view_bg);
			sport_history_top_date_text = (TextView) convertView.findViewById(R.id.sport_history_top_date_text);
			sport_history_top_distance_text = (TextView) convertView.findViewById(R.id.sport_history_top_distance_text);
			sport_history_top_time_cost_text = (TextView) convertView.findViewById(R.id.sport_history_top_time_cost_text);
			sport_history_detailed_btn = (LinearLayout) convertView.findViewById(R.id.sport_history_detailed_btn);
			sport_history_record_not_upload_ico = (LinearLayout) convertView.findViewById(R.id.sport_history_record_not_upload_ico);
			sport_history_record_not_upload = (ImageView) convertView.findViewById(R.id.sport_history_record_not_upload);
			sport_history_date_text = (TextView) convertView.findViewById(R.id.sport_history_date_text);
			sport_history_start_time_text = (TextView) convertView.findViewById(R.id.sport_history_start_time_text);
			sport_history_sport_type_ico = (ImageView) convertView.findViewById(R.id.sport_history_sport_type_ico);
			sport_history_sport_distance_text = (TextView) convertView.findViewById(R.id.sport_history_sport_distance_text);
			sport_history_sport_time_cost_text = (TextView) convertView.findViewById(R.id.sport_history_sport_time_cost_text);
			sport_history_sport_brun_text = (TextView) convertView.findViewById(R.id.sport_history_sport_brun_text);
			sport_history_item_right_arrow = (LinearLayout) convertView.findViewById(R.id.sport_history_item_right_arrow);
			sport_history_item_bottom_line = convertView.findViewById(R.id.sport_history_item_bottom_line);
			sport_history_item_del_bg = (LinearLayout) convertView.findViewById(R.id.sport_history_item_del_bg);
			sport_history_item_right_arrow_ico = (ImageView) convertView.findViewById(R.id.sport_history_item_right_arrow_ico);

			tv_from_equipment = (TextView) convertView.findViewById(R.id.tv_from_equipment);

		}
		
	}

}
