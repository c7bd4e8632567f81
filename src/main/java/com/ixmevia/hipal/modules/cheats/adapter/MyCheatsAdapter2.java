/*
 * Binds a list of posts (DynamicEntity) to list rows and picks one of four content layouts per row
 * from the post's content type: sport record, text with picture, plain text, or activity/event.
 * getView fills a recycled ViewHolder and runs the type branch. bindControlValue then sets avatar,
 * name, time and like/comment state, and dealOpera wires the avatar, like and comment clicks.
 * Click handlers store the row in the shared index field and reread dy_list at click time. The
 * static isGroupUser flag, shared by every instance, and userFromGroupRole gate the like, comment
 * and activity clicks. The nested CommentAdapter renders each post's replies.
 */
package com.ixmevia.hipal.modules.cheats.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.ixmevia.hipal.modules.cheats.CheatsFragment2;
import com.ixmevia.hipal.modules.cheats.TopicDetailActivity;
import com.ixmevia.hipal.modules.circle.CirlceActivityDetails;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.ixmevia.hipal.modules.circle.view.MyListView;
import com.ixmevia.hipal.modules.event.campaign.CampaignDetail;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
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
 * Implements PopWindowUtils.MyOnClick so the pop helper built in initObject can call
 * popWindowOnClick back on this adapter.
 */
public class MyCheatsAdapter2 extends BaseAdapter implements PopWindowUtils.MyOnClick{
	private Context context;
	private LayoutInflater inflater;
	
	private CheatsFragment2 cheatsFragment;
	private List<DynamicEntity> dy_list;

	private CircleAPI api = null;
	private PopWindowUtils pop;
	private PopupWindow circleDynMore;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * -1 means no row is chosen; report only builds a URL when this is above -1.
	 */
	private int myIndex = -1;
	
	/**
	 * Formats activity start times in the activity and event branches with the pattern set in the
	 * constructor.
	 */
	private SimpleDateFormat sdf;

	/**
	 * groupId is stamped onto the author's UserInfo by the avatar click; groupName is written into
	 * every row's group label.
	 */
	private String groupId = "";
	private String groupName = "";
	private int addindex = 0;

	InputMethodManager imm = null;
	
	// postion 所在列表的位置
	int index = 0;
	/**
	 * Holds the row of the last sport, avatar, like, comment or activity click; getView never
	 * resets it.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Static, so setGroupUser changes it for every adapter instance at once; while false, the
	 * like, comment and activity clicks only show a toast.
	 */
	private static boolean isGroupUser = false;

	public String getUserFromGroupRole() {
		return userFromGroupRole;
	}

	public void setUserFromGroupRole(String userFromGroupRole) {
		this.userFromGroupRole = userFromGroupRole;
	}

	/**
	 * Once isGroupUser is true, the click guards call equals on this value, so it must be set
	 * before any such click; isSystem tests it for ADMIN or SYSTEM.
	 */
	private String userFromGroupRole;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Stores the id that the avatar click later copies into the author's UserInfo.
	 */
	public void getGroupId(String groupId){
		this.groupId = groupId;
	}

	/**
	 * 赋值群组名称
	 * @param groupName
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Leaves every field at its default; getCount, getView and the click paths need the context
	 * and list from the other constructor.
	 */
	public MyCheatsAdapter2(){
		
	}
	
	/**
	 * Keeps the caller's list reference, so changes the owner makes appear after
	 * notifyDataSetChanged; the inflater fetched here is used by getView and by CommentAdapter.
	 */
	public MyCheatsAdapter2(Context context, CheatsFragment2 cheatsFragment, List<DynamicEntity> dy_list ) {
		this.context = context;
		this.cheatsFragment = cheatsFragment;
		this.dy_list = dy_list;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.api = new CircleAPI() ;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initImageUtil();
		initObject();	
	}
	/**
	 * 初始化pop工具类对象
	 */
	private void initObject() {
		// Passes this adapter as the callback, so clicks inside the pop window arrive in
		// popWindowOnClick.
		pop = new PopWindowUtils(this);
	}

	/**
	 * 初始化图片 ImageUtil
	 */
	private void initImageUtil(){
		imageLoader = ImageLoader.getInstance();
    	// Loading, empty-URI and failure images all use the same default drawable; bitmaps are
    	// cached in memory and on disk and scaled to the target view size.
    	options = new DisplayImageOptions.Builder()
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
	@Override
	public int getCount() {
		// Reads the live list size on every call, so dy_list must not be null.
		return dy_list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dy_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever items are inserted or removed.
		return position;
	}

	/**
	 * 绑定二级评论ListView
	 * 
	 * @param mylistview
	 * @param commentList
	 */
	public void initBindAdapter(MyListView mylistview,
			List<CommentEntity> commentList) {
		// A new CommentAdapter is made on every bind and replaces whatever adapter the recycled
		// list view held before.
		CommentAdapter comAdapter = new CommentAdapter(context, commentList);
		mylistview.setAdapter(comAdapter);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The first use of a row inflates it and caches its child views in a ViewHolder tag.
		// Recycled rows reuse that holder, so the branches below must reset any visibility, text
		// or listener a previous post may have left.
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dynamic_list_item, null);
			holder.iv_dy_member = (ImageView) convertView.findViewById(R.id.iv_dy_member);
			holder.tv_dy_groupname = (TextView) convertView.findViewById(R.id.tv_dy_groupname);
			holder.tv_dy_author = (TextView) convertView.findViewById(R.id.tv_dy_author);
			holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
			holder.tv_dy_content = (TextView) convertView.findViewById(R.id.tv_dy_content);
			holder.circle_dynamic_top = (TextView) convertView.findViewById(R.id.circle_dynamic_top);
			
			//运动记录
			holder.layout_sport_record = (LinearLayout) convertView.findViewById(R.id.layout_sport_record);
			holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
			holder.tv_costtime = (TextView) convertView.findViewById(R.id.tv_costtime);
			holder.tv_cali0 = (TextView) convertView.findViewById(R.id.tv_cali0);
			holder.dynamic_record_sport_type = (ImageView) convertView.findViewById(R.id.dynamic_record_sport_type);
			
			//文本
			holder.layout_txt = (LinearLayout) convertView.findViewById(R.id.layout_txt);
			holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
			
			//图片
			holder.layout_txt_image_layout = (LinearLayout) convertView.findViewById(R.id.layout_txt_image_layout);
			holder.ayout_txt_image_list = (MyGridView) convertView.findViewById(R.id.ayout_txt_image_list);
			
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.iv_sign_image = (MyImageView) convertView.findViewById(R.id.iv_sign_image);
			
			//活动
			holder.layout_create_activity_layout = (LinearLayout)convertView.findViewById(R.id.layout_create_activity_layout);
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
			holder.iv_dy_zan_ico = (ImageView) convertView.findViewById(R.id.iv_dy_zan_ico);
			holder.circle_dynamica_comment_bg = (LinearLayout) convertView.findViewById(R.id.circle_dynamica_comment_bg);
			holder.circle_dynamica_line_bg = convertView.findViewById(R.id.circle_dynamica_line_bg);
			holder.circle_dynamic_del_btn = (Button) convertView.findViewById(R.id.circle_dynamic_del_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Each type branch shows its own content layout and hides the other three, because a
		// recycled row may still be showing another type's layout.
		if(dy_list != null && dy_list.size() > 0){
			final DynamicEntity dy = dy_list.get(position);
			String dy_type = dy.getContentType();
			if(Constants.CIRCLE_DYNAMIC_RECORD.equals(dy_type)){
				holder.layout_txt.setVisibility(View.GONE);
				holder.layout_create_activity_layout.setVisibility(View.GONE);
				holder.layout_txt_image_layout.setVisibility(View.GONE);
				holder.layout_sport_record.setVisibility(View.VISIBLE);
				holder.tv_dy_author.setVisibility(View.VISIBLE);
				// A null share text falls back to a fixed line; bindControlValue later sets this
				// view's text again.
				if(dy.getShareContent() != null){
					holder.tv_dy_author.setText(dy.getShareContent());
				}else{
					holder.tv_dy_author.setText("分享了一条运动记录");
				}
				holder.layout_sport_record.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener looks up dy_list by index when clicked, not at bind time,
						// and puts the record's id into the share page URL opened in the web view.
						index =position;
						DynamicEntity dy_item = dy_list.get(index);
		    			//运动记录详情
		    			String url = AppConfig.getDefaultShareUrl()+"/HipalSharePage/shareMySport.html?recordId="+dy_item.getRecordEntity().getRid()+"&showModel=0&showBtn=0";
		    			Intent intent = new Intent(context,CommonWebViewActivity.class);
			    		intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
			    		intent.putExtra(CommonWebViewActivity.URL_KEY, url);
			    		context.startActivity( intent );
					}
				});
				//运动
				switch(dy.getRecordEntity().getSportType()){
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
				//运动的数据
				double kilo = dy.getRecordEntity().getMileage()/1000.0;
				String kiloval = Constants.df2.format(kilo);
				holder.tv_kilo.setText(kiloval);
				String time = SportUtils.getTimeCostString(dy.getRecordEntity().getTimeCost());
				holder.tv_costtime.setText(time);
				String strk = Constants.df0.format(dy.getRecordEntity().getCalorie());
				holder.tv_cali0.setText(strk);
			}else if(Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(dy_type)){
				holder.layout_txt_image_layout.setVisibility(View.VISIBLE);
				holder.layout_txt.setVisibility(View.GONE);
				holder.layout_create_activity_layout.setVisibility(View.GONE);
				holder.layout_sport_record.setVisibility(View.GONE);
				holder.tv_dy_author.setVisibility(View.VISIBLE);
				if(dy.getShareContent() != null){
					holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
				}else{
					holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
				}
				// The cast needs getPicture to return an ArrayList or null.
				ArrayList<String> picture = (ArrayList<String>) dy.getPicture();
				final List<ImageItemEntity> images =  new ArrayList<ImageItemEntity>() ;
				if(picture != null && picture.size() > 0 ){
					for(int i = 0 ; i < picture.size(); i++){
						images.add(new ImageItemEntity(picture.get(i),false ));
					}
				}
				// Only the first picture is loaded into iv_sign_image, with a size suffix added to
				// its path.
				if(images != null && images.size() > 0){
					imageLoader.displayImage(images.get(0).getPath()+"@480w_270h_1e_1c.png", holder.iv_sign_image, options);
				}
				// tempList holds at most the first picture, so the browser gets a one-item list,
				// or an empty one when the post has no picture.
				final ArrayList<String> tempList = new ArrayList<String>(); 
				if(picture != null && picture.size() > 0){
					tempList.add(picture.get(0));
				}
				// Inside this listener, position is the grid item's own position, which hides the
				// row position of getView.
				holder.ayout_txt_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						Intent intent = new Intent(context, ImageBrowseActivity.class);
						intent.putStringArrayListExtra("imagePaths", tempList);
						intent.putExtra("Tag", Constants.REMOTE);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
				// Opens the same browser with tempList; here position is the row position captured
				// by getView.
				holder.iv_sign_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ImageBrowseActivity.class);
						intent.putStringArrayListExtra("imagePaths", tempList);
						intent.putExtra("Tag", Constants.REMOTE);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
				if(dy.getShareContent() != null){
					SpannableString ss = new SpannableString(dy.getShareContent()); // 定义需要Span的文字
					Pattern pattern = Pattern.compile( "https?://[0-9A-Za-z:/\\-_#?=.]*",
							Pattern.CASE_INSENSITIVE); // 正则表达式
					Matcher m = pattern.matcher(ss); 
					StringBuffer sb = new StringBuffer(); 
					int startPoint = 0; 
					int endPoint; 
					// find(startPoint) resumes at the end of the last hit, so matches never
					// overlap; the span starts at end minus the hit's length, which is the hit's
					// start.
					while (m.find(startPoint)) {
						endPoint = m.end(); 
						String hit = m.group(); 
						// sb keeps only the first hit. The row click opens that link.
						if (sb.length() == 0) sb.append(hit);
						ClickableSpan clickSpan = new NoLineClickSpan(context,hit,"分享");
						ss.setSpan(clickSpan, endPoint - hit.length(),endPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
						startPoint = endPoint; 
					}
					holder.tv_text.setText(ss); 
					holder.tv_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(sb.toString().contains("http://")){
								Intent intent = new Intent(context,CommonWebViewActivity.class);
								intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
								intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString() );
								context.startActivity(intent);
							}
						}
					});
				}else{
					// Text and listener are cleared so a recycled row shows neither the previous
					// post's text nor its link.
					holder.tv_text.setText("");
					holder.tv_text.setOnClickListener(null);
				}
			}else if(Constants.CIRCLE_DYNAMIC_TEXT.equals(dy_type)){
				// Uses the same link handling as the picture branch, but writes into tv_txt and
				// hides the author line.
				holder.layout_txt.setVisibility(View.VISIBLE);
				holder.layout_create_activity_layout.setVisibility(View.GONE);
				holder.layout_sport_record.setVisibility(View.GONE);
				holder.layout_txt_image_layout.setVisibility(View.GONE);
				holder.tv_dy_author.setVisibility(View.GONE);
				if(dy.getShareContent() != null){
					SpannableString ss = new SpannableString(dy.getShareContent()); // 定义需要Span的文字
					Pattern pattern = Pattern.compile( "https?://[0-9A-Za-z:/\\-_#?=.]*",
							Pattern.CASE_INSENSITIVE); // 正则表达式
					Matcher m = pattern.matcher(ss); 
					StringBuffer sb = new StringBuffer(); 
					int startPoint = 0; 
					int endPoint; 
					while (m.find(startPoint)) {
						endPoint = m.end(); 
						String hit = m.group(); 
						if (sb.length() == 0) sb.append(hit);
						ClickableSpan clickSpan = new NoLineClickSpan(context,hit,"分享");
						ss.setSpan(clickSpan, endPoint - hit.length(),endPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
						startPoint = endPoint; 
					}
					holder.tv_txt.setText(ss); 
					holder.tv_txt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(sb.toString().contains("http://")){
								Intent intent = new Intent(context,CommonWebViewActivity.class);
								intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
								intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
								context.startActivity(intent);
							}
						}
					});
				}else{
					holder.tv_txt.setText("");
					holder.tv_txt.setOnClickListener(null);
				}
			}else if(Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(dy_type)){
				holder.layout_create_activity_layout.setVisibility(View.VISIBLE);
				holder.layout_txt.setVisibility(View.GONE);
				holder.layout_sport_record.setVisibility(View.GONE);
				holder.layout_txt_image_layout.setVisibility(View.GONE);
				holder.tv_dy_author.setVisibility(View.VISIBLE);
				holder.tv_dy_author.setText("创建了一个活动");
				ActivityEntity activityEntity = dy.getActivityEntity();
				holder.layout_create_activity_title.setText(activityEntity.getActivityName());
				holder.activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
				holder.activity_location_tv.setText(activityEntity.getRallyPoint());
				holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
				holder.layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only group members whose role is not PENDING_AUDIT reach the detail
						// screen; anyone else gets a toast.
						if(isGroupUser&&!userFromGroupRole.equals("PENDING_AUDIT")){
						index =position;
						DynamicEntity dy_item = dy_list.get(index);
					// 进入活动详情activity
						ArrayList<CommentEntity> commentList = (ArrayList<CommentEntity>) dy_item.getCommentList();
						Intent intent = new Intent(context, CirlceActivityDetails.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("activityEntity",dy_item.getActivityEntity());
						bundle.putStringArrayList("ImageUrlList",(ArrayList<String>) dy_item.getPicture());
						bundle.putInt("TopicId", dy_item.getTopicId());
						// The author's user id must be a numeric string, or Integer.parseInt
						// throws.
						bundle.putInt("Author_uid",Integer.parseInt(dy_item.getUserinfo().getUserId()));
						intent.putExtra("CommentList",commentList);
						intent.putExtras( bundle);
						context.startActivity(intent);
						}else{
							Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}else if(Constants.CIRCLE_DYNAMIC_EVENT.equals(dy_type)){
				// Uses the same layout and guard as activity notices, but opens CampaignDetail and
				// passes only the entity, under the key ActivityEntity with a capital A.
				holder.layout_create_activity_layout.setVisibility(View.VISIBLE);
				holder.layout_txt.setVisibility(View.GONE);
				holder.layout_sport_record.setVisibility(View.GONE);
				holder.layout_txt_image_layout.setVisibility(View.GONE);
				holder.tv_dy_author.setVisibility(View.VISIBLE);
				holder.tv_dy_author.setText("创建了一个活动");
				ActivityEntity activityEntity = dy.getActivityEntity();
				holder.layout_create_activity_title.setText(activityEntity.getActivityName());
				holder.activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
				holder.activity_location_tv.setText(activityEntity.getRallyPoint());
				holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
				holder.layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isGroupUser&&!userFromGroupRole.equals("PENDING_AUDIT")){
						index =position;
						DynamicEntity dy_item = dy_list.get(index);
						Intent intent = new Intent(context, CampaignDetail.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("ActivityEntity", dy_item.getActivityEntity());
						intent.putExtras(bundle);
						context.startActivity(intent);
						}else{
							Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}
			// Runs after the type branch, so its nickname replaces the text the branch put in
			// tv_dy_author, while the visibility the branch chose stays.
			bindControlValue(holder.iv_dy_member,
					holder.tv_dy_groupname,
					holder.tv_dy_author,
					holder.publish_time,
					holder.layout_like,
					holder.tv_dy_likecount,
					holder.layout_dy_comment_listview,
					holder.iv_dy_zan,
					dy,
					holder.iv_dy_zan_ico,
					holder.circle_dynamica_comment_bg,
					holder.circle_dynamica_line_bg);
			
			// The reply adapter is rebound only when replies exist; bindControlValue hides the
			// reply container when there are none.
			if(dy.getCommentList() != null && dy.getCommentList().size() > 0){
				initBindAdapter(holder.sub_dy_comment_listvie, dy.getCommentList());
			}
			// Listeners are set again on every bind, so those on a recycled row refer to the
			// current position.
			dealOpera(position,
					holder.iv_dy_member,
					 holder.iv_dy_zan,  holder.iv_dy_comment,
					holder.circle_dynamic_del_btn);
		}
		if(convertView == null){
			convertView = new View(context);
		}
		return convertView;
	}
	/**
	 * 判断是否为当前登录用户发布的动态
	 * @param dy
	 * @return
	 */
	private boolean isMyDyn(DynamicEntity dy){
		// Ids are compared as ints, so "007" equals "7"; a null user or an id that does not parse
		// is caught and gives false.
		boolean flag = false;
		try {
			flag = Integer.parseInt(dy.getUserinfo().getUserId()) == Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId());
		} catch (Exception e) {
		}
		return flag;
	}
	
	/**
	 * 是否系统员，系统号团
	 * @return
	 */
	private boolean isSystem(){
		// The literal comes first, so a null role gives false rather than throwing.
		return "ADMIN".equals(userFromGroupRole) || "SYSTEM".equals(userFromGroupRole);
	}
	/**
	 * @param iv_dy_member
	 * @param tv_dy_groupname
	 * @param tv_dy_author
	 * @param publish_time
	 * @param layout_like
	 * @param tv_dy_likecount
	 * @param layout_dy_comment_listview
	 * @param iv_dy_zan
	 * @param dy
	 * @param iv_dy_zan_ico
	 * @param circle_dynamica_comment_bg
	 * @param circle_dynamica_line_bg
	 */
	private void bindControlValue(ImageView iv_dy_member,
			TextView tv_dy_groupname, TextView tv_dy_author,
			TextView publish_time,
			LinearLayout layout_like, TextView tv_dy_likecount,
			LinearLayout layout_dy_comment_listview,
			LinearLayout iv_dy_zan,  DynamicEntity dy, ImageView iv_dy_zan_ico, LinearLayout circle_dynamica_comment_bg,View circle_dynamica_line_bg) {
		// 绑定头像
		if (dy.getUserinfo().getLogoUrl() != null && !"".equals(dy.getUserinfo().getLogoUrl())) {
			// 使用Universal-Image-Loader加载图片
			imageLoader.displayImage(dy.getUserinfo().getLogoUrl().trim() + "@68w_68h.png",
					iv_dy_member, options);
		}
		tv_dy_author.setText(dy.getUserinfo().getNickName());
		tv_dy_groupname.setText(groupName);

	 			// 点赞与回复
	 			if (dy.getNum_of_likes() == 0
	 					&& (dy.getCommentList() != null && dy.getCommentList().size() == 0)) {
	 				circle_dynamica_comment_bg.setVisibility(View.GONE);
	 			} else {
	 				circle_dynamica_comment_bg.setVisibility(View.VISIBLE);
	 				// 绑定点赞数据
	 				if (dy.getNum_of_likes() == 0) {
	 					layout_like.setVisibility(View.GONE);
	 				} else {
	 					layout_like.setVisibility(View.VISIBLE);
	 					// 赋值 赞
	 					tv_dy_likecount.setText(dy.getNum_of_likes() + " 次赞");
	 				}
	 				// 绑定回复评论数据
	 				if(dy.getCommentList() != null){
	 					if(dy.getCommentList().size() == 0){
	 						layout_dy_comment_listview.setVisibility(View.GONE);
	 					}else{
	 						layout_dy_comment_listview.setVisibility(View.VISIBLE);
	 					}
	 				}else{
	 					layout_dy_comment_listview.setVisibility(View.GONE);
	 				}

	 				// The divider appears only when both likes and replies are present.
	 				if( (dy.getNum_of_likes() > 0 && dy.getCommentList() != null && dy.getCommentList().size() > 0) ){
	 					circle_dynamica_line_bg.setVisibility(View.VISIBLE);
	 				}else{
	 					circle_dynamica_line_bg.setVisibility(View.GONE);
	 				}
	 			}

		// When the post's day, from DateTimeUtils.covertData, equals getCurrentTime2, the
		// convertTimeStamp form is shown. Otherwise the text before the first space of createTime
		// is shown. Both helpers receive timeStamp divided by 1000, as a string.
		if (dy.getCreateTime() != null && !"".equals(dy.getCreateTime())) {
			long timeStamp = DateTimeUtils.convertTampStap(dy.getCreateTime());
			String nowdate = DateTimeUtils.getCurrentTime2();
			String date1 = DateTimeUtils.covertData(timeStamp / 1000 + "");
			String ss = dy.getCreateTime().split(" ")[0];
			if (date1.equals(nowdate)) {
				String s = DateTimeUtils.convertTimeStamp(timeStamp / 1000
						+ "");
				publish_time.setText(s);
			} else {
				publish_time.setText(ss);
			}
		}

		// 点赞与否？
		if (dy.isLike()) {
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan_click);
		} else {
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan);
		}
	
	}

	/**
	 * 处理其它的按钮事件
	 * 
	 * @param position
	 * @param iv_dy_member
	 * @param iv_dy_zan
	 * @param iv_dy_comment
	 * @param tv_deldynamic
	 */
	private void dealOpera(final int position,ImageView iv_dy_member,
			 LinearLayout iv_dy_zan,
			LinearLayout iv_dy_comment,
			final Button tv_deldynamic) {
		// Stamps the adapter's groupId onto the author's UserInfo, then passes it with moduleType
		// FRIEND.
		iv_dy_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index =position;
				DynamicEntity dy_item = dy_list.get(index);
				Intent userIntent = new Intent(context, UserDetailActivity.class);
				UserInfo usinfo = dy_item.getUserinfo();
				usinfo.setGroupId(groupId);
				userIntent.putExtra("userinfo", usinfo);
				userIntent.putExtra("moduleType", "FRIEND");
				context.startActivity(userIntent);
			}
		});
		
		iv_dy_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For members not pending audit, the click checks whether the post's author id
				// equals the logged-in user's id and shows a toast if so; both ids must parse as
				// ints.
				if(isGroupUser&&!userFromGroupRole.equals("PENDING_AUDIT")){
				// 赞
				index =position;
				setIndex(index);
				DynamicEntity dy_item = dy_list.get(index);
				if(Integer.parseInt(dy_item.getUserinfo().getUserId()) == Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId())){
					ToastUtils.ShowTextToastShort(context, "不能给自己点赞喔");
				}
				}else{
					Toast.makeText(context, "您不是号团成员，不能点赞", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		iv_dy_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 回复评论 进入话题详情activity
				index =position;
				// index is stored before the guard, so it changes even when the toast is shown;
				// the detail screen receives the entity, a from tag and the index as a string.
				if(isGroupUser&&!userFromGroupRole.equals("PENDING_AUDIT")){
				if( index >= 0){
				DynamicEntity dy_item = dy_list.get(index);
				Intent intent = new Intent(context, TopicDetailActivity.class);
				intent.putExtra("dynamicEntity", dy_item);
				intent.putExtra("from", "cheatsFragment");
				intent.putExtra("index", index+"");
				
				context.startActivity(intent);
				}
				}else{
					Toast.makeText(context, "您不是号团成员，不能评论", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	
	/**
	 * 提示对话框
	 * 
	 * @return
	 */
	private AlertDialog.Builder getAlertDialog(String title, String meg,
			String negText, String posText, DialogInterface.OnClickListener listener) {
		// The negative button has no listener, so it only closes the dialog; the caller gets the
		// builder back and must call show() on it.
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText, listener);
		return ab;
	}
	
	/**
	 * Because the field is static, this holds for all adapters until it is set again.
	 */
	public static void setGroupUser(boolean is){
		isGroupUser = is;
	}
	
	@Override
	public void popWindowOnClick(View v) {
		// The pop window is dismissed after any click, whether or not it hit the report button.
		switch (v.getId()) {
			case R.id.circle_dy_item_report_btn:
				report();
				break;
		}
		if (circleDynMore != null) {
			circleDynMore.dismiss();
		}
	}
	
	/**
	 * 举报
	 */
	private void report(){
		// Builds a tip-off URL from the chosen post's topic id, Constants.ACTIVITY_REPORT and
		// Constants.uid, and opens it in the web view with the report title string.
		if(myIndex > -1){
			String basePath = AppConfig.getDefaultCircleUrl();
			DynamicEntity dy_item = dy_list.get(myIndex);
			int topicId = dy_item.getTopicId();
			String url = basePath + "/accusiation/accuAction!tipOff?linkId="+topicId+"&functionType="+Constants.ACTIVITY_REPORT+"&whistleblower="+Constants.uid;
			Intent intent = new Intent(context,CommonWebViewActivity.class);
    		intent.putExtra(CommonWebViewActivity.TITLE_KEY,context.getResources().getString(R.string.about_hipal_report));
    		intent.putExtra(CommonWebViewActivity.URL_KEY, url );
    		context.startActivity( intent );
		}
	}
	
	/**
	 * 二级评论ListView
	 * 
	 */
	public class CommentAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater clayoutinInflater;
		private List<CommentEntity> commentList;

		/**
		 * Keeps the given reply list reference; getCount and getView read it live, so it must not
		 * be null.
		 */
		public CommentAdapter(Context context, List<CommentEntity> commentList) {
			this.context = context;
			this.clayoutinInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CommentEntity comment = commentList.get(position);
			// Inflates a new row on every call with the outer adapter's inflater and does not
			// reuse convertView.
			View v = inflater.inflate(R.layout.dy_item_sub_comment_item, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			/** 对评论者名字着色 */
			ForegroundColorSpan nameColor = new ForegroundColorSpan(
					Color.parseColor("#0089cb"));
			SpannableStringBuilder builder = new SpannableStringBuilder(comment.getNickName() + ": " + comment.getContent());
			// The colour covers the name plus one character, the colon: for "Amy: hi" the span
			// runs from 0 to 4 and colours "Amy:". The nickname must not be null.
			builder.setSpan(nameColor, 0, comment.getNickName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_name.setText(builder);
			
			return v;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false disables every reply row, so taps on replies are not delivered as
			// item clicks.
			return false;
		}

	}

	/**
	 * Holds the child views of one row, kept in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_dy_member;
		TextView tv_dy_groupname;
		TextView tv_dy_author;
		TextView tv_dy_content;
		TextView publish_time;
		LinearLayout layout_like;
		TextView tv_dy_likecount;
		MyListView sub_dy_comment_listvie;
		LinearLayout layout_dy_comment_listview;
		LinearLayout iv_dy_zan;
		LinearLayout iv_dy_comment;
		ImageView iv_dy_zan_ico;
		LinearLayout circle_dynamica_comment_bg;
		View circle_dynamica_line_bg;
		Button circle_dynamic_del_btn;
		TextView circle_dynamic_top;
		
		//运动
		LinearLayout layout_sport_record,layout_txt,layout_txt_image_layout;
		TextView tv_kilo,tv_costtime,tv_cali0,tv_txt;
		ImageView dynamic_record_sport_type;
		
		//文本 图片 文本转图片
		TextView tv_text;
		MyImageView iv_sign_image;
		MyGridView ayout_txt_image_list;
		
		LinearLayout layout_create_activity_layout;
		TextView layout_create_activity_title,activity_start_time_tv,activity_location_tv,activit_number_count_tv;
	}
}
