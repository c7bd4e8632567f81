/*
 * Fills a read-only detail page for one activity from the ActivityEntity set through
 * setActivityEntity. onCreate prepares the date formatter and the image loader options.
 * onCreateView then inflates the layout, looks up the views and writes the entity's title, cover
 * image, member count, creator, rally point, dates and status into them. The entity must be set
 * before onCreateView runs; while it is null, every view keeps its layout default. Only the
 * address row gets a click listener, and onClick takes no action.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CampaignDetailFragment extends BaseFragment implements View.OnClickListener {

	/** 活动数据实体 **/
	private ActivityEntity activityEntity;
	private TextView public_discover_campaign_detail_title;
	private TextView discover_campaign_detail_enroll_title;
	private TextView discover_campaign_detail_name;
	private TextView discover_campaign_detail_player;
	private TextView discover_campaign_detail_author;
	private TextView discover_campaign_detail_address;
	private ImageView discover_campaign_detail_logo_bg;
	private TextView discover_campaign_detail_enroll_close_date;
	private LinearLayout discover_campaign_detail_enroll_bg;
	private LinearLayout discover_campaign_detail_address_bg;
	private LinearLayout discover_campaign_detail_mileage_bg;
	private LinearLayout discover_campaign_detail_pull_more_bg;
	private TextView discover_campaign_detail_play_date;
	/**
	 * Day-level yyyy-MM-dd format shared by the closing date and the play-date range.
	 */
	private SimpleDateFormat sdf;
	/** universalimageloader **/
	private ImageLoader imageLoader;
	/** 头像显示设置 **/
	private DisplayImageOptions options;
	private RelativeLayout discover_campaign_detail_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: sdf, imageLoader and options are all read by setView during onCreateView.
		initObject();
		initImageUtil();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.campaign_detail_fragment_layout, null);
		initView(v);
		setView();
		initListener();
		return v;
	}
	
	private void initView(View v) {
		public_discover_campaign_detail_title =(TextView) v.findViewById(R.id.public_discover_campaign_detail_title);
		discover_campaign_detail_enroll_title =(TextView) v.findViewById(R.id.discover_campaign_detail_enroll_title);
		discover_campaign_detail_name =(TextView) v.findViewById(R.id.discover_campaign_detail_name);
		discover_campaign_detail_player =(TextView) v.findViewById(R.id.discover_campaign_detail_player);
		discover_campaign_detail_author =(TextView) v.findViewById(R.id.discover_campaign_detail_author);
		discover_campaign_detail_address =(TextView) v.findViewById(R.id.discover_campaign_detail_address);
		discover_campaign_detail_enroll_close_date =(TextView) v.findViewById(R.id.discover_campaign_detail_enroll_close_date);
		discover_campaign_detail_play_date =(TextView) v.findViewById(R.id.discover_campaign_detail_play_date);
		discover_campaign_detail_logo_bg =(ImageView) v.findViewById(R.id.discover_campaign_detail_logo_bg);
		discover_campaign_detail_enroll_bg =(LinearLayout) v.findViewById(R.id.discover_campaign_detail_enroll_bg);
		discover_campaign_detail_address_bg =(LinearLayout) v.findViewById(R.id.discover_campaign_detail_address_bg);
		discover_campaign_detail_mileage_bg =(LinearLayout) v.findViewById(R.id.discover_campaign_detail_mileage_bg);
		discover_campaign_detail_pull_more_bg =(LinearLayout) v.findViewById(R.id.discover_campaign_detail_pull_more_bg);
		discover_campaign_detail_title =(RelativeLayout) v.findViewById(R.id.discover_campaign_detail_title);
		
		
	}
	@Override
	public void initListener() {
		discover_campaign_detail_address_bg	.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	}
	private void setView() {
		if(activityEntity!=null){
			String logoUrl = activityEntity.getLogoUrl();
			if(logoUrl==null||"".equals(logoUrl)){
				// A missing or empty logo falls back to a fixed drawable URI, which the image
				// loader loads from app resources.
				logoUrl = "drawable://2130837516";
			}
			imageLoader.displayImage(logoUrl, discover_campaign_detail_logo_bg, options);
			public_discover_campaign_detail_title.setText(activityEntity.getActivityName());
			discover_campaign_detail_name.setText(activityEntity.getActivityName());
			// Shows joined count over capacity, so three entries in the user list and a limit of
			// 20 give "3/20".
			discover_campaign_detail_player.setText(activityEntity.getUserInfoList().size()+"/"+activityEntity.getMaxMembers());
			discover_campaign_detail_author.setText(activityEntity.getCreator());
			discover_campaign_detail_address.setText(activityEntity.getRallyPoint());
			boolean isAllowedApply = activityEntity.isAllowedApply();
			boolean isStartedActivity = activityEntity.isStartedActivity();
			boolean isEndActivity = activityEntity.isEndActivity();
			discover_campaign_detail_enroll_close_date.setText(sdf.format(activityEntity.getApplyEndTime()));
			discover_campaign_detail_play_date.setText(getDate(activityEntity));
			// The three checks run in order and each overwrites the one before, so when several
			// flags are true the later state wins: an activity both started and ended shows "已结束".
			// When none is true, the badge keeps its layout default.
			if(isAllowedApply){
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_enrolling_bg);
				discover_campaign_detail_enroll_title.setText("报名中");
			}
			if(isStartedActivity){
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_playing_bg);
				discover_campaign_detail_enroll_title.setText("进行中");
			}
			if(isEndActivity){
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_end_bg);
				discover_campaign_detail_enroll_title.setText("已结束");
			}
		}
	}
	
	/**
	 * Joins the formatted start and end with a double dash. Any exception, such as a null date,
	 * yields an empty string so setView carries on.
	 */
	private String getDate(ActivityEntity activity) {
		String str="";
		try{
			Date beginTime = activity.getStartTime();
			Date endTime = activity.getEndTime();
			str=sdf.format(beginTime)+"——"+sdf.format(endTime);
		}catch(Exception e){
			str="";
		}
		return str;
	}
	private void initObject() {
		sdf = new SimpleDateFormat("yyyy-MM-dd");
	}
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The stub, empty-URI and failure images are the same default. Bitmaps are cached in
		// memory and on disk, stretched to fill the view, and faded in over 100 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)// 加载初期显示的图片
				.showImageForEmptyUri(R.drawable.default_male720)// 图片为空时显示的图片
				.showImageOnFail(R.drawable.default_male720)// 加载失败显示的图片
				.cacheInMemory(true)// 缓存在内存
				.cacheOnDisc(true)// 缓存在SDcard
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置为任意拉伸
				.displayer(new FadeInBitmapDisplayer(100))// 逐渐略现
				.build();// 创建配置过得DisplayImageOption对象
	}
	
	/**
	 * Must be called before the view is created, since setView reads the entity only once, inside
	 * onCreateView.
	 */
	public void setActivityEntity(ActivityEntity activityEntity) {
		this.activityEntity = activityEntity;
	}


	
}
