/*
 * Binds a ranking list for an event to rows that each show one participant's avatar, nickname,
 * rank, completion state and the current user's marker. The host supplies the rank list and the
 * event entity at construction, and every row is built in getView. A row is recycled through a
 * holder stored in the view tag, so each bind resets every visibility it touches. A click on a row
 * opens either a user detail screen or a contribution ranking screen, chosen by the event's join
 * scope.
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
import com.ixmevia.hipal.modules.event.DevoteRankActivity;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 赛事/活动排行列表
 */
public class EventRankAdapter extends BaseAdapter {
    /**
     * Elements are cast to UserInfo in getView, so every entry must be a UserInfo. The list is
     * kept by reference and its size is read on each getCount call.
     */
    private List<Object> rankList;
    private Context context;
    private ImageLoader imageLoader;// ImageLoader对象
    private DisplayImageOptions options;// ImageLoader配置参数
    /**
     * Read only when a row is clicked, to choose the screen that opens. It must be non-null by
     * then.
     */
    private ActivityEntity activityEntity = null;

    public EventRankAdapter(Context context, List<Object> rankList,ActivityEntity activityEntity) {
        this.context = context;
        this.rankList = rankList;
        this.activityEntity = activityEntity;
        initImageUtil();
    }

    /**
     * Builds one option set shared by all rows: the same placeholder drawable for loading, empty
     * URI and failed loads, with caching in memory and on disc.
     */
    private void initImageUtil() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_male720)
                .showImageForEmptyUri(R.drawable.default_male720)
                .showImageOnFail(R.drawable.default_male720)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new FadeInBitmapDisplayer(100))
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    public int getCount() {
        // rankList must be non-null. There is no null guard here, unlike FriendRankAdapter.
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder;
        // The item is cast before the recycle check, so a non-UserInfo entry fails even for a
        // reused row.
        final UserInfo userinfo = (UserInfo) rankList.get(position);
        // On first use the layout is inflated and its child views are looked up once and cached in
        // a holder in the tag. Later binds reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder1();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_event_rank_item, null);
            viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
            viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.layout_rank_me = (LinearLayout) convertView.findViewById(R.id.layout_rank_me);
            viewHolder.iv_finsh_event_icon = (ImageView) convertView.findViewById(R.id.iv_finsh_event_icon);
            viewHolder.iv_radio = (ImageView)convertView.findViewById(R.id.iv_radio);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder1) convertView.getTag();
        }

        String logoUrl = "";
        if (!TextUtils.isEmpty(userinfo.getLogoUrl())) {
            logoUrl = userinfo.getLogoUrl();
        }
        // The raw URL is passed through. An empty or null URL makes the loader show the empty-URI
        // placeholder set in initImageUtil.
        imageLoader.displayImage(userinfo.getLogoUrl(), viewHolder.iv_avatar, options);
        viewHolder.tv_nickName.setText(userinfo.getNickName());


        // Rank text is always written, but the position branch below hides it for the first three
        // rows.
        viewHolder.tv_rank.setText(userinfo.getTopNum()+"");

        // A row counts as finished only when both the record id and the end time are non-empty. It
        // then shows the formatted end time. Otherwise it shows total mileage.
        if (!TextUtils.isEmpty(userinfo.getRecordId())
                && !TextUtils.isEmpty(userinfo.getRecordEndTime())) {
            // 完成赛事
            viewHolder.iv_finsh_event_icon.setVisibility(View.VISIBLE);
            String recordEndTimeStr = DateTimeUtils
                    .MonthDayHourMinutes(userinfo.getRecordEndTime());
            viewHolder.tv_kilo.setText(recordEndTimeStr);
        } else {
            // 未完成赛事
            viewHolder.iv_finsh_event_icon.setVisibility(View.GONE);
            // Mileage is divided by 1000.0 and labelled km. For example, 12345 becomes 12.345
            // before df2 formats it.
            String kiloval = Constants.df2.format(userinfo.getTotalMileage()/1000.0);
            viewHolder.tv_kilo.setText(kiloval + "km");
        }
        
        //显示名次图标
        if(position == 0){
            viewHolder.tv_rank.setVisibility(View.GONE);
            viewHolder.iv_radio.setVisibility(View.VISIBLE);
            viewHolder.iv_radio.setImageResource(R.drawable.award_jing);
        }else if(position==1){
            viewHolder.tv_rank.setVisibility(View.GONE);
            viewHolder.iv_radio.setVisibility(View.VISIBLE);
            viewHolder.iv_radio.setImageResource(R.drawable.award_yin);
        }else if(position == 2){
            viewHolder.tv_rank.setVisibility(View.GONE);
            viewHolder.iv_radio.setVisibility(View.VISIBLE);
            viewHolder.iv_radio.setImageResource(R.drawable.award_tong);
        }else{
            viewHolder.iv_radio.setVisibility(View.GONE);
            viewHolder.tv_rank.setVisibility(View.VISIBLE);
        }

        //判断是否是当前用户，如果是当前用户就显示本人标记
        if(userinfo.getUserId().equals(MyApplication.getInstance().getLoginUserInfo().getUserId())){
            viewHolder.layout_rank_me.setVisibility(View.VISIBLE);
        }else{
             viewHolder.layout_rank_me.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so it captures this row's userinfo and replaces the
        // listener left by a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Putting the constant first means a null join scope takes the else branch. Only
                // "USER" opens user details, and any other scope opens the contribution ranking.
                // Both pass the same two extras.
                if ("USER".equals(activityEntity.getJoinScope())) {
                    Intent userIntent = new Intent(context,UserDetailActivity.class);
                    userIntent.putExtra("userinfo", userinfo);
                    userIntent.putExtra("moduleType", "EVENT");//EVENT 活动
                    context.startActivity(userIntent);
                } else {
                    Intent userIntent = new Intent(context,DevoteRankActivity.class);
                    userIntent.putExtra("userinfo", userinfo);
                    userIntent.putExtra("moduleType", "EVENT");//EVENT 活动
                    context.startActivity(userIntent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so getView skips findViewById on reuse.
     */
    final class ViewHolder1 {
        ImageView iv_avatar;
        TextView tv_nickName;
        TextView tv_kilo;
        TextView tv_rank;
        LinearLayout layout_rank_me;
        ImageView iv_finsh_event_icon;
        ImageView iv_radio;
    }
}
