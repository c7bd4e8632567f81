/*
 * Shows a ranking of users in a list. setList must be called before the list is shown, because
 * getCount and getItem read the list without a null check. Positions 0 to 2 inflate a layout with
 * a medal drawable; later positions inflate a layout that shows the user's rank number as text.
 * Each row is inflated fresh, ignoring convertView, and fills in the avatar, name, gender icon,
 * mileage, last login time and a marker when the row is the logged-in user. Tapping a row opens
 * UserDetailActivity for that user.
 */
package com.ixmevia.hipal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyRankAdapter extends BaseAdapter{
	/**
	 * Every element is cast to UserInfo in getView, so any other type throws ClassCastException
	 * when its row is drawn.
	 */
	private List<Object> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public MyRankAdapter(Context context){
		// The loader and display options are built once per adapter and shared by every row's
		// avatar request.
		initImageUtil();
		this.context=context;
	}
	public List<Object> getList() {
		return list;
	}
	public void setList(List<Object> list) {
		this.list = list;
	}
	private void initImageUtil(){
		imageLoader =ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)  //默认图片
				.showImageForEmptyUri(R.drawable.default_male720) //url为null显示的图片
				.showImageOnFail(R.drawable.default_male720) //加载图片失败显示的图片
				.cacheInMemory(true) //是否内存缓存
				.cacheOnDisc(true) //是否sd卡缓存
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //缩放样式
				.displayer(new FadeInBitmapDisplayer(100)) //图片渐渐显示出来
				.displayer(new RoundedBitmapDisplayer(10))  //是否圆角
				.build();
	}
	@Override
	public int getCount() {
		// Throws NullPointerException if setList was never called or was given null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert;
		// The top three positions get the medal layout; every later position uses rank_item2.
		if(position==0||position==1||position==2){
			final UserInfo circleMember=(UserInfo) list.get(position);
			convert=View.inflate(context, R.layout.rank_item1, null);
			LinearLayout layout=(LinearLayout) convert.findViewById(R.id.layout_radio);
			ImageView iv_radio=(ImageView) convert.findViewById(R.id.iv_radio);

			final ImageView member_img=(ImageView) convert.findViewById(R.id.member_avatar);
			TextView member_name=(TextView) convert.findViewById(R.id.member_name);
			ImageView genderImg=(ImageView) convert.findViewById(R.id.genderImg);
			final TextView tv_kilo=(TextView) convert.findViewById(R.id.tv_kilo);
			TextView tv_history_kilo=(TextView) convert.findViewById(R.id.tv_history);
			LinearLayout layout_wo=(LinearLayout) convert.findViewById(R.id.layout_wo);

			if(position==0){
				iv_radio.setBackgroundResource(R.drawable.rank_first);
			}else if(position==1){
				iv_radio.setBackgroundResource(R.drawable.rank_second);
			}else if(position==2){
				iv_radio.setBackgroundResource(R.drawable.rank_third);
			}
			// Only a non-empty, non-null URL is loaded. Testing "".equals first is null-safe, and
			// since rows are never reused, a row with no URL simply keeps the layout's default
			// image.
			if(!"".equals(circleMember.getLogoUrl())&&circleMember.getLogoUrl()!=null){
				imageLoader.displayImage(circleMember.getLogoUrl(), member_img, options);
			}
			member_name.setText(circleMember.getNickName());
			// Only "0" gives the male icon; any other value, including null, shows the female
			// icon.
			if("0".equals(circleMember.getGender())){
				genderImg.setBackgroundResource(R.drawable.male);
			}else{
				genderImg.setBackgroundResource(R.drawable.female);
			}
			// Dividing by 1000.0 keeps the fraction, and the result is formatted with
			// Constants.df2 before "km" is appended.
			double temp = circleMember.getTotalMileage()/1000.0;
			tv_kilo.setText(Constants.df2.format(temp)+"km");
			tv_history_kilo.setText(circleMember.getLastLoginTime());
			// Both ids are parsed as ints, so "007" and "7" match, but a null or non-numeric id
			// throws NumberFormatException and stops the row from being built.
			if(Integer.parseInt(circleMember.getUserId())==Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId())){
				layout_wo.setVisibility(View.VISIBLE);
			}else{
				layout_wo.setVisibility(View.GONE);
			}
			// circleMember is captured as final, so each row's listener opens the detail screen
			// for that row's own user.
			convert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,UserDetailActivity.class);
					intent.putExtra("userinfo",circleMember);
					// The moduleType extra is always "GROUP" for rows from this adapter.
					intent.putExtra("moduleType", "GROUP");
					context.startActivity(intent);
				}
			});
		}else{
			 final UserInfo circleMember=(UserInfo) list.get(position);
			convert=View.inflate(context, R.layout.rank_item2, null);
			LinearLayout layout=(LinearLayout) convert.findViewById(R.id.layout_radio);
			TextView iv_radio=(TextView) convert.findViewById(R.id.iv_radio);
			ImageView member_img=(ImageView) convert.findViewById(R.id.member_avatar);
			TextView member_name=(TextView) convert.findViewById(R.id.member_name);
			ImageView genderImg=(ImageView) convert.findViewById(R.id.genderImg);
			TextView tv_kilo=(TextView) convert.findViewById(R.id.tv_kilo);
			TextView tv_history_kilo=(TextView) convert.findViewById(R.id.tv_history);
			LinearLayout layout_wo=(LinearLayout) convert.findViewById(R.id.layout_wo);
			// The number shown comes from getTopNum on the data, not from the list position;
			// concatenating with "" turns it into a string for setText.
			iv_radio.setText(circleMember.getTopNum()+"");
			if(!"".equals(circleMember.getLogoUrl())&&circleMember.getLogoUrl()!=null){
				imageLoader.displayImage(circleMember.getLogoUrl(), member_img, options);
			}
			member_name.setText(circleMember.getNickName());
			if("0".equals(circleMember.getGender())){
				genderImg.setBackgroundResource(R.drawable.male);
			}else{
				genderImg.setBackgroundResource(R.drawable.female);
			}
			// Unlike the top three rows, this value goes through plain string conversion, not
			// Constants.df2, before "km" is appended.
			tv_kilo.setText(circleMember.getTotalMileage()/1000+"km");

			tv_history_kilo.setText(circleMember.getLastLoginTime());
			// This check and the click listener below repeat the top-row logic, so a change to
			// either needs to be made in both branches.
			if(Integer.parseInt(circleMember.getUserId())==Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId())){
				layout_wo.setVisibility(View.VISIBLE);
			}else{
				layout_wo.setVisibility(View.GONE);
			}
			convert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,UserDetailActivity.class);
					intent.putExtra("userinfo",circleMember);
					intent.putExtra("moduleType", "GROUP");
					context.startActivity(intent);
				}
			});
		}
		return convert;
	}

}
