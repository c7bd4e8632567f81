/*
 * Lists campaigns from a list of ActivityEntity, reusing row views through a MyHold tag. Each row
 * shows a logo, a date range, the member count, the creator, the rally point and a status badge.
 * Tapping a row opens the campaign detail screen. When no user is logged in, the tap instead shows
 * a dialog whose login button starts the login screen and then closes or logs off the campaign,
 * search and navigation screens recorded in Constants.activitys. The badge is reset and then
 * overwritten by a series of checks in which later matches win, so their order decides what is
 * shown.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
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

public class CampaignAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityEntity> entitys;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Resources resource;
	/**
	 * Holds the activities gathered by the login dialog's confirm handler; it is cleared after
	 * each use so entries do not build up across dialogs.
	 */
	private List<Activity> tempList;

	public CampaignAdapter(List<ActivityEntity> entitys, Context context) {
		this.entitys = entitys;
		this.context = context;
		initImageUtil();
		resource = context.getResources();
		tempList = new ArrayList<Activity>();
	}

	/**
	 * The same default avatar is used for the stub, an empty URI and a failed load. RGB_565 stores
	 * two bytes per pixel with no alpha, half of what ARGB_8888 needs.
	 */
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is reached only when entitys is set.
		return null != entitys ? entitys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the index goes straight to the list.
		return (null != entitys && entitys.size() > 0) ? entitys.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ActivityEntity activityEntity = entitys.get(position);

		MyHold holder;

		// On first use a row is inflated and its child views are cached in a MyHold tag. Recycled
		// rows reuse that holder, so every field bound below must be set on each call or it shows
		// the previous campaign's value.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.near_campaign_item, null);

			holder = new MyHold(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyHold) convertView.getTag();
		}

		if (null != activityEntity) {
			String logo = activityEntity.getLogoUrl();
			if (null == logo || "".equals(logo)) {
				logo = "drawable://" + R.drawable.default_campaign;
			}
			imageLoader.displayImage(logo, holder.near_campaign_logo, options);
			String joinScope = activityEntity.getJoinScope();

			// Only GROUP and USER, matched case-insensitively, change the icon; any other value
			// leaves its current visibility.
			if ("GROUP".equalsIgnoreCase(joinScope)) {
				holder.near_campaign_type_ico.setVisibility(View.VISIBLE);
			} else if ("USER".equalsIgnoreCase(joinScope)) {
				holder.near_campaign_type_ico.setVisibility(View.GONE);
			}

			holder.near_campaign_name.setText(activityEntity.getActivityName());

			holder.near_campaign_date.setText(getDate(activityEntity));

			// Shown as joined over maximum; for example, 3 joined out of 10 reads "3/10".
			holder.near_campaign_player_count.setText(new StringBuilder(
					String.valueOf(activityEntity.getTotalMembers())).append("/")
					.append(activityEntity.getMaxMembers()).toString());

			holder.near_campaign_author.setText(activityEntity.getCreator());
			holder.near_campaign_address.setText(activityEntity.getRallyPoint());

			// 可报名
			boolean isAllowedApply = activityEntity.isAllowedApply();
			// 已开始
			boolean isStartedActivity = activityEntity.isStartedActivity();
			// 已经结束
			boolean isEndActivity = activityEntity.isEndActivity();
			// 报名开始
			boolean isStartSignup = activityEntity.isStartSignup();
			// 报名结束
			boolean isEndSignup = activityEntity.isEndSignup();

			int totalMembers = activityEntity.getTotalMembers();
			int maxMembers = activityEntity.getMaxMembers();

			// Clears the badge left by a recycled row. setClickable(false) must come after
			// setOnClickListener, because Android's setOnClickListener marks the view clickable
			// even when given null.
			holder.near_campaign_state_bg.setBackgroundResource(0);
			holder.near_campaign_state.setText("");
			holder.near_campaign_state_bg.setOnClickListener(null);
			holder.near_campaign_state_bg.setClickable(false);
			// The badge checks below run in order, and each match overwrites the last. If none
			// match, the badge stays blank.
			if (!isAllowedApply) {
				if (!isStartSignup) {
					holder.near_campaign_state_bg
							.setBackgroundResource(R.drawable.discovery_campaign_enrolling);
					holder.near_campaign_state.setText(resource
							.getString(R.string.activity_unbegin));
				}
			}
			if (totalMembers >= maxMembers) {
				holder.near_campaign_state_bg
						.setBackgroundResource(R.drawable.discovery_campaign_playing);
				holder.near_campaign_state.setText(resource.getString(R.string.fulled));
			}
			// Runs after the full check. So a campaign that allows applying and has 10 of 10
			// members ends up showing "registering", not "fulled".
			if (isAllowedApply) {
				holder.near_campaign_state_bg
						.setBackgroundResource(R.drawable.discovery_campaign_enrolling);
				holder.near_campaign_state.setText(resource
						.getString(R.string.registering));
			}

			if (isStartedActivity && !isEndActivity) {
				holder.near_campaign_state_bg
						.setBackgroundResource(R.drawable.discovery_campaign_playing);
				// Only members get a clickable badge, which opens the detail screen with just the
				// entity. Non-members see the in-progress text, and their badge stays unclickable.
				if (activityEntity.isMember()) {
					holder.near_campaign_state.setText(resource
							.getString(R.string.activity_rank));

					holder.near_campaign_state_bg
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent countIntent = new Intent(context,
											EventDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("ActivityEntity",
											activityEntity);
									countIntent.putExtras(bundle);
									context.startActivity(countIntent);
								}
							});
				} else {
					holder.near_campaign_state.setText(resource.getString(R.string.doing));
				}
			}
			// Runs last, so an ended campaign shows the finished badge whatever matched before.
			if (isEndActivity) {
				holder.near_campaign_state_bg
						.setBackgroundResource(R.drawable.discovery_campaign_end);
				holder.near_campaign_state.setText(resource.getString(R.string.finshed));
			}

			// A new listener replaces the recycled row's listener on each bind. The position is
			// captured as final, and the entity is read from the list again at click time.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The login prompt appears when there is no logged-in user or when
					// Constants.uid is "-100".
					if (null == MyApplication.getInstance().getLoginUserInfo()
							|| Constants.uid.equals("-100")) {
						AlertDialog.Builder ab = new AlertDialog.Builder(context);
						ab.setTitle(context.getResources().getString(R.string.window_title))
								.setMessage(
										context.getResources().getString(
												R.string.public_not_login));

						ab.setNegativeButton(
								context.getResources().getString(R.string.account_cancel),
								null);

						ab.setPositiveButton(
								context.getResources().getString(R.string.btn_login),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Starts the login screen before the matching screens are
										// closed below.
										Intent logoffIntent = new Intent(context,
												LoginOrRegisterActivity.class);
										context.startActivity(logoffIntent);

										// First collects the matching activities, then acts on
										// them in the second loop. NavigationActivity instances
										// get logoff() rather than finish().
										for (int i = 0; i < Constants.activitys.size(); i++) {
											Activity activity = Constants.activitys.get(i);
											if (activity instanceof CampaignMainActivity) {
												tempList.add(activity);
											}
											if (activity instanceof SearchCampaign) {
												tempList.add(activity);
											}

											if (activity instanceof NavigationActivity) {
												tempList.add(activity);
											}
										}

										for (int i = 0; i < tempList.size(); i++) {
											Activity activity = tempList.get(i);
											if (activity instanceof NavigationActivity) {
												((NavigationActivity) activity).logoff();
											} else {
												activity.finish();
											}
										}
										tempList.clear();
									}
								});

						ab.create().show();
					} else {
						int index = position;
						// Passes both the position and the re-read entity as extras to the detail
						// screen.
						if (null != entitys && entitys.size() > 0) {
							ActivityEntity activityEntity = entitys.get(index);
							if (activityEntity != null) {
								Intent intent = new Intent(context,
										EventDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putSerializable("ActivityEntity", activityEntity);
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Formats the start and end as yyyy-MM-dd joined by "——". Any exception while reading or
	 * formatting gives an empty string, so the row still binds.
	 */
	private String getDate(ActivityEntity activityEntity) {
		String records;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = activityEntity.getStartTime();
			Date date2 = activityEntity.getEndTime();
			records = new StringBuilder(String.valueOf(sdf.format(date1)))
					.append("——").append(sdf.format(date2)).toString();
		} catch (Exception e) {
			e.printStackTrace();
			records = "";
		}
		return records;
	}

	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	private class MyHold {
		public ImageView near_campaign_logo;
		public TextView near_campaign_name;
		public TextView near_campaign_date;
		public TextView near_campaign_player_count;
		public TextView near_campaign_author;
		public TextView near_campaign_address;
		public TextView near_campaign_state;
		public ImageView near_campaign_type_ico;
		public LinearLayout near_campaign_state_bg;

		public MyHold(View v) {
			this.near_campaign_logo = (ImageView) v.findViewById(R.id.near_campaign_logo);
			this.near_campaign_name = (TextView) v.findViewById(R.id.near_campaign_name);
			this.near_campaign_date = (TextView) v.findViewById(R.id.near_campaign_date);
			this.near_campaign_player_count = (TextView) v
					.findViewById(R.id.near_campaign_player_count);
			this.near_campaign_author = (TextView) v
					.findViewById(R.id.near_campaign_author);
			this.near_campaign_address = (TextView) v
					.findViewById(R.id.near_campaign_address);
			this.near_campaign_state = (TextView) v.findViewById(R.id.near_campaign_state);
			this.near_campaign_state_bg = (LinearLayout) v
					.findViewById(R.id.near_campaign_state_bg);
			this.near_campaign_type_ico = (ImageView) v
					.findViewById(R.id.near_campaign_type_ico);
		}

		/**
		 * Leaves every field null.
		 */
		public MyHold() {

		}
	}
}
