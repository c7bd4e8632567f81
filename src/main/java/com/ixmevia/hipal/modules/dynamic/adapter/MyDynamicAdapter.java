/*
 * Feeds a list view from a caller-owned list of feed entries, building one row per entry from a
 * layout whose child views are cached in a ViewHolder. getView reads each entry's content type,
 * shows one of four sections (sport record, picture with text, plain text, or activity) and hides
 * the rest, or returns a blank View for any other type. It then fills the shared header through
 * bindControlValue, binds a nested CommentAdapter for the entry's comments and wires the avatar
 * tap through dealOpera. Group id, name, role and the static member flag arrive through setters
 * and are read when a row is tapped, so they must be set before the user interacts. PopWindowUtils
 * calls back into popWindowOnClick, which routes the report button to report.
 */
package com.ixmevia.hipal.modules.dynamic.adapter;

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
 * 动态、圈子首页adapter
 */
public class MyDynamicAdapter extends BaseAdapter implements PopWindowUtils.MyOnClick {
	/**
	 * Obtained from the Context in the two-argument constructor; CommentAdapter also inflates its
	 * rows with this outer field.
	 */
	private LayoutInflater inflater;
	private CircleAPI api = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<DynamicEntity> dy_list;
	private Context context;
	private PopupWindow circleDynMore;
	private PopWindowUtils pop;
	/**
	 * Index of the entry report() acts on; while it stays at -1, report() does nothing.
	 */
	private int myIndex = -1;
	/** 群ID，如果不存在为"" */
	private String groupId = "";
	private SimpleDateFormat sdf;
	/** 群名 */
	private String groupName = "";

	/** 群角色 **ADMIN管理员 , SYSTEM创建者 */
	private String userFromGroupRole;

	/** 当前用户是否在群中 **/
	private static boolean isGroupUser = false;

	/**
	 * Leaves context, list and inflater null, so getCount and getView need an instance built with
	 * the two-argument constructor.
	 */
	public MyDynamicAdapter() {
	}

	public MyDynamicAdapter(Context context, List<DynamicEntity> dy_list) {
		this.context = context;
		// The list is kept by reference, not copied, so changes the caller makes show after the
		// list view refreshes.
		this.dy_list = dy_list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		api = new CircleAPI();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Runs after context is assigned; initObject hands this adapter to PopWindowUtils as its
		// click callback.
		initImageUtil();
		initObject();
	}

	public String getUserFromGroupRole() {
		// Read in the activity and event tap handlers and by isSystem.
		return userFromGroupRole;
	}

	public void setUserFromGroupRole(String userFromGroupRole) {
		this.userFromGroupRole = userFromGroupRole;
	}

	/**
	 * Despite the get prefix this stores the group id, which dealOpera writes into the author's
	 * UserInfo before opening the profile.
	 */
	public void getGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	private void initObject() {
		pop = new PopWindowUtils(this);
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The same drawable is used while loading, for an empty URI and on failure, so a missing
		// avatar or picture still fills the slot.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720).showImageOnFail(R.drawable.default_male720)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100)).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public int getCount() {
		// Row count follows the shared list; an entry with an unknown content type still counts
		// and is drawn as a blank View.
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

	/** 绑定适配器 */
	public void initBindAdapter(MyListView mylistview, List<CommentEntity> commentList) {
		// A new CommentAdapter is built on every bind and replaces whatever adapter the nested
		// list view held for an earlier entry.
		CommentAdapter comAdapter = new CommentAdapter(context, commentList);
		mylistview.setAdapter(comAdapter);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Position of the most recently tapped row; each click handler writes it from its captured
	 * position and then reads dy_list at that index.
	 */
	int index = 0;
	InputMethodManager imm = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 未知类型返回的空白View没有holder，不能复用
		if (convertView == null || convertView.getTag() == null) {

			holder = new ViewHolder();
			// Inflated with a null parent, so the layout's root layout parameters are not applied
			// by the inflater.
			convertView = inflater.inflate(R.layout.dynamic_adapter_view, null);
			holder.iv_dy_member = (ImageView) convertView.findViewById(R.id.iv_dy_member);
			holder.tv_dy_groupname = (TextView) convertView.findViewById(R.id.tv_dy_groupname);
			holder.tv_dy_author = (TextView) convertView.findViewById(R.id.tv_dy_author);
			holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
			holder.tv_dy_content = (TextView) convertView.findViewById(R.id.tv_dy_content);
			holder.circle_dynamic_top = (TextView) convertView.findViewById(R.id.circle_dynamic_top);

			holder.layout_sport_record = (LinearLayout) convertView.findViewById(R.id.layout_sport_record);
			holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
			holder.tv_costtime = (TextView) convertView.findViewById(R.id.tv_costtime);
			holder.tv_cali0 = (TextView) convertView.findViewById(R.id.tv_cali0);
			holder.dynamic_record_sport_type = (ImageView) convertView.findViewById(R.id.dynamic_record_sport_type); // 运动类型

			holder.layout_txt = (LinearLayout) convertView.findViewById(R.id.layout_txt);
			holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);

			holder.layout_txt_image_layout = (LinearLayout) convertView.findViewById(R.id.layout_txt_image_layout);
			holder.ayout_txt_image_list = (MyGridView) convertView.findViewById(R.id.ayout_txt_image_list);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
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
			holder.iv_dy_zan_ico = (ImageView) convertView.findViewById(R.id.iv_dy_zan_ico);
			holder.circle_dynamica_comment_bg = (LinearLayout) convertView.findViewById(R.id.circle_dynamica_comment_bg);
			holder.circle_dynamica_line_bg = convertView.findViewById(R.id.circle_dynamica_line_bg);
			holder.circle_dynamic_del_btn = (Button) convertView.findViewById(R.id.circle_dynamic_del_btn);

			// Only inflated rows carry a holder tag; the blank View returned for unknown types has
			// none, so the next bind into it inflates afresh.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 一条动态
		final DynamicEntity dy = dy_list.get(position);

		// The content type picks the branch below; each branch sets the visibility of all four
		// sections, because a recycled row may still show another type's section.
		String dy_type = dy.getContentType();

		if (Constants.CIRCLE_DYNAMIC_RECORD.equals(dy_type)) {
			// 运动记录
			holder.layout_txt.setVisibility(View.GONE);
			holder.layout_create_activity_layout.setVisibility(View.GONE);
			holder.layout_txt_image_layout.setVisibility(View.GONE);
			holder.layout_sport_record.setVisibility(View.VISIBLE);
			holder.tv_dy_author.setVisibility(View.VISIBLE);


			// bindControlValue, called after this branch, sets tv_dy_author to the author's
			// nickname and replaces this text.
			if (dy.getShareContent() != null) {
				holder.tv_dy_author.setText(dy.getShareContent());
			} else {
				holder.tv_dy_author.setText("分享了一条运动记录");
			}

			holder.layout_sport_record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = position;
					DynamicEntity dy_item = dy_list.get(index);
					// 跳转到h5页面（运动数据分享）
					StringBuilder sb = new StringBuilder();
					// The share page URL carries the record id; getRecordEntity must be non-null
					// for this type, both here and in the lines below.
					sb.append(AppConfig.getDefaultShareUrl()).append("/HipalSharePage/shareMySport.html?recordId=").append(dy_item.getRecordEntity().getRid())
							.append("&showModel=0&showBtn=0");

					Intent intent = new Intent(context, CommonWebViewActivity.class);
					intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
					intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
					context.startActivity(intent);
				}
			});

			// Types 1 and 3 both use the walk icon; for any other value the icon is left
			// unchanged, so a recycled row keeps its earlier icon.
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

				default:
					break;
			}

			// Mileage is divided by 1000 as a double before formatting, so a mileage of 5230
			// becomes 5.23 and then goes to Constants.df2.
			String kiloval = Constants.df2.format(dy.getRecordEntity().getMileage() / 1000d);
			holder.tv_kilo.setText(kiloval);
			String time = SportUtils.getTimeCostString(dy.getRecordEntity().getTimeCost());
			holder.tv_costtime.setText(time);
			String strk = Constants.df0.format(dy.getRecordEntity().getCalorie());
			holder.tv_cali0.setText(strk);

		} else if (Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(dy_type)) {
			// 图片
			holder.layout_txt_image_layout.setVisibility(View.VISIBLE);
			holder.layout_txt.setVisibility(View.GONE);
			holder.layout_create_activity_layout.setVisibility(View.GONE);
			holder.layout_sport_record.setVisibility(View.GONE);
			holder.tv_dy_author.setVisibility(View.VISIBLE);


			if (dy.getShareContent() != null) {
				holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
			} else {
				holder.tv_dy_author.setText(dy.getUserinfo().getNickName());
			}
			//主题图片
			final ArrayList<String> picture = (ArrayList<String>) dy.getPicture();
			List<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
			if (picture != null && picture.size() > 0) {
				for (int i = 0; i < picture.size(); i++) {
					images.add(new ImageItemEntity(picture.get(i), false));
				}
			}

			if (images != null && images.size() > 0) {
				// Only the first picture is loaded, with a size suffix appended to its path; with
				// no pictures nothing is loaded, so a recycled row keeps its earlier image.
				imageLoader.displayImage(images.get(0).getPath()+"@480w_270h_1e_1c.png", holder.iv_sign_image, options);
			}

			// 点击预览图片
			holder.ayout_txt_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					Intent intent = new Intent(context, ImageBrowseActivity.class);
					intent.putStringArrayListExtra("imagePaths", picture);
					intent.putExtra("Tag", Constants.REMOTE);
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			});
			// 主题图片点击预览
			holder.iv_sign_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageBrowseActivity.class);
					intent.putStringArrayListExtra("imagePaths", picture);
					intent.putExtra("Tag", Constants.REMOTE);
					// The single cover image is the first picture, so the browser is opened at
					// index 0.
					intent.putExtra("position", 0);
					context.startActivity(intent);
				}
			});


			// 内容
			if (dy.getShareContent() != null) {
				// When shareContent is null neither the text nor the listener is reset, so a
				// recycled tv_text keeps the previous row's content and tap handler.
				SpannableString ss = new SpannableString(dy.getShareContent());

				int startPoint = 0;
				int endPoint; // 匹配后结束的位置
				String hit;// 匹配到后的字符串
				StringBuffer sb = new StringBuffer();
				Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*", Pattern.CASE_INSENSITIVE);
				Matcher m = pattern.matcher(ss);
				while (m.find(startPoint)) {
					endPoint = m.end();
					hit = m.group();
					if (sb.length() == 0) {
						sb.append(hit);
					}
					// Each URL found gets its own span; endPoint - hit.length() equals the match
					// start, so the span covers exactly the URL text.
					ClickableSpan clickSpan = new NoLineClickSpan(context, hit, "分享");
					ss.setSpan(clickSpan, endPoint - hit.length(), endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The next search starts where the last match ended, so matches never overlap.
					// Only the first hit is put in sb, and sb is the URL the whole TextView
					// opens. With no match, sb stays empty and a tap opens nothing.
					startPoint = endPoint;
				}
				holder.tv_text.setText(ss);
				// 给TextView设置一个点击事件，打开h5页面
				holder.tv_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sb.length() == 0) {
							return;
						}
						Intent intent = new Intent(context, CommonWebViewActivity.class);
						intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
						intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
						context.startActivity(intent);
					}
				});
			}

		} else if (Constants.CIRCLE_DYNAMIC_TEXT.equals(dy_type)) {
			// 文本
			holder.layout_txt.setVisibility(View.VISIBLE);
			holder.layout_create_activity_layout.setVisibility(View.GONE);
			holder.layout_sport_record.setVisibility(View.GONE);
			holder.layout_txt_image_layout.setVisibility(View.GONE);
			// The author line stays hidden for plain text, although bindControlValue still writes
			// the nickname into it.
			holder.tv_dy_author.setVisibility(View.GONE);

			// 内容
			if (dy.getShareContent() != null) {
				SpannableString ss = new SpannableString(dy.getShareContent());

				int startPoint = 0;
				int endPoint; // 匹配后结束的位置
				String hit;// 匹配到后的字符串
				StringBuffer sb = new StringBuffer();
				// Same link scan as the picture branch: every URL gets a span, and a tap on the
				// TextView opens only the first URL, or nothing when none matched.
				Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*", Pattern.CASE_INSENSITIVE);
				Matcher m = pattern.matcher(ss);
				while (m.find(startPoint)) {
					endPoint = m.end();
					hit = m.group();
					if (sb.length() == 0) {
						sb.append(hit);
					}
					ClickableSpan clickSpan = new NoLineClickSpan(context, hit, "分享");
					ss.setSpan(clickSpan, endPoint - hit.length(), endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					startPoint = endPoint;
				}
				holder.tv_txt.setText(ss);
				// 给TextView设置一个点击事件，打开h5页面
				holder.tv_txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sb.length() == 0) {
							return;
						}
						Intent intent = new Intent(context, CommonWebViewActivity.class);
						intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
						intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
						context.startActivity(intent);
					}
				});
			}

		} else if (Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(dy_type)) {
			// 创建一个新的活动
			holder.layout_create_activity_layout.setVisibility(View.VISIBLE);
			holder.layout_txt.setVisibility(View.GONE);
			holder.layout_sport_record.setVisibility(View.GONE);
			holder.layout_txt_image_layout.setVisibility(View.GONE);
			holder.tv_dy_author.setVisibility(View.VISIBLE);


			holder.tv_dy_author.setText("创建了一个活动");
			// This type needs a non-null ActivityEntity with a non-null user list, since both are
			// read directly to fill the card.
			ActivityEntity activityEntity = dy.getActivityEntity();

			holder.layout_create_activity_title.setText(activityEntity.getActivityName());
			// sdf renders the start time as yyyy-MM-dd HH:mm:ss; the participant count is the size
			// of the activity's user list.
			holder.activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
			holder.activity_location_tv.setText(activityEntity.getRallyPoint());
			holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size() + "");
			// 活动跳转到详情页
			holder.layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the detail needs both the static member flag and a role other than
					// PENDING_AUDIT; when isGroupUser is true, userFromGroupRole must be non-null
					// because equals is called on it.
					if (isGroupUser && !userFromGroupRole.equals("PENDING_AUDIT")) {
						index = position;
						DynamicEntity dy_item = dy_list.get(index);
						@SuppressWarnings("unchecked")
						ArrayList<CommentEntity> commentList = (ArrayList<CommentEntity>) dy_item.getCommentList(); // 获取评论列表
						Intent intent = new Intent(context, CirlceActivityDetails.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("activityEntity", dy_item.getActivityEntity());
						bundle.putStringArrayList("ImageUrlList", (ArrayList<String>) dy_item.getPicture());
						bundle.putInt("TopicId", dy_item.getTopicId());
						// The author id is parsed as an int, so a non-numeric user id throws
						// NumberFormatException when tapped.
						bundle.putInt("Author_uid", Integer.parseInt(dy_item.getUserinfo().getUserId()));
						intent.putExtra("CommentList", commentList);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if(Constants.CIRCLE_DYNAMIC_EVENT.equals(dy_type)){
			// 线下活动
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
			holder.activit_number_count_tv.setText(activityEntity.getUserInfoList().size() + "");
			// 事件跳转到详情页
			holder.layout_create_activity_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isGroupUser && !userFromGroupRole.equals("PENDING_AUDIT")) {
						index = position;
						DynamicEntity dy_item = dy_list.get(index);
						Intent intent = new Intent(context, CampaignDetail.class);
						Bundle bundle = new Bundle();
						// The bundle key here is "ActivityEntity" with a capital A, while the
						// activity branch uses "activityEntity"; each must match what its target
						// activity reads.
						bundle.putSerializable("ActivityEntity", dy_item.getActivityEntity());
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "您不是号团成员，不能查看该号团的活动..", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else {
			// Any other content type returns an untagged blank View and skips header, comment and
			// tap binding entirely.
			convertView = new View(context);
			return convertView;
		}
		// Runs after the type branch, so its nickname write to tv_dy_author overrides the text set
		// by the branch.
		bindControlValue(holder.iv_dy_member, holder.tv_dy_groupname, holder.tv_dy_author, holder.publish_time, holder.layout_like,
				holder.tv_dy_likecount, holder.layout_dy_comment_listview, holder.iv_dy_zan, dy, holder.iv_dy_zan_ico, holder.circle_dynamica_comment_bg,
				holder.circle_dynamica_line_bg);
		// The comment list is bound when it has entries; otherwise an empty list is bound so a
		// recycled row drops its previous comments.
		if (dy.getCommentList() != null && dy.getCommentList().size() > 0) {
			initBindAdapter(holder.sub_dy_comment_listvie, dy.getCommentList());
		} else {
			initBindAdapter(holder.sub_dy_comment_listvie, new ArrayList<CommentEntity>());
		}
		// Tap handlers are set after the data so they capture this row's position, replacing
		// listeners from the row's previous use.
		dealOpera(position, holder.iv_dy_member, holder.iv_dy_zan, holder.iv_dy_comment, holder.circle_dynamic_del_btn);
		return convertView;
	}

	/** 是否属于我 */
	private boolean isMyDyn(DynamicEntity dy) {
		// Both user ids are parsed as ints and compared; a null user or a non-numeric id raises an
		// exception that is caught, and the result stays false.
		boolean isMine = false;

		try {
			isMine = Integer.parseInt(dy.getUserinfo().getUserId()) == Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId());
		} catch (Exception e) {
		}
		return isMine;
	}

	/** 是否是创建者/管理员 */
	private boolean isSystem() {
		// Calling equals on the constants keeps this false, without an exception, when no role has
		// been set.
		return "ADMIN".equals(userFromGroupRole) || "SYSTEM".equals(userFromGroupRole);
	}

	private void bindControlValue(ImageView iv_dy_member, TextView tv_dy_groupname, TextView tv_dy_author, TextView publish_time, LinearLayout layout_like,
			TextView tv_dy_likecount, LinearLayout layout_dy_comment_listview, LinearLayout iv_dy_zan, DynamicEntity dy, ImageView iv_dy_zan_ico,
			LinearLayout circle_dynamica_comment_bg, View circle_dynamica_line_bg) {

		// The avatar is skipped only for an empty URL; a null URL would reach trim() and throw, so
		// getLogoUrl must be non-null.
		if (!"".equals(dy.getUserinfo().getLogoUrl())) {
			imageLoader.displayImage(dy.getUserinfo().getLogoUrl().trim()+"@68w_68h.png", iv_dy_member, options);
		}
		tv_dy_author.setText(dy.getUserinfo().getNickName());

		tv_dy_groupname.setText(groupName);
		if ((dy.getCreateTime() != null) && !"".equals(dy.getCreateTime())) {
			// The timestamp is divided by 1000 and passed as a string in seconds to the
			// DateTimeUtils helpers; if that day equals the current date, convertTimeStamp's
			// result is shown, otherwise the part of createTime before the first space.
			long timeStamp = DateTimeUtils.convertTampStap(dy.getCreateTime());
			String nowdate = DateTimeUtils.getCurrentTime2(); // 当前日期
			String date1 = DateTimeUtils.covertData(timeStamp / 1000 + ""); // 获取日期中的（年月日）
			String ss = dy.getCreateTime().split(" ")[0]; // 获取日期中的（年月日）
			if (date1.equals(nowdate)) {
				// 今天
				String s = DateTimeUtils.convertTimeStamp(timeStamp / 1000 + "");
				publish_time.setText(s);
			} else {
				publish_time.setText(ss);
			}
		}

		// The like icon is set as a background in both cases, so a recycled row never keeps the
		// other state.
		if (dy.isLike()) {
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan_click);
		} else {
			iv_dy_zan_ico.setBackgroundResource(R.drawable.btn_zan);
		}

	}

	/**
	 * Only the avatar tap is wired here; it reads the entry at tap time through the captured
	 * position.
	 */
	private void dealOpera(final int position, ImageView iv_dy_member, LinearLayout iv_dy_zan, LinearLayout iv_dy_comment, Button circle_dynamic_del_btn) {

		iv_dy_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = position;
				DynamicEntity dy_item = dy_list.get(index);
				Intent userIntent = new Intent(context, UserDetailActivity.class);
				UserInfo usinfo = dy_item.getUserinfo();
				// The current groupId is written into the author's UserInfo before it is sent as
				// the "userinfo" extra, with moduleType FRIEND.
				usinfo.setGroupId(groupId);
				userIntent.putExtra("userinfo", usinfo);
				userIntent.putExtra("moduleType", "FRIEND");
				context.startActivity(userIntent);
			}
		});

	}

	/**
	 * Returns an unshown builder; the negative button has a null listener, so it only dismisses
	 * the dialog, and the caller must call show().
	 */
	private AlertDialog.Builder getAlertDialog(String title, String meg, String negText, String posText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText, listener);
		return ab;
	}

	/**
	 * One holder per inflated row, stored as the row's tag so findViewById runs only when a row is
	 * first created.
	 */
	class ViewHolder {

		ImageView iv_dy_member;
		TextView tv_dy_groupname;
		TextView tv_dy_author; // 动态作者
		TextView publish_time; // 提交时间
		TextView tv_dy_content; // 动态内容
		TextView circle_dynamic_top;

		LinearLayout layout_sport_record; // "运动记录"区域
		TextView tv_kilo; // 运动记录 公里
		TextView tv_costtime; // 运动记录 用时
		TextView tv_cali0; // 运动记录 卡路里
		ImageView dynamic_record_sport_type; // 运动类型

		LinearLayout layout_txt;
		TextView tv_txt; // 内容为txt

		LinearLayout layout_txt_image_layout; // "文本加图片"区域
		MyGridView ayout_txt_image_list; // 图片列表
		TextView tv_text; // txt文本
		MyImageView iv_sign_image; // 主题图片

		LinearLayout layout_create_activity_layout; // 创建活动区域
		TextView layout_create_activity_title; // 创建活动名字
		TextView activity_start_time_tv; // 活动开始时间
		TextView activity_location_tv; // 活动集合地点
		TextView activit_number_count_tv; // 活动参加人数

		// 喜欢人数
		LinearLayout layout_like;
		TextView tv_dy_likecount;
		// 评论内容
		LinearLayout layout_dy_comment_listview;
		MyListView sub_dy_comment_listvie;

		LinearLayout iv_dy_zan;
		LinearLayout iv_dy_comment;
		ImageView iv_dy_zan_ico;

		LinearLayout circle_dynamica_comment_bg;
		View circle_dynamica_line_bg;
		// 管理员删除
		Button circle_dynamic_del_btn;
	}

	/**
	 * Inner, non-static class, so it can use the outer adapter's inflater; one instance is created
	 * per bound feed row.
	 */
	public class CommentAdapter extends BaseAdapter {
		private LayoutInflater clayoutinInflater;
		private List<CommentEntity> commentList;

		private Context context;

		public CommentAdapter(Context context, List<CommentEntity> commentList) {
			this.context = context;
			this.clayoutinInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.commentList = commentList;
		}

		@Override
		public int getCount() {
			// The list must be non-null; getView passes an empty list when an entry has no
			// comments.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentEntity comment = commentList.get(position);
			// A new row is inflated on every call, and convertView is ignored.
			View v = inflater.inflate(R.layout.dy_item_sub_comment_item, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);

			TextView view = (TextView) v.findViewById(R.id.tv_content);
			ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.parseColor("#0089cb"));
			// The nickname must be non-null because its length sets the span end; for nickname
			// "Amy" and content "hi" the text is "Amy: hi", and the colour covers indices 0 to 4,
			// "Amy:".
			SpannableStringBuilder builder = new SpannableStringBuilder(comment.getNickName() + ": " + comment.getContent());
			builder.setSpan(nameColor, 0, comment.getNickName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_name.setText(builder);
			return v;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false for every position makes comment rows unselectable and not clickable
			// in the nested list.
			return false;
		}
	}

	@Override
	public void popWindowOnClick(View v) {
		// Called by PopWindowUtils for taps inside its popup; only the report button has an
		// action, but the popup is dismissed after any tap.
		switch (v.getId()) {
		case R.id.circle_dy_item_report_btn:
			report();
			break;

		}
		if (circleDynMore != null) {
			circleDynMore.dismiss();
		}
	}

	/** 举报 */
	private void report() {
		// Does nothing until myIndex points at an entry; the index must stay within dy_list.
		if (myIndex > -1) {
			String basePath = AppConfig.getDefaultCircleUrl();
			DynamicEntity dy_item = dy_list.get(myIndex);
			int topicId = dy_item.getTopicId();

			// The report URL carries the entry's topic id, the fixed report function type and the
			// current user id from Constants.uid.
			String url = basePath + "/accusiation/accuAction!tipOff?linkId=" + topicId + "&functionType=" + Constants.ACTIVITY_REPORT + "&whistleblower="
					+ Constants.uid;
			Intent intent = new Intent(context, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, context.getResources().getString(R.string.about_hipal_report));
			intent.putExtra(CommonWebViewActivity.URL_KEY, url);
			context.startActivity(intent);
		}
	}

	/**
	 * The flag is static, so setting it affects every instance of this adapter and the activity
	 * and event tap checks in all of them.
	 */
	public static void setGroupUser(boolean is) {
		isGroupUser = is;
	}
	
}
