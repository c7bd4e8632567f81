/*
 * Feeds the activity page in one of two modes fixed at construction: activity photos taken from
 * ImageItemEntity paths, or members shown with their UserInfo logo and nickname. The
 * isActivityPhoto flag decides which list getCount, getItem and getView read, and each constructor
 * builds the image options for its own mode. Every row layout holds both a photo block and a
 * member block; getView shows one and hides the other.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 图片查看运动照片和成员的适配器
 *
 */
public class CircleActivityImageAdapter extends BaseAdapter{
	/**
	 * Used only in photo mode; the member constructor leaves it null.
	 */
	private List<ImageItemEntity> list;
	/**
	 * Used only in member mode. The photo constructor leaves it null, so passing false to that
	 * constructor makes getCount return 0.
	 */
	private List<UserInfo> users;
	private Context context;
	/**
	 * Scratch fields overwritten on every getView call; they carry values only within a single
	 * bind.
	 */
	private String path;
	private String nick;
	//是否显示照片
	private boolean isActivityPhoto;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * 运动页面初始化显示图片的适配器
	 * @param context
	 * @param imageList
	 * @param isActivityPhoto 
	 */
	public CircleActivityImageAdapter(Context context,List<ImageItemEntity> imageList, boolean isActivityPhoto){
		this.context = context;
		this.list = imageList;
		this.isActivityPhoto = isActivityPhoto;
		initImageUtil2();
	}
	/**
	 * 运动页面初始化显示成员的适配器
	 * @param context
	 * @param users
	 */
	public CircleActivityImageAdapter(Context context,List<UserInfo> users){
		this.context = context;
		this.users = users;
		this.isActivityPhoto = false;
		initImageUtil();
	}
	/**
	 * Photo-mode options: square corners (radius 0), the default avatar while loading, for an
	 * empty URI and on failure, with memory and disk caching.
	 */
	private void initImageUtil2(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	/**
	 * Member-mode options: the same as the photo options except for 10-pixel rounded corners on
	 * avatars.
	 */
	private void initImageUtil(){
		imageLoader = ImageLoader.getInstance();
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
		// Counts whichever list the mode selects and treats a missing list as empty.
		return isActivityPhoto == true ? (list==null?0:list.size()) : (users==null?0:users.size());
	}

	@Override
	public Object getItem(int position) {
		// A missing or empty list yields null; otherwise the position is expected to lie within
		// the count.
		return isActivityPhoto ? (list!=null && list.size()>0?list.get(position):null) :  (users!=null && users.size()>0?users.get(position):null);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MyHolder myHolder = null;
		// On first use, the row is inflated and all five child views are cached in a holder on its
		// tag.
		if(view==null){
			myHolder = new MyHolder();
			view = View.inflate(context, R.layout.circle_activity_image_layout, null);
			myHolder.circle_activity_image_item = (MyImageView)view.findViewById(R.id.circle_activity_image_item);
			myHolder.circle_activity_member_item = (MyImageView)view.findViewById(R.id.circle_activity_member_item);
			myHolder.circle_activity_member_name_tv = (TextView)view.findViewById(R.id.circle_activity_member_name_tv);
			myHolder.circle_activity_image_layout = (LinearLayout)view.findViewById(R.id.circle_activity_image_layout);
			myHolder.circle_activity_member_layout = (LinearLayout)view.findViewById(R.id.circle_activity_member_layout);
			view.setTag(myHolder);
		}else{
			myHolder = (MyHolder)view.getTag();
		}
		
		// Photo mode hides the member block, shows the photo block, and loads the path, falling
		// back to the no-picture drawable when the path is null or empty.
		if(isActivityPhoto){
			 ImageItemEntity image = (ImageItemEntity)getItem(position);
			 path=image.getPath();
			 myHolder.circle_activity_member_layout.setVisibility(View.GONE);
			 myHolder.circle_activity_image_layout.setVisibility(View.VISIBLE);
			 if(path!=null && path.length()>0){
				 imageLoader.displayImage(path, myHolder.circle_activity_image_item,options);
			 }else{
				 myHolder.circle_activity_image_item.setImageResource(R.drawable.friends_sends_pictures_no);
			 }
		}else{
			// Member mode mirrors the photo branch with the opposite visibility and also sets the
			// nickname. Both visibilities are reset on every bind, so a recycled view always
			// matches the current mode.
			UserInfo userInfo = (UserInfo)getItem(position);
			path = userInfo.getLogoUrl();
			nick = userInfo.getNickName();
			myHolder.circle_activity_member_layout.setVisibility(View.VISIBLE);
			myHolder.circle_activity_image_layout.setVisibility(View.GONE);
			myHolder.circle_activity_member_name_tv.setText(nick);
			if(path!=null && path.length()>0){
				imageLoader.displayImage(path, myHolder.circle_activity_member_item,options);
			}else{
				myHolder.circle_activity_member_item.setImageResource(R.drawable.friends_sends_pictures_no);
			}
		}
		
		return view;
	}
	
	/**
	 * Holds the views of both blocks from one layout; only one block is visible at a time.
	 */
	private class MyHolder{
		public MyImageView circle_activity_image_item;
		public MyImageView circle_activity_member_item;
		public TextView circle_activity_member_name_tv;	
		public LinearLayout circle_activity_member_layout;
		public LinearLayout circle_activity_image_layout;
	}
	
}
