/*
 * Renders the circle feed as list rows, inflating a fresh row per position and showing one content
 * section per content type: sport record, text with picture, plain text, or an activity/event
 * card. A type matching none of these renders as an empty View. After the type section,
 * bindControlValue fills the avatar, nickname, like/comment area and publish time, and a nested
 * CommentAdapter lists the row's comments. dealOpera then wires the avatar, like, comment, submit
 * and more buttons. Click handlers store the tapped row in the shared fields index or myIndex,
 * which the later submit and popup actions read back. Member checks use the static isGroupUser and
 * userFromGroupRole, and API calls receive the CircleDynamicActivity plus a numeric request code.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.common.view.NoLineClickSpan;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity;
import com.ixmevia.hipal.modules.circle.CirlceActivityDetails;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.ixmevia.hipal.modules.circle.view.MyListView;
import com.ixmevia.hipal.modules.event.campaign.CampaignDetail;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.PopWindowUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements MyOnClick so that the PopWindowUtils built in initObject can call popWindowOnClick
 * when an entry in the more-menu popup is tapped.
 */
public class DynamicAdapter extends BaseAdapter implements PopWindowUtils.MyOnClick{
	private DisplayImageOptions options; 
	private PopWindowUtils pop;
	private ImageLoader imageLoader;
	private CircleDynamicActivity context;
	private List<DynamicEntity> dy_list;
	private LayoutInflater inflater;
	private LinearLayout layout_input_comment;
	private CircleAPI api = null;
	private SimpleDateFormat sdf;
	private PopupWindow circleDynMore;
	/**
	 * Stays -1 until a row's more button is tapped; TopDynamic, report and delDynamic each do
	 * nothing while it is -1.
	 */
	private int myIndex = -1;	//按下时的索引
	/**
	 * Static, so one value is shared by every adapter instance; it is set only through
	 * setGroupUser.
	 */
	private static boolean isGroupUser = false; // 是否是圈子成员
	private String groupId = ""; // 圈id
	/**
	 * Compared to "ADMIN"/"SYSTEM" in isSystem and to "PENDING_AUDIT" in the click gates; the
	 * gates call equals on it only when isGroupUser is true, so it must be non-null by then.
	 */
	private String userFromGroupRole;
	
	public  String getGroupName() {
		return groupName;
	}

	public  void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public  String getUserFromGroupRole() {
		return userFromGroupRole;
	}

	public  void setUserFromGroupRole(String userFromGroupRole) {
		this.userFromGroupRole = userFromGroupRole;
	}

	private String groupName = "";
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{	
		}
	}; 

	public DynamicAdapter() {
	}

	/**
	 * The list is kept by reference, so changes the activity makes to it show up after the list is
	 * refreshed; getCount and getView read it directly.
	 */
	public DynamicAdapter(CircleDynamicActivity context,
			List<DynamicEntity> dy_list, LinearLayout layout_input_comment) {
		this.context = context;
		this.dy_list = dy_list;
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.layout_input_comment = layout_input_comment;
		api = new CircleAPI();
		// Used only to format activity start times in the activity and event cards.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initImageUtil();
		initObject();
	}
	
	/**
	 * Despite its name this stores the circle id, which the avatar click later copies into the
	 * tapped user's info.
	 */
	public void getGroupId(String id) {
		this.groupId = id;
	}
	
	private void initObject() {
		pop = new PopWindowUtils(this);
	}
	
	/**
	 * Every avatar and picture load uses these options: the default avatar drawable stands in
	 * while loading, for an empty URI and on failure, with memory and disk caching on.
	 */
	private void initImageUtil(){
		this.imageLoader = ImageLoader.getInstance();  
		this.options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_male720) 			
			.showImageForEmptyUri(R.drawable.default_male720)  
			.showImageOnFail(R.drawable.default_male720) 
			.cacheInMemory(true) 
			.cacheOnDisc(true) 
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new FadeInBitmapDisplayer(100))
			.displayer(new RoundedBitmapDisplayer(10)) 
			.build();
	}
	/**
	 * Builds a new CommentAdapter over the given list on each call; getView calls this only when
	 * the row has at least one comment.
	 */
	public void initBindAdapter(MyListView mylistview,List<CommentEntity> commentList){
		CommentAdapter comAdapter = new CommentAdapter(context,commentList);
		mylistview.setAdapter(comAdapter);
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
		// Item ids are just positions, so they change whenever the list order changes.
		return position;
	}
	
    /**
     * Compares author and logged-in user ids as integers, so "007" and "7" count as the same user;
     * any exception, such as a null user or a non-numeric id, yields false.
     */
    private boolean isMyDyn(DynamicEntity dy){
    	boolean flag = false;
    	try{
    		if (Integer.parseInt(dy.getUserinfo().getUserId()) == Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId())) {
    			flag = true;
    		}
    	}catch(Exception e){}
    	return flag;
    }
    /**
     * True only for the two privileged roles; the result is passed to the popup so it can choose
     * which menu entries to offer.
     */
    private boolean isSystem(){
    	return "ADMIN".equals(userFromGroupRole) || "SYSTEM".equals(userFromGroupRole);
    }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time, so no views or listeners
		// carry over from another position; each listener below is attached fresh.
		View itemView = inflater.inflate(R.layout.dy_item, null);
		ImageView iv_dy_member = (ImageView) itemView.findViewById(R.id.iv_dy_member);// 显示头像
		TextView tv_dy_nickName = (TextView) itemView.findViewById(R.id.tv_dy_nickName);// 昵称
		TextView tv_dy_typestr = (TextView) itemView.findViewById(R.id.tv_dy_typestr);// 创建记录
		TextView publish_time = (TextView) itemView.findViewById(R.id.publish_time);// 发表时间
		TextView tv_dy_content = (TextView) itemView.findViewById(R.id.tv_dy_content);
		TextView circle_dynamic_top = (TextView) itemView.findViewById(R.id.circle_dynamic_top);// 置顶标记
		
		// 运动记录
		LinearLayout layout_sport_record = (LinearLayout) itemView.findViewById(R.id.layout_sport_record);
		TextView tv_kilo=(TextView) itemView.findViewById(R.id.tv_kilo);
		TextView tv_costtime=(TextView) itemView.findViewById(R.id.tv_costtime);
		TextView tv_cali0=(TextView) itemView.findViewById(R.id.tv_cali0);
		ImageView dynamic_record_sport_type = (ImageView) itemView.findViewById(R.id.dynamic_record_sport_type);
		
		// 文字
		LinearLayout layout_txt = (LinearLayout) itemView.findViewById(R.id.layout_txt);
		TextView tv_txt = (TextView) itemView.findViewById(R.id.tv_txt);
		
		// 文字和图片
		LinearLayout layout_txt_image_layout = (LinearLayout) itemView.findViewById(R.id.layout_txt_image_layout);
		TextView tv_text = (TextView) itemView.findViewById(R.id.tv_text);
		MyGridView ayout_txt_image_list = (MyGridView) itemView.findViewById(R.id.ayout_txt_image_list);
		MyImageView iv_sign_image = (MyImageView) itemView.findViewById(R.id.iv_sign_image);
		
		//活动创建
		LinearLayout layout_create_activity_layout = (LinearLayout) itemView.findViewById(R.id.layout_create_activity_layout);
		TextView layout_create_activity_title = (TextView) itemView.findViewById(R.id.layout_create_activity_title);
		TextView activity_start_time_tv = (TextView) itemView.findViewById(R.id.activity_start_time_tv);
		TextView activity_location_tv = (TextView) itemView.findViewById(R.id.activity_location_tv);
		TextView activit_number_count_tv = (TextView) itemView.findViewById(R.id.activit_number_count_tv);

		LinearLayout layout_like = (LinearLayout) itemView.findViewById(R.id.layout_like); //点赞
		TextView tv_dy_likecount = (TextView) itemView.findViewById(R.id.tv_dy_likecount);
		
		LinearLayout layout_dy_comment_listview = (LinearLayout) itemView.findViewById(R.id.layout_dy_comment_listview);
		MyListView sub_dy_comment_listvie = (MyListView) itemView.findViewById(R.id.sub_dy_comment_listvie);
		LinearLayout iv_dy_zan = (LinearLayout) itemView.findViewById(R.id.iv_dy_zan);//点赞图标
		LinearLayout iv_dy_comment = (LinearLayout) itemView.findViewById(R.id.iv_dy_comment);//评论图标
		// The activity's comment controls: dealOpera uses element 1 as the comment EditText and
		// element 2 as the submit button.
		List<View> views = context.findCommentControl();
		
		ImageView iv_dy_zan_ico = (ImageView) itemView.findViewById(R.id.iv_dy_zan_ico);
		LinearLayout circle_dynamica_comment_bg = (LinearLayout) itemView.findViewById(R.id.circle_dynamica_comment_bg);
		View circle_dynamica_line_bg = itemView.findViewById(R.id.circle_dynamica_line_bg);
		
		Button circle_dynamic_del_btn = (Button) itemView.findViewById(R.id.circle_dynamic_del_btn);
		
		DynamicEntity dy = dy_list.get(position);
		String dy_type = dy.getContentType();
		
		// The pin marker appears only on row 0, and only while the activity's pinned list is
		// non-empty, so the pinned entry is expected to sit first.
		if (position == 0 && (context.dy_list_top != null && context.dy_list_top.size() > 0)) {
			circle_dynamic_top.setVisibility(View.VISIBLE);
		} else {
			circle_dynamic_top.setVisibility(View.GONE);
		}
		
		// Sport record: shows only the record section, with the share text or a default caption
		// above it.
		if (Constants.CIRCLE_DYNAMIC_RECORD.equals(dy_type)) {//如果是运动记录
			layout_txt.setVisibility(View.GONE);
			layout_create_activity_layout.setVisibility(View.GONE);
			layout_txt_image_layout.setVisibility(View.GONE);
			layout_sport_record.setVisibility(View.VISIBLE);
			tv_dy_typestr.setVisibility(View.VISIBLE);
			if(dy.getShareContent()!=null){
				tv_dy_typestr.setText(dy.getShareContent());
			}else{
				tv_dy_typestr.setText("分享了一条运动记录");
			}
			
			layout_sport_record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index=position;
					DynamicEntity dy_item = dy_list.get(index);
					// Opens the shared web page for this record, built from the default share base
					// URL and the record id, with the two show flags set to 0.
					String sportHistoryUrl = AppConfig.getDefaultShareUrl()+"/HipalSharePage/shareMySport.html?recordId="+dy_item.getRecordEntity().getRid()+"&showModel=0&showBtn=0";
					Intent intent = new Intent(context, CommonWebViewActivity.class);
					intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
					intent.putExtra(CommonWebViewActivity.URL_KEY, sportHistoryUrl);
					context.startActivity(intent);
				}
			});
			
			//初始化运动记录
			switch (dy.getRecordEntity().getSportType()) {
				case 1:
					dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_walk_ico);
					break;
				case 2:
					dynamic_record_sport_type.setImageResource(R.drawable.sport_distinguish_run_ico);
					break;
				case 3:
					dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_walk_ico);
					break;
				case 4:
					dynamic_record_sport_type.setImageResource(R.drawable.sport_history_item_cycle_ico);
					break;
			}
			// Mileage is divided by 1000.0 before df2 formatting, so 5230 becomes 5.23 and is
			// shown in the kilometre field.
			String kiloval = Constants.df2.format(dy.getRecordEntity().getMileage()/1000.0);
			SpannableStringBuilder style = new SpannableStringBuilder(kiloval+"公里");
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, kiloval.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(40), 0, kiloval.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_kilo.setText(kiloval);

			// The raw time cost is turned into display text by SportUtils.
			String time = SportUtils.getTimeCostString(dy.getRecordEntity().getTimeCost());
			tv_costtime.setText(time);
			String strk = Constants.df0.format(dy.getRecordEntity().getCalorie());
			SpannableStringBuilder sb = new SpannableStringBuilder(strk+"\nkcal");
			StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
			sb.setSpan(bss, strk.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			
			tv_cali0.setText(strk);
			
		}else if (Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(dy_type)) {//如果是图文
			layout_txt_image_layout.setVisibility(View.VISIBLE);
			layout_txt.setVisibility(View.GONE);
			layout_create_activity_layout.setVisibility(View.GONE);
			layout_sport_record.setVisibility(View.GONE);
			tv_dy_typestr.setVisibility(View.VISIBLE);
			
			tv_dy_typestr.setText(dy.getUserinfo().getNickName());
			
			if(!TextUtils.isEmpty(dy.getShareContent())){
				tv_text.setText(dy.getShareContent());
			}
			
			
			// The cast requires getPicture to return an ArrayList or null; any other List type
			// throws ClassCastException here.
			final ArrayList<String> picture = (ArrayList<String>) dy.getPicture();
			List<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
			if(picture!=null&&picture.size()>0){
				for(int i=0;i<picture.size();i++){
					images.add(new ImageItemEntity(picture.get(i),false));
				}
			}
			if(images!=null&&images.size()>0){
				// A size suffix is appended to the first picture's path so a 480x270 version is
				// requested instead of the original.
				imageLoader.displayImage(images.get(0).getPath()+"@480w_270h_1e_1c.png", iv_sign_image, options);
			}
			// Holds only the first picture, so tapping the single image opens the browser on
			// exactly that one image at position 0.
			final ArrayList<String> tempList = new ArrayList<String>();
			if(picture!=null&&picture.size()>0){
				tempList.add(picture.get(0));
			}
			ayout_txt_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {
					Intent intent = new Intent(context, ImageBrowseActivity.class);
					intent.putStringArrayListExtra("imagePaths", picture);
					intent.putExtra("Tag", Constants.REMOTE);
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			});
			
			iv_sign_image.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageBrowseActivity.class);
					intent.putStringArrayListExtra("imagePaths", tempList);
					intent.putExtra("Tag", Constants.REMOTE);
					intent.putExtra("position", 0);
					context.startActivity(intent);
				}
			});
			
			
			//设置分享文字颜色
			if(!TextUtils.isEmpty(dy.getShareContent())){
				final SpannableString ss = new SpannableString(dy.getShareContent());//定义hyperlink作为整个Spannablestring的容器
				final Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*", Pattern.CASE_INSENSITIVE);//建立网址的正则表达式，待会用于相符字串的抓取
				Matcher m = pattern.matcher(ss);//建置一个Matcher物件，用来在字串中进行正则比对
				final StringBuffer sb = new StringBuffer();//待会要把处理超链接标签的网址接回来
				// Each search starts at the end of the previous hit, so matches never overlap.
				// Every hit gets its own clickable span, and only the first hit is kept in sb.
				for(int startPoint = 0;m.find(startPoint);){
					int endPoint = m.end();
					String hit =m.group();//字串相符的部分
					if (sb.length() == 0) sb.append(hit);
					NoLineClickSpan clickSpan = new NoLineClickSpan(context,hit, "分享");
					ss.setSpan(clickSpan, endPoint-hit.length(), endPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//将这个处理加到SpannableString容器中，并设为begin~end的范围
					startPoint = endPoint;
				}
					// The spanned text replaces the plain text set earlier; each URL span handles
					// its own tap through NoLineClickSpan.
					tv_text.setText(ss);
					tv_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(sb.toString().contains("http://")){
								Intent intent = new Intent(context, CommonWebViewActivity.class);
								intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
								intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
								context.startActivity(intent);
							}
						}
					});
			 }
			
		}else if (Constants.CIRCLE_DYNAMIC_TEXT.equals(dy_type)){//如果是文本类型
			// Plain text: the caption line is hidden, and the text gets the same link handling as
			// the picture branch.
			layout_txt.setVisibility(View.VISIBLE);
			layout_create_activity_layout.setVisibility(View.GONE);
			layout_sport_record.setVisibility(View.GONE);
			layout_txt_image_layout.setVisibility(View.GONE);
			tv_dy_typestr.setVisibility(View.GONE);
			// The plain text set here remains only when the content is empty; otherwise the
			// spanned version below replaces it.
			if(dy.getShareContent()!=null){
				tv_txt.setText(dy.getShareContent());
			}
			if(!TextUtils.isEmpty(dy.getShareContent())){
				final SpannableString ss = new SpannableString(dy.getShareContent());//定义hyperlink作为整个Spannablestring的容器
				final Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*", Pattern.CASE_INSENSITIVE);//建立网址的正则表达式，待会用于相符字串的抓取
				Matcher m = pattern.matcher(ss);//建置一个Matcher物件，用来在字串中进行正则比对
				final StringBuffer sb = new StringBuffer();//待会要把处理超链接标签的网址接回来
				for(int startPoint = 0;m.find(startPoint);){
					int endPoint = m.end();
					String hit =m.group();//字串相符的部分
					if (sb.length() == 0) sb.append(hit);
					NoLineClickSpan clickSpan = new NoLineClickSpan(context,hit, "分享");
					ss.setSpan(clickSpan, endPoint-hit.length(), endPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//将这个处理加到SpannableString容器中，并设为begin~end的范围
					startPoint = endPoint;
				}
					tv_txt.setText(ss);
					tv_txt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(sb.toString().contains("http://")){
								Intent intent = new Intent(context, CommonWebViewActivity.class);
								intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
								intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
								context.startActivity(intent);
							}
						}
					});
			 }
			
		}else if (Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(dy_type)) {
			layout_create_activity_layout.setVisibility(View.VISIBLE);
			layout_txt.setVisibility(View.GONE);
			layout_sport_record.setVisibility(View.GONE);
			layout_txt_image_layout.setVisibility(View.GONE);
			tv_dy_typestr.setVisibility(View.VISIBLE);
		
			tv_dy_typestr.setText("创建了一个活动");
			
			ActivityEntity activityEntity = dy.getActivityEntity();
			layout_create_activity_title.setText(activityEntity.getActivityName());
			activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
			activity_location_tv.setText(activityEntity.getRallyPoint());
			// The participant count is the size of the activity's user list, which must be
			// non-null.
			activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
			
			layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Non-members and members awaiting approval get a toast instead of the details
					// screen.
					if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
						Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
						return;
					}
					index = position;
					DynamicEntity dy_item = dy_list.get(index);
					// The comment list is passed as a Serializable extra, which needs
					// getCommentList to return an ArrayList.
					ArrayList<CommentEntity > commentList = (ArrayList<CommentEntity>) dy_item.getCommentList();
					Intent intent = new Intent(context, CirlceActivityDetails.class);
					Bundle bundle = new Bundle();
					// 传递ActivityEntity
					bundle.putSerializable("activityEntity", dy_item.getActivityEntity());
					bundle.putStringArrayList("ImageUrlList", (ArrayList<String>)dy_item.getPicture());//传递图片
					bundle.putInt("TopicId", dy_item.getTopicId());
					// The author id is parsed to int here; a non-numeric id throws inside this
					// click handler.
					bundle.putInt("Author_uid",Integer.parseInt(dy_item.getUserinfo().getUserId()));
					intent.putExtra("CommentList", commentList);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
		}else if (Constants.CIRCLE_DYNAMIC_EVENT.equals(dy_type)){
			layout_create_activity_layout.setVisibility(View.VISIBLE);
			layout_txt.setVisibility(View.GONE);
			layout_sport_record.setVisibility(View.GONE);
			layout_txt_image_layout.setVisibility(View.GONE);
			tv_dy_typestr.setVisibility(View.VISIBLE);
			tv_dy_typestr.setText("创建了一个活动");
			ActivityEntity activityEntity = dy.getActivityEntity();
			layout_create_activity_title.setText(activityEntity.getActivityName());
			activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
			activity_location_tv.setText(activityEntity.getRallyPoint());
			activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
			layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
						Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
						return;
					}
					index = position;
					DynamicEntity dy_item = dy_list.get(index);
					Intent intent = new Intent(context, CampaignDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ActivityEntity", dy_item.getActivityEntity());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
		}else{
			// Unknown types return a blank view at once, skipping the shared binding and every
			// listener below.
			return new View(context);
		}

		bindControlValue(iv_dy_member, tv_dy_nickName, tv_dy_typestr,
				publish_time, layout_like, tv_dy_likecount,
				layout_dy_comment_listview, iv_dy_zan, dy , iv_dy_zan_ico , circle_dynamica_comment_bg ,
				circle_dynamica_line_bg);
		
		// The nested list keeps whatever adapter the layout starts with unless the row has
		// comments.
		if(dy.getCommentList()!=null&&dy.getCommentList().size()>0){
			initBindAdapter(sub_dy_comment_listvie,dy.getCommentList());
		}
		
		dealOpera(position, iv_dy_member, iv_dy_zan,
				iv_dy_comment, views,circle_dynamic_del_btn);
		return itemView;
	}

	private void bindControlValue(ImageView iv_dy_member,
			TextView tv_dy_nickName, TextView tv_dy_typestr,
			TextView publish_time, LinearLayout layout_like, TextView tv_dy_likecount,
			LinearLayout layout_dy_comment_listview,
			LinearLayout iv_dy_zan, DynamicEntity dy , ImageView iv_dy_zan_ico ,  LinearLayout circle_dynamica_comment_bg , 
			View circle_dynamica_line_bg) {//填充View的方法
		// The URL is trimmed and given a size suffix to request a 68x68 version; an empty URL
		// leaves the layout's avatar.
		if (!"".equals(dy.getUserinfo().getLogoUrl())) {
			imageLoader.displayImage(dy.getUserinfo().getLogoUrl().trim()+"@68w_68h.png", iv_dy_member, options);
		}
		
		tv_dy_nickName.setText(dy.getUserinfo().getNickName());
		//设置是否有赞或者评论
		if(dy.getNum_of_likes()==0 && dy.getCommentList()!=null && dy.getCommentList().size()==0){
			circle_dynamica_comment_bg.setVisibility(View.GONE);
		}else{
			circle_dynamica_comment_bg.setVisibility(View.VISIBLE);
			
			
			
			if(dy.getNum_of_likes()==0){
				layout_like.setVisibility(View.GONE);
			}else{
				layout_like.setVisibility(View.VISIBLE);
				tv_dy_likecount.setText(dy.getNum_of_likes()+" 次赞");
			}
			if(dy.getCommentList()!=null){
				if(dy.getCommentList().size()==0){
					layout_dy_comment_listview.setVisibility(View.GONE);
				}else{
					layout_dy_comment_listview.setVisibility(View.VISIBLE);
				}
			}else{
				layout_dy_comment_listview.setVisibility(View.GONE);
			}
			//设置点赞与评论中间的划线
			if(dy.getNum_of_likes() > 0 && dy.getCommentList() != null && dy.getCommentList().size() > 0){
				circle_dynamica_line_bg.setVisibility(View.VISIBLE);
			}else{
				circle_dynamica_line_bg.setVisibility(View.GONE);
			}
		}
		
		
		// Entries created on the current day show a time from DateTimeUtils; older ones show the
		// part of createTime before the first space.
		if(dy.getCreateTime()!=null && !"".equals(dy.getCreateTime())){
			long timeStap = DateTimeUtils.convertTampStap(dy.getCreateTime());
			String nowdate = DateTimeUtils.getCurrentTime2();
			// The timestamp is in milliseconds and is divided by 1000 before being passed as a
			// seconds string to the conversion helpers.
			String date1 = DateTimeUtils.covertData((timeStap/1000)+"");
			String ss = dy.getCreateTime().split(" ")[0];
			if(date1.equals(nowdate)){
				String s = DateTimeUtils.convertTimeStamp((timeStap/1000)+"");
				publish_time.setText(s);
			}else{
				publish_time.setText(ss);
			}
			
		}
		
		
		
		if (dy.isLike()) {// 如果点赞了，背景换一下
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan_click);
		} else {
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan);
		}

	}

	/**
	 * The row whose avatar, like, comment or record was tapped most recently; the submit handler
	 * reads it to know which entry the comment belongs to.
	 */
	int index = 0;
	/**
	 * Set when a comment icon is tapped; the submit handler uses it to hide the keyboard again.
	 */
	InputMethodManager imm = null;

	private void dealOpera(final int position, final ImageView iv_dy_member,
			final LinearLayout iv_dy_zan, final LinearLayout iv_dy_comment,
			final List<View> views, Button circle_dynamic_del_btn) {
		
		iv_dy_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = position;
				DynamicEntity dy_item = dy_list.get(index);
				Intent userIntent = new Intent(context,UserDetailActivity.class);
				UserInfo usinfo = dy_item.getUserinfo();
				// The group id is written into the entity's own UserInfo object before it is
				// passed to the user detail screen.
				usinfo.setGroupId(groupId);
				userIntent.putExtra("userinfo", usinfo);
				userIntent.putExtra("moduleType", "FRIEND");
				context.startActivity(userIntent);
			}
		});
		
		iv_dy_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
					Toast.makeText(context, "您不是号团成员，不能点赞", Toast.LENGTH_SHORT).show();
					return;
				}
				index = position;
				// The activity is told the index before the self-like check, so it is recorded
				// even when that check then refuses the like.
				context.addCommentIndex(index);
				DynamicEntity dy_item = dy_list.get(index);
				// Both ids are compared as integers; liking your own entry only shows a toast.
				if(Integer.parseInt(dy_item.getUserinfo().getUserId())==Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId())){
					ToastUtils.ShowTextToastShort(context, "不能给自己点赞喔");
					return;
				}
				// The like request carries the topic id and the logged-in user id, and hands the
				// activity and request code 343444 to CircleAPI.
				api.addLikeForDy(dy_item.getTopicId()+"", MyApplication.getInstance().getLoginUserInfo().getUserId(), context, 343444);
			}
		});

		iv_dy_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is stored before the member check, so even a refused tap changes which
				// row a later submit targets.
				index = position;
				if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) {
					Toast.makeText(context, "您不是号团成员，不能评论", Toast.LENGTH_SHORT).show();
					return;
				}
				if (index >= 0){
					// Shows the shared input bar, focuses its EditText and toggles the soft
					// keyboard for that field's window.
					layout_input_comment.setVisibility(View.VISIBLE);
					((EditText) views.get(1)).setFocusable(true);
					((EditText) views.get(1)).requestFocus();
					((EditText) views.get(1)).setFocusableInTouchMode(true);
					imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInputFromWindow(
							((EditText) views.get(1)).getWindowToken(), 0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		// 提交评论
		views.get(2).setOnClickListener(new View.OnClickListener() {
			// Every bound row sets this listener again on the one shared submit button, and only
			// the last one set stays; it uses no row position and reads the shared index field
			// instead.
			@Override
			public void onClick(View v) {
				if (!isGroupUser || userFromGroupRole.equals("PENDING_AUDIT")) { // 未加入圈或者未审批通过的用户
					Toast.makeText(context, "您不是号团成员，不能评论", Toast.LENGTH_SHORT).show();
				} else {
					String input = ((EditText) views.get(1)).getText().toString().trim();
					// Empty or whitespace-only input returns early, leaving the keyboard and input
					// bar open.
					if (TextUtils.isEmpty(input)) {
						ToastUtils.ShowTextToastShort(context, "评论内容不能为空");
						return;
					}
					DynamicEntity dy_item = dy_list.get(index);
					CommentEntity comment = new CommentEntity();
					comment.setContent(input);
					comment.setImgs("");
					comment.setTopicId(dy_item.getTopicId());
					// The comment goes to the entry's author from the logged-in user, both as
					// parsed ints, and is sent as JSON with request code 3434.
					comment.setToUserId(Integer.parseInt(dy_item.getUserinfo().getUserId()));
					comment.setFromUserId(Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId()));
					String str = GsonParseJsonUtils.getJsonStringByEntity(comment);
					context.addCommentIndex(index);
					api.addCommentForDy(str, context,3434);
				} 
				
				// Runs both after a refused and after a sent comment, closing the keyboard and
				// hiding the input bar.
				imm.hideSoftInputFromWindow(
						((EditText) views.get(1)).getWindowToken(), 0); 
				layout_input_comment.setVisibility(View.GONE);
			}
		});
		
		// Records the row in myIndex and opens the more-menu across the bottom at the title bar's
		// width, passing ownership, role and pin level; a null popup shows nothing.
		circle_dynamic_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myIndex = position;
				DynamicEntity dynamicEntity = dy_list.get(myIndex);
				View view = context.findViewById(R.id.title_layout);
				circleDynMore = pop.getCircleDynMore(context, view.getWidth(),isMyDyn(dynamicEntity),isSystem(),dynamicEntity.getLevel());
				if(circleDynMore!=null){
					circleDynMore.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}
	
	//公共的dialog
	private AlertDialog.Builder getAlertDialog(String title, String meg, String negText, String posText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText, listener);
		return ab;
	}
	
	/**
	 * Changes member status for every adapter instance, since the field is static.
	 */
	public static void setGroupUser(boolean is) {
		isGroupUser = is;
	}

	@Override
	public void popWindowOnClick(View v) {
		switch (v.getId()) {
		case R.id.circle_dy_item_top_btn://置顶
			TopDynamic();
			break;
		case R.id.circle_dy_item_report_btn://举报
			report();
			break;
		case R.id.circle_dy_item_del_btn:
			delDynamic();
			break;
		}
		if (circleDynMore != null) {
			circleDynMore.dismiss();
		}
	}
	//置顶或取消置顶
	private void TopDynamic(){
		if(api==null){
			api = new CircleAPI();
		}
		if (myIndex > -1) {
			DynamicEntity dy_item = dy_list.get(myIndex);
			String type;
			int requestCode;
			if(dy_item.getLevel() == 0){	// 0：未置顶
				type = "STICKIE";
				// topIndex is set before the check below, so it changes even when pinning is
				// refused.
				context.topIndex = myIndex;
				// Only one entry may be pinned; with one already in the pinned list the request is
				// refused and nothing is sent.
				if (context.dy_list_top != null && context.dy_list_top.size() > 0) {
					Toast.makeText(context, "请取消已置顶的动态后再试..", Toast.LENGTH_SHORT).show();
					return;
				}
				requestCode = 29;
				if (context.dy_list_top != null) {
					// The entry is added to the pinned list before the request is sent.
					context.dy_list_top.add(dy_item);
				}
			}else{
				type = "CANCELSTICKIE";
				requestCode = 30;
			}
			api.topDynamic(MyApplication.getInstance().getLoginUserInfo().getUserId(), dy_item.getTopicId() + "", type, context, requestCode);
		}
	}
	//举报
	private void report(){
		if (myIndex > -1) {
			String basePath = AppConfig.getDefaultCircleUrl();
			DynamicEntity dy_item = dy_list.get(myIndex);
			int topicId = dy_item.getTopicId();
			// The report page URL carries the topic id, the report function type and the reporting
			// user's id from Constants.uid.
			String url = basePath+"/accusiation/accuAction!tipOff?linkId="+topicId+"&functionType="+Constants.ACTIVITY_REPORT+"&whistleblower="+Constants.uid;
			Intent intent = new Intent(context, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, context.getResources().getString(R.string.about_hipal_report));
			intent.putExtra(CommonWebViewActivity.URL_KEY, url);
			context.startActivity(intent);
		}
	}
	//删除动态
	private void delDynamic(){
		if (myIndex > -1) {
			AlertDialog.Builder alertDialog = getAlertDialog(context.getResources().getString(R.string.window_title), "确定要删除该动态吗?", context.getResources().getString(R.string.common_title_cancel), context.getResources().getString(R.string.common_title_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DynamicEntity dy_item = dy_list.get(myIndex);
					String author_uid = dy_item.getUserinfo().getUserId();
					String topicId = dy_item.getTopicId()+"";
					// The delete request uses request code 13348, and the entry is also recorded
					// in the activity's tempDynamicEntitys list when that list exists.
					api.delTopic(author_uid, topicId, context, 13348);
					if (context.tempDynamicEntitys != null) {
						context.tempDynamicEntitys.add(dy_item);
					}
				}
			});
			alertDialog.show();
		}
	}
	/**
	 * Being an inner class, its getView resolves inflater to the outer adapter's field, and it
	 * inflates a new row for every comment.
	 */
	public class CommentAdapter extends BaseAdapter{
		private  Context context;
		private  LayoutInflater clayoutinInflater;
		private  List<CommentEntity> commentList;
		
		public CommentAdapter(Context context , List<CommentEntity> commentList) {
			this.context = context;
			this.clayoutinInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.commentList = commentList;
		}

		@Override
		public int getCount() {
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
			// Returning false for every position makes comment rows neither clickable nor
			// selectable.
			return false;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentEntity comment = commentList.get(position);
			View v = inflater.inflate(R.layout.dy_item_sub_comment_item,null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);// 昵称
			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);// 评论内容
			
			ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.parseColor("#0089cb"));
			SpannableStringBuilder builder = new SpannableStringBuilder(comment.getNickName()+": "+ comment.getContent());
			// The colour span covers the nickname plus one character, so "abc: hi" colours "abc:"
			// (indices 0 to 4); a null nickname throws here.
			builder.setSpan(nameColor, 0, comment.getNickName().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_name.setText(builder); 
			return v;
		}
		
	}
}
