/*
 * Backs a list that mixes section headers and activity cards, stored as one flat list of Item
 * wrappers in which type 1 marks a header and type 0 an activity. Sections are changed through
 * ItemHelper and remove, and each change ends with notifyDataSetChanged so the list redraws.
 * getView builds either a header label or a card whose status badge is picked by a series of
 * checks on the entity's flags. A tap on a card opens the detail screen, or, when no user is
 * logged in, shows a login prompt that also closes certain open activities.
 */
package com.ixmevia.hipal.modules.organize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.event.EventDetailActivity;
import com.ixmevia.hipal.modules.event.campaign.CampaignMainActivity;
import com.ixmevia.hipal.modules.event.campaign.SearchCampaign;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动item的Adapter
 */
@SuppressLint("SimpleDateFormat")
public class ActivityAdapter extends BaseAdapter {

	/**
	 * A header's itemCount is expected to equal the number of activity rows that follow it; remove
	 * depends on this to drop headers once they are empty.
	 */
	private List<Item<ActivityEntity>> entitys = new ArrayList<Item<ActivityEntity>>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Resources resource;
	/**
	 * Scratch list used only by the login prompt to gather activities to close; it is emptied
	 * after every use.
	 */
	private List<Activity> tempList;
	public ActivityAdapter(Context context) {
		this.context = context;
		initImageUtil();
		this.resource = context.getResources();
		tempList= new ArrayList<Activity>();
	}

	/**
	 * Unlike append, this calls ItemHelper.remove on the title first and adds the data without
	 * filtering.
	 */
	public void add(int order, String title, List<ActivityEntity> data) {
		ItemHelper.remove(entitys, title);
		ItemHelper.add(entitys, order, title, data);
		notifyDataSetChanged();
	}

	public void append(int order, String title, List<ActivityEntity> data) {
		// Filtering drops any activity whose event id is already on a card. For example, if a
		// second page repeats two of its ten activities, only eight are appended.
		List<ActivityEntity> tmp = filter(data);
		ItemHelper.add(entitys, order, title, tmp);
		notifyDataSetChanged();
	}

	public void add(int order, String title, ActivityEntity entity) {
		ItemHelper.add(entitys, order, title, entity);
		notifyDataSetChanged();
	}

	public void remove(ActivityEntity entity) {
		if (null != entity) {
			remove(entity.getEventId());
		}
	}

	/**
	 * Walks the list while remembering the last header seen, so that when the matching card is
	 * removed its own section's count can be decremented. For example, if a header has itemCount 1
	 * and its only card is removed, the header is removed as well.
	 */
	public void remove(String id) {
		if (TextUtils.isEmpty(id))
			return;

		// item.type: 1 = section header, 0 = activity entry
		Item<ActivityEntity> section = null;
		for (Item<ActivityEntity> item : entitys) {
			if (item.type == 1) {
				section = item;
			} else if (item.type == 0 && item.entity != null) {
				String eventId = item.entity.getEventId();
				if (null == eventId)
					continue;
				// compareTo returning 0 means the two ids are the same string.
				if (eventId.compareTo(id) == 0) {
					entitys.remove(item);
					if (null != section) {
						section.itemCount--;
						if (section.itemCount == 0) {
							entitys.remove(section);
						}
					}
					notifyDataSetChanged();
					// Returning right after the removal stops the for-each from advancing its
					// iterator over a list it has just changed, which would throw
					// ConcurrentModificationException.
					return;
				}
			}
		}

	}

	public void clear() {
		entitys.clear();
		notifyDataSetChanged();
	}

	public int getItemCount(String title) {
		return ItemHelper.getItemCount(entitys, title);
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable is shown while loading, for an empty URI and on failure,
		// and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720).showImageForEmptyUri(R.drawable.default_male720).showImageOnFail(R.drawable.default_male720).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100)).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return null != entitys ? entitys.size() : 0;
	}

	@Override
	public Item<ActivityEntity> getItem(int position) {
		// Only an empty list is guarded; any other position is passed straight to get.
		return (entitys != null && entitys.size() > 0) ? entitys.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view without reusing convertView, so listeners and badge states
		// from other rows cannot leak in.
		final Item<ActivityEntity> item = entitys.get(position);
		View itemView;
		if (item.type == 1) {
			itemView = View.inflate(context, R.layout.organize_my_item_section, null);
			TextView sectionTv = (TextView) itemView.findViewById(R.id.tv_section);
			sectionTv.setText(item.title);
		} else {
			final ActivityEntity activityEntity = entitys.get(position).entity;
			itemView = View.inflate(context, R.layout.near_campaign_item, null);

			MyHold hold = new MyHold(itemView);
			itemView.setTag(hold);
			// 活动头像
			if (null != activityEntity) {
				String drawUrl = activityEntity.getLogoUrl();
				if (drawUrl == null || "".equals(drawUrl)) {
					drawUrl = "drawable://2130837516";
				}
				imageLoader.displayImage(drawUrl, hold.near_campaign_logo, options);

				// 活动类型
				String joinType = activityEntity.getJoinScope();
				// A join scope other than GROUP or USER leaves the icon at the layout's default
				// visibility.
				if ("GROUP".equalsIgnoreCase(joinType)) {
					hold.near_campaign_type_ico.setVisibility(View.VISIBLE);
				} else if ("USER".equalsIgnoreCase(joinType)) {
					hold.near_campaign_type_ico.setVisibility(View.GONE);
				}

				// 设置标题
				hold.near_campaign_name.setText(activityEntity.getActivityName());
				// 设置活动日期
				hold.near_campaign_date.setText(getDate(activityEntity));
				// 设置活动参与人数
				hold.near_campaign_player_count.setText(activityEntity.getTotalMembers() + "/" + activityEntity.getMaxMembers());
				// 设置活动作者
				hold.near_campaign_author.setText(activityEntity.getCreator());

				// 设置活动地址
				hold.near_campaign_address.setText(activityEntity.getRallyPoint());

				// 活动的时间点
				boolean allowedApply = activityEntity.isAllowedApply();
				boolean startedActivity = activityEntity.isStartedActivity();
				boolean endActivity = activityEntity.isEndActivity();
				boolean startSignup = activityEntity.isStartSignup();

				// 人物是否已满
				int totalMember = activityEntity.getTotalMembers();
				int maxMember = activityEntity.getMaxMembers();

				// 即将开始
				if (!allowedApply && !startSignup) {
					hold.near_campaign_state_bg.setBackgroundResource(R.drawable.discovery_campaign_enrolling);
					hold.near_campaign_state.setText(resource.getString(R.string.activity_unbegin));
				}

				// 已满
				if (totalMember >=  maxMember) {
					hold.near_campaign_state_bg.setBackgroundResource(R.drawable.discovery_campaign_playing);
					hold.near_campaign_state.setText(resource.getString(R.string.fulled));
				}

				// 允许申请显示-正在报名阶段
				if (allowedApply) {
					hold.near_campaign_state_bg.setBackgroundResource(R.drawable.discovery_campaign_enrolling);
					hold.near_campaign_state.setText(resource.getString(R.string.registering));
				}

				// 活动正在进行
				if (startedActivity && !endActivity) {
					hold.near_campaign_state_bg.setBackgroundResource(R.drawable.discovery_campaign_playing);
					// Members of a running activity get a ranking label whose own tap opens the
					// detail screen; that intent carries no position extra.
					if (activityEntity.isMember()) {
						hold.near_campaign_state.setText(resource.getString(R.string.activity_rank));
						hold.near_campaign_state_bg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent countIntent = new Intent(context, EventDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("ActivityEntity", activityEntity);
								countIntent.putExtras(bundle);
								context.startActivity(countIntent);
							}
						});
					} else {
						hold.near_campaign_state.setText(resource.getString(R.string.doing));
					}

				}

				// 活动结束
				if (endActivity) {
					hold.near_campaign_state_bg.setBackgroundResource(R.drawable.discovery_campaign_end);
					hold.near_campaign_state.setText(resource.getString(R.string.finshed));
				}

				// 点击事件
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A user counts as logged in only if login info exists and Constants.uid
						// is not "-100"; both conditions are required.
						if (MyApplication.getInstance().getLoginUserInfo() != null	&& ! Constants.uid.equals("-100")) {
							if (item.type != 1) {
								if (null != activityEntity) {
									Intent intent = new Intent(context, EventDetailActivity.class);
									Bundle bundle = new Bundle();
									// The list position is sent along with the entity so the
									// detail screen can tell which row it came from.
									bundle.putInt("position", position);
									bundle.putSerializable("ActivityEntity", activityEntity);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
							}
						} else {
							AlertDialog.Builder ab = new AlertDialog.Builder(context);
							ab.setTitle(context.getResources().getString(R.string.window_title)).setMessage(context.getResources().getString(R.string.public_not_login));
							ab.setNegativeButton(context.getResources().getString(R.string.account_cancel), null);
							ab.setPositiveButton(context.getResources().getString(R.string.btn_login), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Intent logoffIntent = new Intent(context, LoginOrRegisterActivity.class);
									context.startActivity(logoffIntent);
									// 清除所有的历史Activity,但是NavigationActivity除外
									for (int i = 0; i < Constants.activitys.size(); i++) {
										Activity  activity=Constants.activitys.get(i);
										if (activity instanceof CampaignMainActivity) {
											tempList.add(activity);
											continue;
										}
										if (activity instanceof SearchCampaign) {
											tempList.add(activity);
											continue;
										}
										
										if (activity instanceof NavigationActivity) {
											tempList.add(activity);
											continue;
										}
									}
									for (int i = 0; i < tempList.size(); i++) {
										Activity  activity=tempList.get(i);
										// NavigationActivity is not finished; it gets logoff()
										// instead, and the other gathered activities are finished.
										if (activity instanceof NavigationActivity) {
											((NavigationActivity)activity).logoff();
										}else{
											activity.finish();
										}
									}
									// Emptied so that a later tap on the prompt does not act on
									// activities gathered this time.
									tempList.clear();
								}
							});
							ab.create().show();
						}
					}
				});
			}

		}

		return itemView;
	}

	/**
	 * 返回这个活动的时间段
	 */
	private String getDate(ActivityEntity activityEntity) {
		// The result is start and end formatted as yyyy-MM-dd joined by "——". If either date fails
		// to format, for example because it is null, the exception is caught and "" is returned.
		String dateTxt = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date startTime = activityEntity.getStartTime();
			Date endTime = activityEntity.getEndTime();
			dateTxt = sdf.format(startTime) + "——" + sdf.format(endTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTxt;
	}

	/**
	 * Two entities match only by event id. A null or empty id on either side never matches, so
	 * such entities are never treated as duplicates.
	 */
	private boolean equal(ActivityEntity obj1, ActivityEntity obj2) {
		boolean result = false;
		if (null == obj1 || null == obj2)
			return false;

		String id1 = obj1.getEventId();
		String id2 = obj2.getEventId();
		if (TextUtils.isEmpty(id1) || TextUtils.isEmpty(id2))
			return false;

		if (id1.compareTo(id2) == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Linear scan over activity rows only, skipping headers. Because filter calls it once per
	 * incoming entity, the cost grows with existing rows times incoming items.
	 */
	private boolean exist(ActivityEntity entity) {
		if (entitys != null && entitys.size() != 0) {
			for (Item<ActivityEntity> item : entitys) {
				if (item.type != 0) {
					continue;
				}

				if (equal(item.entity, entity)) {
					System.out.println();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each entity is checked only against rows already in the adapter, not against the others in
	 * the same batch, so repeats within one batch are all kept.
	 */
	private List<ActivityEntity> filter(List<ActivityEntity> list) {
		List<ActivityEntity> result = new ArrayList<ActivityEntity>();
		if (list != null && list.size() != 0) {
			for (ActivityEntity entity : list) {
				if (!exist(entity)) {
					result.add(entity);
				}
			}
		}
		return result;
	}

	/**
	 * 附近活动的控件的Hold
	 * 
	 */
	private class MyHold {
		public ImageView near_campaign_logo;
		public TextView near_campaign_name;
		public TextView near_campaign_date;
		public TextView near_campaign_player_count;
		public TextView near_campaign_author;
		public TextView near_campaign_address;
		public TextView near_campaign_state;
		public LinearLayout near_campaign_state_bg;
		public ImageView near_campaign_type_ico;

		/**
		 * Looks up each child view once when the card is inflated, so getView fills them through
		 * the fields instead of repeated findViewById calls.
		 */
		public MyHold(View v) {
			near_campaign_logo = (ImageView) v.findViewById(R.id.near_campaign_logo);
			near_campaign_name = (TextView) v.findViewById(R.id.near_campaign_name);
			near_campaign_date = (TextView) v.findViewById(R.id.near_campaign_date);
			near_campaign_player_count = (TextView) v.findViewById(R.id.near_campaign_player_count);
			near_campaign_author = (TextView) v.findViewById(R.id.near_campaign_author);
			near_campaign_address = (TextView) v.findViewById(R.id.near_campaign_address);
			near_campaign_state = (TextView) v.findViewById(R.id.near_campaign_state);
			near_campaign_state_bg = (LinearLayout) v.findViewById(R.id.near_campaign_state_bg);
			near_campaign_type_ico = (ImageView) v.findViewById(R.id.near_campaign_type_ico);

		}
	}
}
