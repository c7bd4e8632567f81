/*
 * Adapter that turns a list of DynamicEntity posts into rows for a list view and routes taps to
 * detail, web and profile screens. getView inflates a row, fills one of four sections (sport
 * record, text with picture, plain text, or activity card) chosen by the post's content type, then
 * fills the shared header through bindControlValue and the avatar tap through dealOpera. Click
 * listeners capture the row position and read dy_list again when tapped, so the list must not
 * shrink between drawing and tapping. isGroupUser is static and shared by every instance.
 * userFromGroupRole, groupId and groupList come from setters and should be set before rows are
 * drawn or tapped.
 */
package com.ixmevia.hipal.modules.cheats.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.ixmevia.hipal.modules.circle.CirlceActivityDetails;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.ixmevia.hipal.modules.event.campaign.CampaignDetail;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.PopWindowUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyProblemAdapter  extends BaseAdapter  implements PopWindowUtils.MyOnClick {
	private Context context;
	private List<DynamicEntity> dy_list;
	private LayoutInflater inflater;
	private CircleAPI api = null;
	private PopWindowUtils pop;
	/**
	 * Row used by report(); it gates reporting and stays -1 until something assigns it.
	 */
	private int myIndex = -1;
	private PopupWindow circleDynMore;
	/**
	 * Static, so one setGroupUser call affects the activity-card taps of every adapter instance.
	 */
	private static boolean isGroupUser = false;
	private String userFromGroupRole;
	private String groupId = "";
	private String groupName = "";
	private SimpleDateFormat sdf;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<Map<String, Object>> groupList;
	public String getUserFromGroupRole() {
		return userFromGroupRole;
	}

	public void setUserFromGroupRole(String userFromGroupRole) {
		this.userFromGroupRole = userFromGroupRole;
	}
	/**
	 * Acts as a setter despite its name: stores the group id that dealOpera later writes into the
	 * tapped author's UserInfo.
	 */
	public void getGroupId(String groupId){
		this.groupId = groupId;
		
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	

	/**
	 * Each map must hold non-null "groupId" and "groupName" entries, because bindControlValue
	 * calls toString on both.
	 */
	public void setGroupList(List<Map<String, Object>> groupList) {
		this.groupList = groupList;
	}
	/**
	 * Leaves context, list and inflater null, so getCount returns 0 and nothing else that needs
	 * them can run.
	 */
	public MyProblemAdapter(){
	}
	public MyProblemAdapter(Context context,
			List<DynamicEntity> dy_list) {
		this.context = context;
		this.dy_list = dy_list;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		api = new CircleAPI();
		// Pattern used to show an activity's start time on activity cards.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initImageUtil();
		initObject();
	}
	private void initObject() {
		pop = new PopWindowUtils(this);
	}
	/**
	 * 初始化图片加载工具类信息
	 */
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure images are the same drawable, and images are cached in
		// memory and on disk; both avatars and post pictures use these options.
		options = new DisplayImageOptions.Builder()
				.showStubImage(
						R.drawable.default_male720) 
				.showImageForEmptyUri(
						R.drawable.default_male720) 
				.showImageOnFail(R.drawable.default_male720) 
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(
						ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return dy_list != null ? dy_list.size() : 0;
	}

	@Override
	public DynamicEntity getItem(int position) {
		// Out-of-range positions return null, and getView then skips all binding for that row.
		if (position < 0 || position >= dy_list.size()) {
			return null;
		} else {
			return dy_list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a new row are inflated on every call, so no state carries over from a
		// previous row.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.cheats_myproblem_item, null);
		holder.iv_dy_member = (ImageView) convertView.findViewById(R.id.iv_dy_member);
		holder.tv_dy_groupname = (TextView) convertView.findViewById(R.id.tv_dy_groupname);
		holder.tv_dy_author = (TextView) convertView.findViewById(R.id.tv_dy_author);
		holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
		holder.tv_dy_content = (TextView) convertView
				.findViewById(R.id.tv_dy_content);
		holder.circle_dynamic_top = (TextView) convertView
				.findViewById(R.id.circle_dynamic_top);
		holder.layout_sport_record = (LinearLayout) convertView
				.findViewById(R.id.layout_sport_record);
		holder.tv_kilo = (TextView) convertView
				.findViewById(R.id.tv_kilo);
		holder.tv_costtime = (TextView) convertView
				.findViewById(R.id.tv_costtime);
		holder.tv_cali0 = (TextView) convertView
				.findViewById(R.id.tv_cali0);
		holder.dynamic_record_sport_type = (ImageView) convertView
				.findViewById(R.id.dynamic_record_sport_type);
		holder.layout_txt = (LinearLayout) convertView
				.findViewById(R.id.layout_txt);
		holder.tv_txt = (TextView) convertView
				.findViewById(R.id.tv_txt);
		holder.layout_txt_image_layout = (LinearLayout) convertView
				.findViewById(R.id.layout_txt_image_layout);
		holder.ayout_txt_image_list = (MyGridView) convertView
				.findViewById(R.id.ayout_txt_image_list);
		
		holder.tv_text = (TextView) convertView
				.findViewById(R.id.tv_text);
		holder.iv_sign_image = (MyImageView) convertView
				.findViewById(R.id.iv_sign_image);
		holder.layout_create_activity_layout = (LinearLayout) convertView
				.findViewById(R.id.layout_create_activity_layout);
		holder.layout_create_activity_title = (TextView) convertView
				.findViewById(R.id.layout_create_activity_title);
		holder.activity_start_time_tv = (TextView) convertView
				.findViewById(R.id.activity_start_time_tv);
		holder.activity_location_tv = (TextView) convertView
				.findViewById(R.id.activity_location_tv);
		holder.activit_number_count_tv = (TextView) convertView
				.findViewById(R.id.activit_number_count_tv);
		holder.tv_scan_count = (TextView) convertView.findViewById(R.id.tv_scan_count);
		holder.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count);
		convertView.setTag(holder);
		DynamicEntity dy = getItem(position);
		
		if(dy != null){
			// Exactly one section is made visible per known content type. An unknown type leaves
			// the layout's default visibility but still gets the header binding below.
			String dy_type = dy.getContentType();
			//分享运动记录
			if (Constants.CIRCLE_DYNAMIC_RECORD.equals(dy_type)) {
				holder.layout_txt.setVisibility(View.GONE);
				holder.layout_create_activity_layout.setVisibility(View.GONE);
				holder.layout_txt_image_layout.setVisibility(View.GONE);
				holder.layout_sport_record.setVisibility(View.VISIBLE);
				holder.tv_dy_author.setVisibility(View.VISIBLE);
				// A post with no share content falls back to a fixed caption. bindControlValue
				// later overwrites this text with the nickname.
				if(dy.getShareContent() != null){
					holder.tv_dy_author.setText(dy.getShareContent());
				}else{
					holder.tv_dy_author.setText("分享了一条运动记录");
				}
				holder.layout_sport_record.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// index is read when the tap happens, so if the list has changed since the
						// row was drawn, the tap opens whatever post now sits at this position.
						index = position;
						DynamicEntity dy_item = dy_list.get(index);
						String url = AppConfig.getDefaultShareUrl()
								+ "/HipalSharePage/shareMySport.html?recordId=" + dy_item.getRecordEntity().getRid() +"&showModel=0&showBtn=0";
						Intent intent = new Intent(context, CommonWebViewActivity.class);
						intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
						intent.putExtra(CommonWebViewActivity.URL_KEY, url);
						context.startActivity(intent);
						
					}
				});
				// Types 1 and 3 share the walking icon. Any other value keeps the layout's default
				// image.
				switch(dy.getRecordEntity().getSportType()) {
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
				// Mileage is divided by 1000.0 before formatting, so 5230 becomes 5.23 before df2
				// formats it.
				String kiloval = Constants.df2.format(dy.getRecordEntity().getMileage() / 1000.0);
				holder.tv_kilo.setText(kiloval);
				String time = SportUtils.getTimeCostString(dy.getRecordEntity().getTimeCost());
				holder.tv_costtime.setText(time);
				String strk = Constants.df0.format(dy.getRecordEntity().getCalorie());
				holder.tv_cali0.setText(strk);
				
			}else if (Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(dy_type)) {
				holder.layout_txt_image_layout.setVisibility(View.VISIBLE);
				
				holder.layout_txt.setVisibility(View.GONE);
				holder.layout_create_activity_layout.setVisibility(View.GONE);
				holder.layout_sport_record.setVisibility(View.GONE);
				holder.tv_dy_author.setVisibility(View.VISIBLE);
				// Both branches set the nickname, so share content does not change the author line
				// here.
				if(dy.getShareContent() != null){
					
					holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
				}else{
					holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
				}
				// The cast requires getPicture to return an ArrayList or null; any other List type
				// throws ClassCastException.
				final ArrayList<String> picture = (ArrayList<String>) dy.getPicture();
				List<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
				if (picture != null && picture.size() > 0) {
					for (int i = 0; i < picture.size(); i++) {
						images.add(new ImageItemEntity(picture.get(i), false));
					}

				}
				// images is never null at this point. Only the first picture is loaded into
				// iv_sign_image, with a size suffix added to its path.
				if (images != null && images.size() > 0) {
					imageLoader.displayImage(images.get(0).getPath()
							+ "@480w_270h_1e_1c.png", holder.iv_sign_image, options);
				}
				// A grid tap sends the whole picture list and the tapped index, so the browser
				// opens at that image.
				holder.ayout_txt_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
							Intent intent = new Intent(context,
									ImageBrowseActivity.class);
							intent.putStringArrayListExtra("imagePaths", picture);
							intent.putExtra("Tag", Constants.REMOTE);
							intent.putExtra("position", position);
							context.startActivity(intent);
						}

				});
				if(dy.getShareContent() != null){
					SpannableString ss = new SpannableString(dy.getShareContent());
					Pattern pattern = Pattern
							.compile(
									"https?://[-0-9A-Za-z:/_#?=.&]*",
									Pattern.CASE_INSENSITIVE);
					Matcher m = pattern.matcher(ss);
					//creating clickable link
					int startPoint = 0;
					int hits = 0;
					final StringBuffer  sb = new StringBuffer();
					while (m.find(startPoint)) {
						int endPoint = m.end();//get the last index of matched string
		                final String hit= m.group();
		                // sb collects all hits back to back with no separator; a tap on the text
		                // view itself opens it only when there is exactly one hit.
		                sb.append(hit);
		                hits++;
		                ClickableSpan clickSpan = new NoLineClickSpan(context, hit, "分享");
		                // The span start is endPoint minus the hit length, which equals m.start()
		                // because the hit is the whole match.
		                ss.setSpan(clickSpan, endPoint-hit.length(), endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		                startPoint = endPoint;
					}
					holder.tv_text.setText(ss);
					if (hits == 1) holder.tv_text.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, CommonWebViewActivity.class);
							intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
							intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
							context.startActivity(intent);
							
						}
					});
					else holder.tv_text.setOnClickListener(null);
				}
				
			}else if (Constants.CIRCLE_DYNAMIC_TEXT.equals(dy_type)) {
				// holder was created at the top of getView, so this check always passes.
				if (holder != null) {
					holder.layout_txt.setVisibility(View.VISIBLE);
					holder.layout_create_activity_layout.setVisibility(View.GONE);
					holder.layout_sport_record.setVisibility(View.GONE);
					holder.layout_txt_image_layout.setVisibility(View.GONE);
					holder.tv_dy_author.setVisibility(View.VISIBLE);
					// Same link scan as the text-with-picture branch, but applied to tv_txt. A
					// post with null share content leaves tv_txt untouched.
					if(dy.getShareContent() != null){
						SpannableString ss = new SpannableString(dy.getShareContent());
						Pattern pattern = Pattern
								.compile(
										"https?://[-0-9A-Za-z:/_#?=.&]*",
										Pattern.CASE_INSENSITIVE);
						Matcher m = pattern.matcher(ss);
						//creating clickable link
						int startPoint = 0;
						int hits = 0;
						final StringBuffer  sb = new StringBuffer();
						while (m.find(startPoint)) {
							int endPoint = m.end();
			                final String hit= m.group();
			                sb.append(hit);
			                hits++;
			                ClickableSpan clickSpan = new NoLineClickSpan(context, hit, "分享");
			                ss.setSpan(clickSpan, endPoint-hit.length(), endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			                startPoint = endPoint;
						}
						holder.tv_txt.setText(ss);
						if (hits == 1) holder.tv_txt.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, CommonWebViewActivity.class);
								intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
								intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
								context.startActivity(intent);
								
							}
						});
						else holder.tv_txt.setOnClickListener(null);
					}
				}
			}
			else if (Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(dy_type)) {
					holder.layout_create_activity_layout.setVisibility(View.VISIBLE);
					holder.layout_txt.setVisibility(View.GONE);
					holder.layout_sport_record.setVisibility(View.GONE);
					holder.layout_txt_image_layout.setVisibility(View.GONE);
					holder.tv_dy_author.setVisibility(View.VISIBLE);
					holder.tv_dy_author.setText("创建了一个活动");
					// getActivityEntity, getStartTime and getUserInfoList must be non-null here.
					// The count shown is the number of users in the list.
					ActivityEntity activityEntity = dy.getActivityEntity();
					holder.layout_create_activity_title.setText(activityEntity.getActivityName());
					holder.activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
					holder.activity_location_tv.setText(activityEntity.getRallyPoint());
					holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
					holder.layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Requires group membership set through setGroupUser and a role other
							// than "PENDING_AUDIT". userFromGroupRole must be non-null when
							// isGroupUser is true, because equals is called on it.
							if (isGroupUser && !userFromGroupRole.equals("PENDING_AUDIT")) {
									index = position;
									DynamicEntity dy_item = dy_list.get(index);
									ArrayList<CommentEntity> commentList = (ArrayList<CommentEntity>) dy_item.getCommentList();
									Intent intent = new Intent(context, CirlceActivityDetails.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("activityEntity", dy_item.getActivityEntity());
									bundle.putStringArrayList("ImageUrlList", (ArrayList<String>) dy_item.getPicture());
									bundle.putInt("TopicId", dy_item.getTopicId());
									// The author's user id must parse as an int, or the tap throws
									// NumberFormatException before the detail screen starts.
									bundle.putInt("Author_uid", Integer.parseInt(dy_item.getUserinfo().getUserId()));
									intent.putExtra("CommentList", commentList);
									intent.putExtras(bundle);
									context.startActivity(intent);
							}else{
								Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
							}
							}
					});
				}else if(Constants.CIRCLE_DYNAMIC_EVENT.equals(dy_type)){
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
							// Same membership rule as activity-notice cards, but it opens the
							// campaign screen with only the activity entity.
							if (isGroupUser && !userFromGroupRole.equals("PENDING_AUDIT")) {
									index = position;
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
					// For this type the caller receives a blank View, not the bound row, and the
					// header binding below is skipped.
					return new View(context);
				}
			// Runs for every non-null post that reaches this point, and replaces the author line
			// set above with the user's nickname.
			bindControlValue(holder.iv_dy_member,
					holder.tv_dy_groupname,
					holder.tv_dy_author, holder.publish_time,holder.tv_scan_count,holder.tv_reply_count,dy);
				dealOpera(position, holder.iv_dy_member);
  
		}
		return convertView;
	}
	/**
	 * Compares the post author's numeric id with the logged-in user's. Any failure, such as a null
	 * user or a non-numeric id, is swallowed and gives false.
	 */
	private boolean isMyDyn(DynamicEntity dy) {
		boolean isMe = false;
		try {
			if (Integer.parseInt(dy.getUserinfo().getUserId()) == Integer
					.parseInt(MyApplication.getInstance().getLoginUserInfo()
							.getUserId())) {
				isMe = true;
			}
		} catch (Exception e) {
		}
		return isMe;
	}

	/**
	 * True only for the "ADMIN" or "SYSTEM" roles. A null role gives false.
	 */
	private boolean isSystem() {
		// 管理员和系统
		if ("ADMIN".equals(userFromGroupRole)
				|| "SYSTEM".equals(userFromGroupRole)) {
			return true;
		}
		return false;
	}
	private void bindControlValue(ImageView iv_dy_member,
			TextView tv_dy_groupname,
			TextView tv_dy_author,TextView publish_time,  TextView tv_scan_count, TextView tv_reply_count, DynamicEntity dy) {
		// The avatar is skipped for a null or exactly empty URL; the URL is trimmed before the size
		// suffix is added.
		if(dy.getUserinfo().getLogoUrl() != null && !"".equals(dy.getUserinfo().getLogoUrl())){
			imageLoader.displayImage(dy.getUserinfo().getLogoUrl().trim() + "@68w_68h.png",
					iv_dy_member, options);
		}
		
		 // The loop does not stop at the first match, so the last entry whose groupId equals the
		 // post's topic type id sets the name. With no match, the label keeps its previous text.
		 // getTopicTypeId must be non-null.
		 if(groupList!= null && groupList.size() > 0){
			 for(int i = 0; i < groupList.size(); i ++){
				 String groupId = groupList.get(i).get("groupId").toString();
				 String name = groupList.get(i).get("groupName").toString();
				 if(dy.getTopicTypeId().equals(groupId)){
					 tv_dy_groupname.setText(name);
				 }
			 }
		 }
		 
		tv_dy_author.setText(dy.getUserinfo().getNickName());
		// Counts are wrapped in parentheses, for example 7 likes shows as "(7)".
		tv_scan_count.setText("("+dy.getNum_of_likes()+")");
		tv_reply_count.setText("("+dy.getNum_of_comments()+")");
		// The timestamp divided by 1000 is formatted as a date. If that date equals the current
		// date string, a time-style string is shown; otherwise the text of createTime before its
		// first space is shown.
		if(dy.getCreateTime() != null && !"".equals(dy.getCreateTime())){
			long str = DateTimeUtils.convertTampStap(dy.getCreateTime());
			String nowdate = DateTimeUtils.getCurrentTime2();
			String date1 = DateTimeUtils.covertData(str/1000+"");
			String ss = dy.getCreateTime().split(" ")[0];
			if(date1.equals(nowdate)){
				String s = DateTimeUtils.convertTimeStamp((str/1000)+"");
				publish_time.setText(s);
			}else{
				publish_time.setText(ss);
			}
		}
	}
	/**
	 * 处理自己的操作按钮
	 * @param position
	 * @param iv_dy_member
	 */
	private void dealOpera(final int position, ImageView iv_dy_member) {
		// Opens the author's profile as a friend. Before sending, it sets the adapter's groupId on
		// the post's own UserInfo object.
		iv_dy_member.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = position;
				DynamicEntity dy_item = dy_list.get(index);
				Intent userIntent = new Intent(context, UserDetailActivity.class);
				UserInfo usinfo = dy_item.getUserinfo();
				usinfo.setGroupId(groupId);
				userIntent.putExtra("userinfo", usinfo);
				userIntent.putExtra("moduleType", "FRIEND");
				context.startActivity(userIntent);
			}
		});
	}
	
	/**
	 * The negative button has no listener, so it only dismisses the dialog. The builder is
	 * returned unshown, so the caller must call show.
	 */
	private AlertDialog.Builder getAlertDialog(String title, String meg,
			String negText, String posText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText, listener);
		return ab;
	}
	
	/**
	 * Holds one row's views. It is attached with setTag, but getView always builds a new one
	 * instead of reading it back.
	 */
	class ViewHolder {
		ImageView iv_dy_member;
		TextView tv_dy_groupname,tv_dy_author,publish_time, tv_dy_content;
		TextView circle_dynamic_top;
		LinearLayout layout_sport_record;
		TextView tv_kilo,tv_costtime,tv_cali0;
		ImageView dynamic_record_sport_type;
		TextView tv_text;
		LinearLayout layout_txt;
		TextView tv_txt;
		LinearLayout layout_txt_image_layout;
		MyImageView iv_sign_image;
		MyGridView ayout_txt_image_list;
		TextView tv_scan_count,tv_reply_count;
		LinearLayout layout_create_activity_layout;
		TextView  layout_create_activity_title, activity_start_time_tv,activity_location_tv,activit_number_count_tv;
	};
	
	/**
	 * Sets the static flag for every instance, and the activity-card tap handlers read it at tap
	 * time.
	 */
	public static void setGroupUser(boolean is){
		isGroupUser = is;
	}
	
	
	
	/*-------------popWindow点击实现------*/
	@Override
	public void popWindowOnClick(View v) {
		// Only the report button triggers an action. Any tapped view still dismisses the popup if
		// one is set.
		switch (v.getId()) {
		case R.id.circle_dy_item_report_btn:// 举报
			report();
			break;
		default:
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
		// Nothing happens while myIndex is -1. Otherwise, the report URL carries the post's topic
		// id, the ACTIVITY_REPORT function type and Constants.uid as the reporter.
		if (myIndex > -1) {
			String basePath = AppConfig.getDefaultCircleUrl();
			DynamicEntity dy_item = dy_list.get(myIndex);
			int topicId = dy_item.getTopicId();
			String url = basePath+"/accusiation/accuAction!tipOff?linkId=" + topicId + "&functionType="
					+ Constants.ACTIVITY_REPORT + "&whistleblower=" + Constants.uid ;
			Intent intent = new Intent(context, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, context.getResources().getString(R.string.about_hipal_report));
			intent.putExtra(CommonWebViewActivity.URL_KEY, url);
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * handleMessage is empty, so any message posted to this handler is dropped.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Set by the row click handlers to the tapped position just before they read dy_list.
	 */
	int index = 0;

	InputMethodManager imm = null;
	

}
