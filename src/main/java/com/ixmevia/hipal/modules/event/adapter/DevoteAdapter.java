/*
 * Backs a contribution ranking list, one row per UserInfo with avatar, nickname, mileage and rank.
 * getView reuses rows through ViewHolder1. Because rows are recycled, every bind sets the
 * visibility of the rank text, medal image, own-rank marker and finish icon explicitly. Medals
 * follow list position rather than the topNum value, so the list is expected in rank order.
 * Tapping any row opens the user detail screen for that user.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**  
 * @ClassName: DevoteAdapter
 * @Description: 贡献排行榜  devote_rank_item
*/
public class DevoteAdapter extends BaseAdapter {
	private Context context;
	private List<UserInfo> usList;
	private ActivityEntity activityEntity=null;
	private LayoutInflater layoutinflater;
	// 异步加载图片
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Stores the caller's list directly; it must be non-null because getCount calls size on it.
	 */
	public DevoteAdapter(Context context, List<UserInfo> usList) {
		this.context = context;
		this.usList = usList;
		this.layoutinflater =
		        (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initImageUtil();
	}
	private void initImageUtil() {
		imageLoader  = ImageLoader.getInstance();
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
		return usList.size();
	}

	@Override
	public Object getItem(int position) {
		return usList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The user is read first and held as final so the click listener below can capture it.
		final  UserInfo userinfo=usList.get(position);
		final ViewHolder1 viewHolder1 ;
		if(null==convertView){
			viewHolder1 =new ViewHolder1();
			convertView = LayoutInflater.from(context).inflate(R.layout.devote_rank_item, null);
			viewHolder1.iv_avatar=(ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder1.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewHolder1.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
			viewHolder1.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			viewHolder1.layout_rank_me = (LinearLayout) convertView.findViewById(R.id.layout_rank_me);
			viewHolder1.iv_finsh_event_icon = (ImageView) convertView.findViewById(R.id.iv_finsh_event_icon);
			viewHolder1.iv_radio = (ImageView) convertView.findViewById(R.id.iv_radio);
			convertView.setTag(viewHolder1);
		} else {
			viewHolder1 = (ViewHolder1)convertView.getTag();
		}
		String logoUrl = "";
    	if(!TextUtils.isEmpty(userinfo.getLogoUrl())){			
    	logoUrl= userinfo.getLogoUrl();
    	}
    	// The raw logo URL is passed, so an empty or null URL falls back to the default avatar set
    	// in the options.
    	imageLoader.displayImage(userinfo.getLogoUrl(), viewHolder1.iv_avatar, options);	
		viewHolder1.tv_nickName.setText(userinfo.getNickName());
		// The finish icon is hidden on every row regardless of the data.
		viewHolder1.iv_finsh_event_icon.setVisibility(View.GONE);
		// Dividing by 1000.0 forces floating-point division, e.g. 2500 becomes 2.5 before
		// Constants.df2 formats it and km is appended.
		String kiloval = Constants.df2.format(userinfo.getTotalMileage() /1000.0);
		viewHolder1.tv_kilo.setText(kiloval + "km");
		// topNum is set as text on every row, but it is only visible from the fourth position on.
		viewHolder1.tv_rank.setText(userinfo.getTopNum()+"");
		// Positions 0, 1 and 2 swap the rank number for the award_jing, award_yin and award_tong
		// images respectively.
		if (position == 0) {	
			viewHolder1.tv_rank.setVisibility(View.GONE);
			viewHolder1.iv_radio.setVisibility(View.VISIBLE);
			viewHolder1.iv_radio.setImageResource(R.drawable.award_jing);
		} else if (position == 1) {
			viewHolder1.tv_rank.setVisibility(View.GONE);
			viewHolder1.iv_radio.setVisibility(View.VISIBLE);
			viewHolder1.iv_radio.setImageResource(R.drawable.award_yin);
		} else if (position == 2) {
			viewHolder1.tv_rank.setVisibility(View.GONE);
			viewHolder1.iv_radio.setVisibility(View.VISIBLE);
			viewHolder1.iv_radio.setImageResource(R.drawable.award_tong);
		} else {
			// Later rows hide the medal and show the rank text again, undoing any state a recycled
			// top-three row left behind.
			viewHolder1.iv_radio.setVisibility(View.GONE);
			viewHolder1.tv_rank.setVisibility(View.VISIBLE);
		}

		// Marks the logged-in user's own row by comparing user ids as strings; a null id on the
		// row would throw here.
		if (userinfo.getUserId().equals(MyApplication.getInstance().getLoginUserInfo().getUserId())) {
			viewHolder1.layout_rank_me.setVisibility(View.VISIBLE);
		} else {
			viewHolder1.layout_rank_me.setVisibility(View.GONE);
		}
		
		// ---user点击事件---
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every row opens the user detail screen, including the logged-in user's own row,
				// passing the whole UserInfo and moduleType EVENT.
				Intent userIntent = new Intent(context,
						UserDetailActivity.class);
				userIntent.putExtra("userinfo",
						userinfo);
				userIntent.putExtra("moduleType",
						"EVENT");
				context.startActivity(userIntent);

			}
		});
		return convertView;
	}

	final class ViewHolder1 {
		ImageView iv_avatar;//头像
        TextView tv_nickName;//昵称
        TextView tv_kilo;//里程
        TextView tv_rank;//排名
        ImageView iv_finsh_event_icon;//已完成活动图标
        LinearLayout layout_rank_me;//本人排名标识
        ImageView iv_radio;//奖牌图标 进入top3显示
	}
}
