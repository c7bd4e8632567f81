/*
 * Backs a list for choosing a circle, one row per CircleEntity showing logo, name, activity type,
 * member count and mileage. getView reuses rows through a ViewHolder kept as the row tag and fills
 * every field on each bind. Logos are loaded by the shared ImageLoader using options built in the
 * constructor. The adapter sets no click handling of its own.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**  
 * @ClassName: ChoiceCircleAdapter
 * @Description: 选择圈子,所有团体数据 circle_my_item
*/
public class ChoiceCircleAdapter extends BaseAdapter {
	    private LayoutInflater inflater;
	    private Context context;
	    private List<CircleEntity> list;
	    // 异步加载图片
	    private ImageLoader imageLoader;
	    private DisplayImageOptions options;
	    /**
	     * The list is stored as given and must be non-null, since getCount and getItem call it
	     * directly.
	     */
	    public ChoiceCircleAdapter(Context context, List<CircleEntity> lt) {
	        this.context = context;
	        list = lt;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        initImageUtil();
	    }

	    private void initImageUtil() {
	    	imageLoader  = ImageLoader.getInstance();
	    	// Stub, empty-URI and failure images are all the default avatar, and results are
	    	// cached in memory and on disk.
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
	    	
	        // 元素的Item里面的组件
	        ViewHolder holder = null;
	        // Views are looked up once when a row is inflated and kept in the holder; recycled
	        // rows skip the lookups.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.circle_my_item, null);
	            holder.imageview = (ImageView) convertView.findViewById(R.id.iv_circle);
	            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	            holder.tv_type =(TextView) convertView.findViewById(R.id.tv_type);
	            holder.tv_no =(TextView) convertView.findViewById(R.id.tv_no);
	            holder.tv_kilo =(TextView) convertView.findViewById(R.id.tv_kilo);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        CircleEntity entity =list.get(position);
	        // A logo loads only for a non-empty path. Rows without one show the default image.
	        if(!"".equals(entity.getLogoPath()) && entity.getLogoPath()!=null){//加载圈子logo
	        	holder.imageview.setTag(entity.getLogoPath());
				if (entity.getLogoPath().equals(holder.imageview.getTag())) {
					imageLoader.displayImage(entity.getLogoPath(), holder.imageview, options);	
				}
			} else {
				// Clearing the tag and passing a null URI makes the loader show the empty-URI
				// image, so a recycled row does not keep the previous circle's logo.
				holder.imageview.setTag(null);
				imageLoader.displayImage(null, holder.imageview, options);
			}		
				holder.tv_name.setText(entity.getName());//圈子名称	
				// Type 2 shows running and 1 shows walking; every other value, including 0 or
				// unknown codes, shows cycling.
				if(entity.getActivityType() == 2) {
					holder.tv_type.setText("跑步");//活动类型						
				} else if(entity.getActivityType() == 1) {
					holder.tv_type.setText("步行");						
				} else {//骑行
					holder.tv_type.setText("骑行");
				}			
				// Shows current over maximum members, e.g. 12 members of a 30 limit renders as
				// 12/30.
				holder.tv_no.setText(entity.getTotalMembers()+"/"+entity.getMaxMembers());//人数	
				// Divides the mileage by 1000 and appends km; how any fraction shows depends on
				// the numeric type the getter returns.
				holder.tv_kilo.setText(entity.getTotalMileage()/1000+"km");//路程
				
			return convertView;
	    }

	    final class ViewHolder {
	        ImageView imageview;//圈子logo
	        TextView tv_name;//圈子名称
	        TextView tv_type;//活动类型
	        TextView tv_no;//人数
	        TextView tv_kilo;//路程
	    }
	}
