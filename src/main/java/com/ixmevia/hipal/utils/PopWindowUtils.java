/*
 * Builds three PopupWindow menus from layout resources: a share menu, a campaign "more" menu and a
 * dynamic-item "more" menu. Each window uses the caller's width and full parent height. Every
 * clickable row or button in them gets this object as its listener, and onClick passes the tapped
 * View to the one MyOnClick callback given at construction. The callback receives only the View,
 * so it must tell the actions apart by the View itself, e.g. its id. No per-window state is kept,
 * so one instance can build several windows; showing and dismissing them is left to the caller.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixmevia.hipal.R;

public class PopWindowUtils implements View.OnClickListener {
	
	/**
	 * Receives every forwarded click; if it is null, clicks are silently dropped.
	 */
	private MyOnClick myOnClick;
	
	public PopWindowUtils(MyOnClick myOnClick) {
		this.myOnClick = myOnClick;
	}

	/**
	 * isSystem controls only the words row: true shows it, false sets it GONE so it takes no
	 * space. The image, history, words and activity rows and the cancel button all report to
	 * onClick.
	 */
	public PopupWindow getShareWindow(Context context, int width ,boolean isSystem) {
		LinearLayout contentView = (LinearLayout) View.inflate(context,
				R.layout.popwindow_share_layout, null);
		PopupWindow pop = new PopupWindow(contentView, width,
				LayoutParams.MATCH_PARENT);

		LinearLayout circle_sport_share_image_btn = (LinearLayout) contentView.findViewById(R.id.circle_sport_share_image_btn);
		LinearLayout circle_sport_share_history_btn = (LinearLayout) contentView.findViewById(R.id.circle_sport_share_history_btn);
		LinearLayout circle_sport_share_words_btn = (LinearLayout) contentView.findViewById(R.id.circle_sport_share_words_btn);
		LinearLayout circle_sport_share_activity_btn = (LinearLayout) contentView.findViewById(R.id.circle_sport_share_activity_btn);
		Button circle_sport_share_cancel_btn = (Button) contentView.findViewById(R.id.circle_sport_share_cancel_btn);

		circle_sport_share_image_btn.setOnClickListener(this);
		circle_sport_share_history_btn.setOnClickListener(this);
		circle_sport_share_words_btn.setOnClickListener(this);
		circle_sport_share_activity_btn.setOnClickListener(this);
		circle_sport_share_cancel_btn.setOnClickListener(this);
		
		if (isSystem) {
			circle_sport_share_words_btn.setVisibility(View.VISIBLE);
		}else {
			circle_sport_share_words_btn.setVisibility(View.GONE);
		}

		pop.setContentView(contentView);
		pop.setWidth(width);

		// The transparent drawable lets the layout's own background show through; the other two
		// windows set no background drawable.
		pop.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent));
		// With focus off and outside touches off, the popup takes no key focus and is not closed
		// by touches outside it, so closing it is up to the caller.
		pop.setFocusable(false);
		pop.setTouchable(true);
		// false 不可点击外部
		pop.setOutsideTouchable(false);
		return pop;
	}
	
	/**
	 * All five rows report clicks, including the null_bg row.
	 */
	public PopupWindow getCampaignMoreWindow(Context context,int width){
		LinearLayout view = (LinearLayout) View.inflate(context, R.layout.popwindow_campaign_more, null);
		PopupWindow pop = new PopupWindow(view, width,
				LayoutParams.MATCH_PARENT);
		
		LinearLayout discover_campaign_detail_more_share_bg = (LinearLayout) view.findViewById(R.id.discover_campaign_detail_more_share_bg);
		LinearLayout discover_campaign_detail_more_report_bg = (LinearLayout) view.findViewById(R.id.discover_campaign_detail_more_report_bg);
		LinearLayout discover_campaign_detail_more_count_bg = (LinearLayout) view.findViewById(R.id.discover_campaign_detail_more_count_bg);
		LinearLayout discover_campaign_detail_more_notify_bg = (LinearLayout) view.findViewById(R.id.discover_campaign_detail_more_notify_bg);
		LinearLayout discover_campaign_detail_more_null_bg = (LinearLayout) view.findViewById(R.id.discover_campaign_detail_more_null_bg);
		
		discover_campaign_detail_more_share_bg.setOnClickListener(this);
		discover_campaign_detail_more_report_bg.setOnClickListener(this);
		discover_campaign_detail_more_count_bg.setOnClickListener(this);
		discover_campaign_detail_more_notify_bg.setOnClickListener(this);
		discover_campaign_detail_more_null_bg.setOnClickListener(this);
		
		pop.setContentView(view);
		pop.setWidth(width);
		pop.setFocusable(false);
		pop.setTouchable(true);
		// false 不可点击外部
		pop.setOutsideTouchable(false);
		return pop;
	}

	/**
	 * For a system item, the top and delete rows show, the null row hides and topciLevel picks the
	 * top button's label. For any other item, the top row hides, the null row shows and
	 * isMyDynameic decides whether the delete row shows. isMyDynameic has no effect when isSystem
	 * is true.
	 */
	public PopupWindow getCircleDynMore(Context context, int width,
			boolean isMyDynameic ,boolean isSystem,int topciLevel) {
		LinearLayout layout = (LinearLayout) View.inflate(context,
				R.layout.circle_dynamic_item_more_layout, null);
		PopupWindow pop = new PopupWindow(layout, width,
				LayoutParams.MATCH_PARENT);
		
		Button circle_dy_item_report_btn = (Button) layout.findViewById(R.id.circle_dy_item_report_btn);
		Button circle_dy_item_del_btn = (Button) layout.findViewById(R.id.circle_dy_item_del_btn);
		Button circle_dy_item_cancle_btn = (Button) layout.findViewById(R.id.circle_dy_item_cancle_btn);
		Button circle_dy_item_top_btn = (Button) layout.findViewById(R.id.circle_dy_item_top_btn);
		
		LinearLayout circle_dy_item_bg = (LinearLayout) layout.findViewById(R.id.circle_dy_item_bg);
		LinearLayout circle_dy_item_del_bg = (LinearLayout) layout.findViewById(R.id.circle_dy_item_del_bg);
		LinearLayout circle_dy_item_top_bg = (LinearLayout) layout.findViewById(R.id.circle_dy_item_top_bg);
		LinearLayout circle_dy_item_null_bg = (LinearLayout) layout.findViewById(R.id.circle_dy_item_null_bg);
		
		if (isSystem) {
			circle_dy_item_null_bg.setVisibility(View.GONE);
			circle_dy_item_top_bg.setVisibility(View.VISIBLE);
			circle_dy_item_del_bg.setVisibility(View.VISIBLE);
			// The report button gets a different drawable in each of the three cases: system, own,
			// and someone else's.
			circle_dy_item_report_btn.setBackgroundResource(R.drawable.circle_dy_top_more_report_bg);
			// 判断系统动态是否为置顶动态
			if (topciLevel == 0) {
				// Only exactly 0 gets about_hipal_top; any other value, e.g. 1 or -1, gets
				// about_hipal_cancel_top.
				circle_dy_item_top_btn.setText(context.getString(R.string.about_hipal_top));
			}else {
				circle_dy_item_top_btn.setText(context.getString(R.string.about_hipal_cancel_top));
			}
		}else{
			circle_dy_item_top_bg.setVisibility(View.GONE);
			circle_dy_item_null_bg.setVisibility(View.VISIBLE);
			// 判断是否为本人。
			if (isMyDynameic) {
				circle_dy_item_del_bg.setVisibility(View.VISIBLE);
				circle_dy_item_report_btn.setBackgroundResource(R.drawable.circle_dy_top_more_top_bg);
			} else {
				circle_dy_item_del_bg.setVisibility(View.GONE);
				circle_dy_item_report_btn.setBackgroundResource(R.drawable.circle_report_btn);
			}
		}
		
		
		// The four buttons and the outer item_bg container forward clicks; the del, top and null
		// row containers are not registered here.
		circle_dy_item_report_btn.setOnClickListener(this);
		circle_dy_item_del_btn.setOnClickListener(this);
		circle_dy_item_cancle_btn.setOnClickListener(this);
		circle_dy_item_top_btn.setOnClickListener(this);
		circle_dy_item_bg.setOnClickListener(this);
		
		pop.setContentView(layout);
		pop.setWidth(width);

		pop.setFocusable(false);
		pop.setTouchable(true);
		// false 不可点击外部
		pop.setOutsideTouchable(false);

		return pop;
	}

	@Override
	public void onClick(View v) {
		if (myOnClick != null) {
			myOnClick.popWindowOnClick(v);
		}
	}
	
	/**
	 * The caller implements this; popWindowOnClick gets the exact View that was tapped.
	 */
	public interface MyOnClick{
		public void popWindowOnClick(View v);
	}
}
