/*
 * Builds each row of a feed list from a DynamicEntity. getView inflates a fresh row and binds its
 * views into a ViewHolder. It then picks one of four content branches by content type (sport
 * record, text with pictures, plain text, activity); each branch shows its own section and hides
 * the others. After the branch, the registered OnListener gets the row's avatar, like, comment and
 * delete views to wire up. bindControlValue then fills the shared header and the like and comment
 * area, and a nested CommentAdapter lists the comments. Taps inside rows are all reported through
 * OnListener.click, with arguments that depend on which element was tapped.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.common.view.NoLineClickSpan;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.ixmevia.hipal.modules.circle.view.MyListView;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so getCount and getView read the caller's list as it is at
	 * each redraw.
	 */
	private List<DynamicEntity> dy_list;
	CircleDynamicActivity2 circle;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Used only to format an activity's start time in crateActivity.
	 */
	private SimpleDateFormat sdf;

	/**
	 * Callback pair: dealOpera lets the host attach its own handlers to a row's views, and click
	 * reports taps. For click, sport and activity taps pass the entity with null list and buffer.
	 * A grid tap passes the full picture list and the tapped index. A tap on the single image
	 * passes a list of at most one picture at index 0. A text tap passes a null entity and the
	 * buffer holding the first URL.
	 */
	public static interface OnListener {
		public void dealOpera(int pos, View touxiang, View zan, View itemcomment, List<View> views, View dynamic_del_btn);

		public void click(View view, int position, DynamicEntity dy, ArrayList<String> list, StringBuffer sb);
	}

	private OnListener listener;

	public void setListener(OnListener listener) {
		this.listener = listener;
	}

	/**
	 * When true, the first row shows the top badge; every other row keeps it hidden.
	 */
	private boolean set = false;

	/**
	 * Redraws the list so the badge on row 0 follows the new flag at once.
	 */
	public void setTop(Boolean set) {
		this.set = set;
		this.notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	public DynamicAdapter2(Context context, List<DynamicEntity> dy_list, ImageLoader imageloader, DisplayImageOptions options, View title_layout) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dy_list = dy_list;
		circle = new CircleDynamicActivity2();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		imageLoader = imageloader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return dy_list.size();
	}

	@Override
	public Object getItem(int position) {
		return dy_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		Button circle_dynamic_del_btn; // 删除按钮
		ImageView iv_dy_member; // 会员头像
		TextView tv_dy_nickName; // 会员昵称
		TextView tv_dy_typestr; // 分享类型
		TextView publish_time; // 发布时间
		LinearLayout iv_dy_zan, iv_dy_comment; // 点赞,点评
		ImageView iv_dy_zan_ico; // 动态点赞按钮
		List<View> views;

		LinearLayout layout_sport_record; // 运动记录
		TextView tv_kilo; // 里程数(公里)
		TextView tv_costtime; // 花费时间
		TextView tv_cali0; // 卡路里
		ImageView dynamic_record_sport_type; // 运动类型

		LinearLayout layout_txt; // 文字输出布局

		LinearLayout layout_txt_image_layout; // 文字、图片布局
		TextView tv_txt; // 分享
		TextView tv_text;// 文字、图片布局中的文字
		TextView tv_dy_content; // 分享内容
		MyGridView ayout_txt_image_list; // 分享图片
		MyImageView iv_sign_image; // 首张分享图片

		TextView circle_dynamic_top;// 置顶
		
		LinearLayout layout_create_activity_layout; // 创建活动布局
		TextView layout_create_activity_title; // 活动标题
		TextView activity_start_time_tv; // 活动开始时间
		TextView activity_location_tv; // 活动集合地点
		TextView activit_number_count_tv; // 活动人数

		LinearLayout layout_like, layout_dy_comment_listview; // 点赞布局, 点评布局
		TextView tv_dy_likecount; // 点赞次数
		MyListView sub_dy_comment_listvie;
		LinearLayout circle_dynamica_comment_bg; // 点赞与点评区域
		View circle_dynamica_line_bg; // 点赞与点评中间的横向分隔线
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and a new holder, so nothing set on one row can leak into
		// another.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.dy_item, null);
		initLoyout(holder, view);
		final DynamicEntity dy = dy_list.get(position);
		String dy_type = dy.getContentType();
		// The badge needs both conditions: with set true, position 1 and later still hide it.
		if (position == 0 && set) {
			holder.circle_dynamic_top.setVisibility(View.VISIBLE);
		} else {
			holder.circle_dynamic_top.setVisibility(View.GONE);
		}
		// Each branch sets the visibility of all four content sections, so only the matching one
		// is shown. Activity notices and events share one renderer.
		if (Constants.CIRCLE_DYNAMIC_RECORD.equals(dy_type)) {
			sportRecord(holder, dy, position);
		} else if (Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(dy_type)) {
			shareText(holder, dy, position,dy_type);
		} else if (Constants.CIRCLE_DYNAMIC_TEXT.equals(dy_type)) {
			share(holder, dy, position);
		} else if (Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(dy_type)) {
			crateActivity(holder, dy, position);
		} else if (Constants.CIRCLE_DYNAMIC_EVENT.equals(dy_type)) {
			crateActivity(holder, dy, position);
		} else {
			// An unknown content type yields an empty View. It returns before the listener and
			// bindings run, so that row has no handlers and no header.
			return new View(context);
		}
		// Runs after the content branch, so the host sees views whose content is already set; with
		// no listener registered, the row gets no handlers from the host.
		if (listener != null)
			listener.dealOpera(position, holder.iv_dy_member, holder.iv_dy_zan, holder.iv_dy_comment, holder.views,holder.circle_dynamic_del_btn);
		bindControlValue(holder.iv_dy_member, holder.tv_dy_nickName, holder.tv_dy_typestr, holder.publish_time, holder.layout_like, holder.tv_dy_likecount, holder.layout_dy_comment_listview, holder.iv_dy_zan, dy, holder.iv_dy_zan_ico,holder.circle_dynamica_comment_bg,holder.circle_dynamica_line_bg);
		// The nested comment list gets an adapter only when there is at least one comment; a null
		// or empty list leaves it unset.
		if (dy.getCommentList() != null && dy.getCommentList().size() > 0)
			initBindAdapter(holder.sub_dy_comment_listvie, dy.getCommentList());
		return view;
	}

	/**
	 * Must run before any content branch, because each branch dereferences holder fields filled
	 * here.
	 */
	private void initLoyout(ViewHolder holder, View convertView) {
		holder.iv_dy_member = (ImageView) convertView.findViewById(R.id.iv_dy_member);
		holder.tv_dy_nickName = (TextView) convertView.findViewById(R.id.tv_dy_nickName);
		holder.tv_dy_typestr = (TextView) convertView.findViewById(R.id.tv_dy_typestr);
		holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);

		holder.tv_dy_content = (TextView) convertView.findViewById(R.id.tv_dy_content);

		holder.circle_dynamic_top = (TextView) convertView.findViewById(R.id.circle_dynamic_top);
		
		holder.layout_sport_record = (LinearLayout) convertView.findViewById(R.id.layout_sport_record);
		holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
		holder.tv_costtime = (TextView) convertView.findViewById(R.id.tv_costtime);
		holder.tv_cali0 = (TextView) convertView.findViewById(R.id.tv_cali0);
		holder.dynamic_record_sport_type = (ImageView) convertView.findViewById(R.id.dynamic_record_sport_type);

		holder.layout_txt = (LinearLayout) convertView.findViewById(R.id.layout_txt);
		holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);

		holder.layout_txt_image_layout = (LinearLayout) convertView.findViewById(R.id.layout_txt_image_layout);
		holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
		holder.ayout_txt_image_list = (MyGridView) convertView.findViewById(R.id.ayout_txt_image_list);
		holder.iv_sign_image = (MyImageView) convertView.findViewById(R.id.iv_sign_image);
		
		holder.layout_create_activity_layout = (LinearLayout) convertView.findViewById(R.id.layout_create_activity_layout);
		holder.layout_create_activity_title = (TextView) convertView.findViewById(R.id.layout_create_activity_title);
		holder.activity_start_time_tv = (TextView) convertView.findViewById(R.id.activity_start_time_tv);
		holder.activity_location_tv = (TextView) convertView.findViewById(R.id.activity_location_tv);
		holder.activit_number_count_tv = (TextView) convertView.findViewById(R.id.activit_number_count_tv);

		holder.layout_like = (LinearLayout) convertView.findViewById(R.id.layout_like);
		holder.tv_dy_likecount = (TextView) convertView.findViewById(R.id.tv_dy_likecount);
		holder.layout_dy_comment_listview = (LinearLayout) convertView.findViewById(R.id.layout_dy_comment_listview);
		holder.sub_dy_comment_listvie = (MyListView) convertView.findViewById(R.id.sub_dy_comment_listvie);
		holder.iv_dy_zan = (LinearLayout) convertView.findViewById(R.id.iv_dy_zan);
		holder.iv_dy_comment = (LinearLayout) convertView.findViewById(R.id.iv_dy_comment);
		// Comment controls come from circle, not from this row's layout, and are passed on to
		// dealOpera unchanged.
		holder.views = circle.findCommentControl();
		holder.iv_dy_zan_ico = (ImageView) convertView.findViewById(R.id.iv_dy_zan_ico);
		holder.circle_dynamica_comment_bg = (LinearLayout) convertView.findViewById(R.id.circle_dynamica_comment_bg);
		holder.circle_dynamica_line_bg = convertView.findViewById(R.id.circle_dynamica_line_bg);
		
		holder.circle_dynamic_del_btn = (Button) convertView.findViewById(R.id.circle_dynamic_del_btn);
	}

	/***
	 * 赋值
	 * 
	 * @param iv_dy_member
	 * @param tv_dy_nickName
	 * @param tv_dy_typestr
	 * @param publish_time
	 * @param layout_like
	 * @param tv_dy_likecount
	 * @param layout_dy_comment_listview
	 * @param iv_dy_zan
	 * @param dy
	 * @param iv_dy_zan_ico
	 */
	private void bindControlValue(ImageView iv_dy_member, TextView tv_dy_nickName, TextView tv_dy_typestr, TextView publish_time, LinearLayout layout_like, TextView tv_dy_likecount, LinearLayout layout_dy_comment_listview, LinearLayout iv_dy_zan, DynamicEntity dy, ImageView iv_dy_zan_ico,LinearLayout circle_dynamica_comment_bg,View circle_dynamica_line_bg) {
		// The avatar loads only when the logo URL is not the empty string; the URL is trimmed and
		// a size suffix is appended before loading.
		if (!"".equals(dy.getUserinfo().getLogoUrl())) {
			imageLoader.displayImage(dy.getUserinfo().getLogoUrl().trim() + "@68w_68h.png", iv_dy_member, options);
		}
		tv_dy_nickName.setText(dy.getUserinfo().getNickName());
		// The whole like/comment area hides only when there are no likes and the comment list is
		// present but empty. A null list with zero likes falls into the else branch and shows the
		// area with both sub-parts hidden.
		if (dy.getNum_of_likes() == 0&&(dy.getCommentList()!=null&&dy.getCommentList().size()==0)) {
			circle_dynamica_comment_bg.setVisibility(View.GONE);
		} else {
			circle_dynamica_comment_bg.setVisibility(View.VISIBLE);
			if (dy.getNum_of_likes() == 0) {
				layout_like.setVisibility(View.GONE);
			} else {
				layout_like.setVisibility(View.VISIBLE);
				// Example: 3 likes render as "3 次赞".
				tv_dy_likecount.setText(new StringBuilder().append(dy.getNum_of_likes()).append(" 次赞").toString());
			}
			// A null comment list is treated like an empty one: the comment section is hidden.
			if(dy.getCommentList() != null){
				if(dy.getCommentList().size() == 0){
					layout_dy_comment_listview.setVisibility(View.GONE);
				}else{
					layout_dy_comment_listview.setVisibility(View.VISIBLE);
				}
			}else{
				layout_dy_comment_listview.setVisibility(View.GONE);
			}
			// The divider between likes and comments appears only when both are present.
			if(dy.getNum_of_likes() > 0 && dy.getCommentList() != null && dy.getCommentList().size() > 0){
				circle_dynamica_line_bg.setVisibility(View.VISIBLE);
			}else{
				circle_dynamica_line_bg.setVisibility(View.GONE);
			}
		}
		
		// 时间转换
		if (dy.getCreateTime() != null && !"".equals(dy.getCreateTime())) {
			// The stored time is turned into a timestamp, divided by 1000, and its day string is
			// compared with today's. A post from today shows the text from convertTimeStamp. Any
			// other day shows the part of the stored string before its first space, which is the
			// date for a value like "yyyy-MM-dd HH:mm:ss".
			long timeStamp = DateTimeUtils.convertTampStap(dy.getCreateTime());
			String nowdate = DateTimeUtils.getCurrentTime2();
			String date1 = DateTimeUtils.covertData(timeStamp / 1000 + "");
			String ss = dy.getCreateTime().split(" ")[0];
			if (date1.equals(nowdate)) {
				String timeText = DateTimeUtils.convertTimeStamp(timeStamp / 1000 + "");
				publish_time.setText(timeText);
			} else {
				publish_time.setText(ss);
			}
		}
		
		// The like icon reflects only whether the current entity is liked, not the count.
		if(dy.isLike()){
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan_click);
		}else{
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan);
		}
	}

	/**
	 * 运动记录
	 * 
	 * @param holder
	 * @param dy
	 */
	private void sportRecord(ViewHolder holder, final DynamicEntity dy, final int position) {
		// Hides the text, activity and picture sections and shows the sport record section and the
		// type line.
		holder.layout_txt.setVisibility(View.GONE);
		holder.layout_create_activity_layout.setVisibility(View.GONE);
		holder.layout_txt_image_layout.setVisibility(View.GONE);
		holder.layout_sport_record.setVisibility(View.VISIBLE);
		holder.tv_dy_typestr.setVisibility(View.VISIBLE);
		
		// A null share text falls back to a fixed caption; an empty string is shown as is.
		if(dy.getShareContent() != null){
			holder.tv_dy_typestr.setText(dy.getShareContent());
		}else{
			holder.tv_dy_typestr.setText("分享了一条运动记录");
		}
		
		// A tap on the record passes the entity and position with a null list and null buffer.
		holder.layout_sport_record.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.click(v, position, dy, null, null);
			}
		});
		// Types 1 and 3 share the walk icon, 2 uses the run icon and 4 the cycle icon. Any other
		// value keeps the image defined in the layout.
		switch (dy.getRecordEntity().getSportType()) {
		case 1:
			holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_walk_ico);
			break;
		case 2:
			holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_distinguish_run_ico);
			break;
		case 3:
			holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_walk_ico);
			break;
		case 4:
			holder.dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_cycle_ico);
			break;
		}

		// Mileage is divided by 1000 before formatting with Constants.df2; for example, 2500
		// becomes 2.5.
		String kiloval = Constants.df2.format(dy.getRecordEntity().getMileage() / 1000d);
		SpannableStringBuilder style = new SpannableStringBuilder(new StringBuilder().append(kiloval).append("公里").toString());
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, kiloval.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(40), 0, kiloval.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_kilo.setText(kiloval);

		String time = SportUtils.getTimeCostString(dy.getRecordEntity().getTimeCost());
		holder.tv_costtime.setText(time);
		// Calories are formatted with Constants.df0 before display.
		String strk = Constants.df0.format(dy.getRecordEntity().getCalorie());
		SpannableStringBuilder sb = new SpannableStringBuilder(new StringBuilder().append(strk).append("\nkcal").toString());
		StyleSpan bss = new StyleSpan(Typeface.BOLD);
		sb.setSpan(bss, strk.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.tv_cali0.setText(strk);
	}

	/***
	 * 文字、图片分享
	 * 
	 * @param holder
	 * @param dy
	 */
	private void shareText(ViewHolder holder, final DynamicEntity dy, final int position,String dy_type) {
		// Must make the picture layout VISIBLE before textClick runs, because textClick picks its
		// target view from that visibility.
		holder.layout_txt_image_layout.setVisibility(View.VISIBLE);
		holder.layout_txt.setVisibility(View.GONE);
		holder.layout_create_activity_layout.setVisibility(View.GONE);
		holder.layout_sport_record.setVisibility(View.GONE);
		holder.tv_dy_typestr.setVisibility(View.VISIBLE);
		
		// In this branch the type line shows the poster's nickname rather than a caption.
		holder.tv_dy_typestr.setText(dy.getUserinfo().getNickName());
		if (!TextUtils.isEmpty(dy.getShareContent())){
			holder.tv_text.setText(dy.getShareContent());
		}
		
		// The cast requires getPicture to return an ArrayList or null. The grid listener hands
		// this same list to the host.
		final ArrayList<String> picture = (ArrayList<String>) dy.getPicture();
		// 绑定数据
		List<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
		if (picture != null && picture.size() > 0) {
			for (int i = 0; i < picture.size(); i++) {
				images.add(new ImageItemEntity(picture.get(i), false));
			}
		}
		if (images != null && images.size() > 0) {
			// Only the first picture is loaded into the single-image view, with a size suffix
			// appended to its path.
			imageLoader.displayImage(images.get(0).getPath() + "@480w_270h_1e_1c.png", holder.iv_sign_image, options);
		}
		final ArrayList<String> tempList = new ArrayList<String>();
		// The single image hands the listener a one-element list holding the first picture, or an
		// empty list for a post without pictures.
		if (images.size() > 0) {
			tempList.add(picture.get(0));
		}
		// A grid tap reports the tapped index together with the full picture list.
		holder.ayout_txt_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				if (listener != null)
					listener.click(view, position, dy, picture, null);
			}
		});

		holder.iv_sign_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.click(v, 0, dy, tempList, null);
			}
		});
		textClick(holder, dy, position);
	}

	/******
	 * 文字点评
	 * 
	 * @param holder
	 * @param dy
	 */
	private void share(ViewHolder holder, final DynamicEntity dy, final int position) {
		// Shows only the text section and hides the type line; textClick then targets tv_txt
		// because the picture layout is GONE.
		holder.layout_txt.setVisibility(View.VISIBLE);
		holder.layout_create_activity_layout.setVisibility(View.GONE);
		holder.layout_sport_record.setVisibility(View.GONE);
		holder.layout_txt_image_layout.setVisibility(View.GONE);
		holder.tv_dy_typestr.setVisibility(View.GONE);
		if(dy.getShareContent() != null){
			holder.tv_txt.setText(dy.getShareContent());
		}
		textClick(holder, dy, position);
	}
	
	/****
	 * 活动
	 * 
	 * @param holder
	 * @param dy
	 */
	private void crateActivity(ViewHolder holder, final DynamicEntity dy, final int position) {
		// Activity notices and events both show the activity section with a fixed caption.
		holder.layout_create_activity_layout.setVisibility(View.VISIBLE);
		holder.layout_txt.setVisibility(View.GONE);
		holder.layout_sport_record.setVisibility(View.GONE);
		holder.layout_txt_image_layout.setVisibility(View.GONE);
		holder.tv_dy_typestr.setVisibility(View.VISIBLE);
		holder.tv_dy_typestr.setText("创建了一个活动");
		// Assumes a non-null activity with a non-null participant list; both are dereferenced
		// without checks.
		ActivityEntity activityEntity = dy.getActivityEntity();
		holder.layout_create_activity_title.setText(activityEntity.getActivityName());
		// The start time is formatted as "yyyy-MM-dd HH:mm:ss" by the shared sdf.
		holder.activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
		holder.activity_location_tv.setText(activityEntity.getRallyPoint());
		// The participant count is the size of the user info list, turned into text.
		holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
		holder.layout_create_activity_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.click(v, position, dy, null, null);
			}
		});
	}

	/***
	 * 文本点击事件
	 * 
	 * @param holder
	 * @param dy
	 */
	private void textClick(ViewHolder holder, final DynamicEntity dy, final int position) {

		// Each match becomes a clickable span. A tap on the text gives the listener the first
		// matched URL, and a null entity.
		if (!TextUtils.isEmpty(dy.getShareContent())) {
			SpannableString ss = new SpannableString(dy.getShareContent());
			// The target depends on the visibility set by the calling branch: tv_text for picture
			// posts, tv_txt for text posts.
			TextView target = holder.layout_txt_image_layout.getVisibility() == View.VISIBLE ? holder.tv_text : holder.tv_txt;
			Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*", Pattern.CASE_INSENSITIVE);
			Matcher m = pattern.matcher(ss);
			int startPoint = 0;
			int endPoint = 0;
			final StringBuffer sb = new StringBuffer();
			while (m.find(startPoint)) {
				endPoint = m.end();
				String hit = m.group();
				if (sb.length() == 0) sb.append(hit);
				ClickableSpan clickSpan = new NoLineClickSpan(context, hit, "分享");
				// The span covers exactly the matched text: its start is the match end minus the
				// match length.
				ss.setSpan(clickSpan, endPoint - hit.length(), endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				startPoint = endPoint;
			}
			
			target.setText(ss);
			// This listener reports the tapped text without the entity; an empty buffer means the
			// text had no URL.
			target.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.click(v, position, null, null, sb);
				}
			});
		} else {
			// With empty share text, the text view keeps its content and gets no click listener.
			return;
		}
	}

	/**
	 * 点评内部Adapter
	 * 
	 * @param mylistview
	 * @param commentList
	 */
	private void initBindAdapter(MyListView mylistview, List<CommentEntity> commentList) {
		// A new CommentAdapter is built on each bind, over the entity's own comment list.
		CommentAdapter comAdapter = new CommentAdapter(context, commentList);
		mylistview.setAdapter(comAdapter);
	}

	/**
	 * 点评适配器
	 */
	private class CommentAdapter extends BaseAdapter {
		/**
		 * Read live by the count and row methods, so the list must not be null.
		 */
		private List<CommentEntity> commentList;

		@SuppressWarnings("unused")
		public CommentAdapter(Context context, List<CommentEntity> commentList) {
			this.commentList = commentList;
		}

		@Override
		public int getCount() { // 取得该适配器中item数目
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false for every position makes comment rows neither selectable nor
			// clickable.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentEntity comment = commentList.get(position);
			// Each comment row is inflated fresh and shows "nickname: content" in a single
			// TextView.
			View view = inflater.inflate(R.layout.dy_item_sub_comment_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			SpannableStringBuilder builder = new SpannableStringBuilder(new StringBuilder().append(comment.getNickName()).append(": ").append(comment.getContent()).toString());
			tv_name.setText(builder);
			return view;
		}

	}
}
