/*
 * Feeds a list view with a mixed sport history list in which each element is either a summary
 * header (HistoryEntity) or a single workout (RecordEntity). Both kinds share one inflated row
 * layout, and setView shows one part and hides the other. The caller hands over the rows through
 * setHistoryData and a list of record ids at construction. Those ids mark records as chosen when
 * the adapter runs in share mode, or as marked for deletion otherwise. Rows are recycled through
 * the MyHold tag, so a bind must reset any visibility a previous row may have changed.
 */
package com.ixmevia.hipal.modules.circle.adapter;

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

public class PublicSportsHistoryAdapter extends BaseAdapter {

	private Context context;//上下文
	private List<Object> historyData;//历史记录
	/**
	 * True switches initRecordEntityView to share-selection marks instead of delete marks and
	 * upload status.
	 */
	private boolean isShareRequest=false;//是否是分享请求
	/**
	 * The "-" separators in this pattern matter: initRecordEntityView splits its output on "-" and
	 * expects three parts.
	 */
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;
	/**
	 * Record ids tested with contains on every bind; the caller's list is held by reference, so
	 * changes show after the list view redraws.
	 */
	private List<String> rids;
	
	
	public PublicSportsHistoryAdapter(Context context, List<String> rids) {
		super();
		this.context = context;
		this.dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		this.timeFormat=new SimpleDateFormat("HH:mm");
		this.rids=rids;
	}
	
	/**
	 * Same as the two-argument constructor, but also sets share mode.
	 */
	public PublicSportsHistoryAdapter(Context context,boolean isShareRequest, List<String> rids) {
		super();
		this.context = context;
		this.dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		this.timeFormat=new SimpleDateFormat("HH:mm");
		this.isShareRequest=isShareRequest;
		this.rids=rids;
	}



	public List<Object> getHistoryData() {
		return historyData;
	}

	/**
	 * Held by reference, not copied; after replacing or changing it, the caller must notify the
	 * adapter for the list view to redraw.
	 */
	public void setHistoryData(List<Object> historyData) {
		this.historyData = historyData;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the list view shows no rows until data
		// arrives.
		return historyData!=null ? historyData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return historyData!=null && historyData.size()>position-1 ? historyData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// Only called for positions below getCount, so historyData is non-null here; a null
		// element renders as a blank View.
		Object data = historyData.get(position);
		if (data != null) {
			MyHold myHold;
			if (convertView == null) {
				// One layout holds both the summary header part and the record part; setView
				// decides which is visible.
				convertView = View.inflate(context,R.layout.public_sport_history_listview_item_top, null);
				myHold = new MyHold();
				initView(convertView, myHold);
				convertView.setTag(myHold);
			} else {
				myHold = (MyHold) convertView.getTag();
			}
			// setView usually returns the recycled row itself, but an element of any other type
			// yields a fresh blank View.
			view = setView(myHold, data,position,convertView);
		} else {
			view = new View(context);
		}

		return view;
	}

	private View setView(MyHold myHold, Object data, int position, View view) {
		//汇总记录
		if (data instanceof HistoryEntity) {
			// Summary rows show the header part and hide the record part.
			myHold.sport_history_top_bg.setVisibility(View.VISIBLE);
			myHold.sport_history_detailed_btn.setVisibility(View.GONE);
			
			HistoryEntity history=(HistoryEntity) data;
			
			// The top_view_bg strip is hidden only for the very first row and shown for headers
			// further down the list.
			if (position==0) {
				myHold.sport_history_top_view_bg.setVisibility(View.GONE);
			}else {
				myHold.sport_history_top_view_bg.setVisibility(View.VISIBLE);
			}
			myHold.sport_history_top_date_text.setText(getDateString(history.getDate()));
			// Total mileage is divided by 1000.0 before formatting; for example 12345 becomes
			// 12.345, which Constants.df2 formats before "km" is appended.
			myHold.sport_history_top_distance_text.setText(Constants.df2.format(history.getMileageTotle()/1000.0)+"km");
			myHold.sport_history_top_time_cost_text.setText(SportUtils.getTimeCostString(history.getTimeCost()));
			
		//运动记录
		}else if(data instanceof RecordEntity){
			// Record rows hide the header, show the record part and reset the delete background
			// and arrow icon to their defaults before initRecordEntityView adjusts them.
			myHold.sport_history_top_bg.setVisibility(View.GONE);
			myHold.sport_history_detailed_btn.setVisibility(View.VISIBLE);
			myHold.sport_history_item_del_bg.setVisibility(View.GONE);
			myHold.sport_history_item_right_arrow_ico.setVisibility(View.VISIBLE);
			
			RecordEntity recordEntity=(RecordEntity) data;
			
			view = initRecordEntityView(recordEntity, view, myHold, position);
		}else {
			view = new View(context);
		}
		
		return view;
	}

	
	/**
	 * 设置标题日期显示
	 * @param date
	 * @return
	 */
	private String getDateString(String date) {
		String dateString="";
		if (date!=null && date.length()>0) {
			String[] dateArr=date.split("-");
			if (dateArr!=null && dateArr.length>1) {
				dateString=dateArr[0]+context.getResources().getString(R.string.sport_history_year);
				dateString+=dateArr[1]+context.getResources().getString(R.string.sport_history_month);
			}
		}
		return dateString;
	}

	/** 
	  *运动记录实例化运动记录view 
	  * 
	  * @param recordEntity 
	  * @param view 
	  * @param myHold 
	  * @param position 
	  * @return 
	  */
	private View initRecordEntityView(RecordEntity recordEntity, View view,MyHold myHold, int position) {
		// The start time is formatted twice: once as a date that is split into parts below, once
		// as hour and minute.
		Date startTime=recordEntity.getStartTime();
		String startDateStr=dateFormat.format(startTime);
		String startTimeStr=timeFormat.format(startTime);
		
		// In share mode the upload-status image is reused as a radio button showing whether the
		// record's id is in rids, and the right arrow is hidden.
		if(isShareRequest){
			
			myHold.sport_history_item_right_arrow.setVisibility(View.GONE);
			
			//初始化运动记录的选中标记
			if(rids != null){
				if(rids.contains(recordEntity.getRid())){
					myHold.sport_history_record_not_upload.setImageResource(R.drawable.radio_checked);
				}else{
					myHold.sport_history_record_not_upload.setImageResource(R.drawable.radio_uncheck);
				}
			}else{
				myHold.sport_history_record_not_upload.setImageResource(R.drawable.radio_uncheck);
			}
			
			// Always visible in share mode so the radio can be seen whatever the upload state.
			myHold.sport_history_record_not_upload_ico.setVisibility(View.VISIBLE);
			
		}else{
			//初始化运动记录的删除标记
			if(rids != null){
				if(rids.contains(recordEntity.getRid())){
					myHold.sport_history_item_right_arrow_ico.setVisibility(View.GONE);
					myHold.sport_history_item_del_bg.setVisibility(View.VISIBLE);
				}else{
					myHold.sport_history_item_right_arrow_ico.setVisibility(View.VISIBLE);
					myHold.sport_history_item_del_bg.setVisibility(View.GONE);
				}
			}else{
				myHold.sport_history_item_right_arrow_ico.setVisibility(View.VISIBLE);
				myHold.sport_history_item_del_bg.setVisibility(View.GONE);
			}
			
			//上传状态:0为未上传
			switch (recordEntity.getIsUploaded()) {
			case 0:
				myHold.sport_history_record_not_upload_ico.setVisibility(View.VISIBLE);
				myHold.sport_history_record_not_upload.setImageResource(R.drawable.sport_hisport_record_not_upload);
				break;
			case 1:
			case 2:
			case 3:
				myHold.sport_history_record_not_upload_ico.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
		
		// The yyyy-MM-dd output splits into three parts [y, m, d]. English locales show "m-d";
		// others show d followed by the localized day suffix.
		String[] dateArr=startDateStr.split("-");
		if (dateArr!=null && dateArr.length>2) {
			if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				myHold.sport_history_date_text.setText(dateArr[1]+"-"+dateArr[2]);
			}else {
				myHold.sport_history_date_text.setText(dateArr[2]+
						context.getResources().getString(R.string.sport_history_day));
			}
		}
		myHold.sport_history_start_time_text.setText(startTimeStr);
		
		//显示运动图标
		switch (recordEntity.getSportType()) {
		case 1://步行
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_walk_ico);
			break;
		case 2://跑步
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_run_ico);
			break;
		case 3:
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_walk_ico);
			break;
		case 4://骑行
			myHold.sport_history_sport_type_ico.setImageResource(R.drawable.sport_history_item_cycle_ico);
			break;
		default:
			break;
		}
		// Mileage is converted to km the same way as the header, but no unit is appended here.
		myHold.sport_history_sport_distance_text.setText(Constants.df2.format(recordEntity.getMileage()/1000.0));
		myHold.sport_history_sport_time_cost_text.setText(SportUtils.getTimeCostString(recordEntity.getTimeCost()));
		// Calories are truncated, not rounded, to an int: 123.9 shows as "123".
		myHold.sport_history_sport_brun_text.setText((int)recordEntity.getCalorie()+"");
		//是否显示分割线
		if (position==getCount()-1) {
			myHold.sport_history_item_bottom_line.setVisibility(View.GONE);
		}else {
			myHold.sport_history_item_bottom_line.setVisibility(View.VISIBLE);
		}
		return view;
	}

	
	/**
	 * Runs once per newly inflated row; each cast must match the view type declared in
	 * public_sport_history_listview_item_top.
	 */
	private void initView(View convertView, MyHold myHold) {
		myHold.sport_history_top_bg=(LinearLayout) convertView.findViewById(R.id.sport_history_top_bg);
		myHold.sport_history_top_view_bg=(LinearLayout) convertView.findViewById(R.id.sport_history_top_view_bg);
		myHold.sport_history_top_date_text=(TextView) convertView.findViewById(R.id.sport_history_top_date_text);
		myHold.sport_history_top_distance_text=(TextView) convertView.findViewById(R.id.sport_history_top_distance_text);
		myHold.sport_history_top_time_cost_text=(TextView) convertView.findViewById(R.id.sport_history_top_time_cost_text);
		
		myHold.sport_history_detailed_btn=(LinearLayout)convertView.findViewById(R.id.sport_history_detailed_btn);
		myHold.sport_history_record_not_upload_ico = (LinearLayout) convertView.findViewById(R.id.sport_history_record_not_upload_ico);
		myHold.sport_history_record_not_upload = (ImageView) convertView.findViewById(R.id.sport_history_record_not_upload);
		myHold.sport_history_date_text=(TextView) convertView.findViewById(R.id.sport_history_date_text);
		myHold.sport_history_start_time_text=(TextView) convertView.findViewById(R.id.sport_history_start_time_text);
		myHold.sport_history_sport_type_ico=(ImageView) convertView.findViewById(R.id.sport_history_sport_type_ico);
		myHold.sport_history_sport_distance_text=(TextView) convertView.findViewById(R.id.sport_history_sport_distance_text);
		myHold.sport_history_sport_time_cost_text=(TextView) convertView.findViewById(R.id.sport_history_sport_time_cost_text);
		myHold.sport_history_sport_brun_text=(TextView) convertView.findViewById(R.id.sport_history_sport_brun_text);
		myHold.sport_history_item_right_arrow=(LinearLayout) convertView.findViewById(R.id.sport_history_item_right_arrow);
		myHold.sport_history_item_bottom_line=convertView.findViewById(R.id.sport_history_item_bottom_line);
		myHold.sport_history_item_del_bg=(LinearLayout) convertView.findViewById(R.id.sport_history_item_del_bg);
		myHold.sport_history_item_right_arrow_ico=(ImageView) convertView.findViewById(R.id.sport_history_item_right_arrow_ico);
	}

	/**
	 * Stored as the row's tag so recycled rows skip findViewById; the first fields belong to the
	 * summary header part, the rest to the record part.
	 */
	public class MyHold {
		//数据日期汇总布局
		public LinearLayout sport_history_top_bg;
		public LinearLayout sport_history_top_view_bg;
		public TextView sport_history_top_date_text;
		public TextView sport_history_top_distance_text;
		public TextView sport_history_top_time_cost_text;
		//运动记录汇总记录布局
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
	}
}
