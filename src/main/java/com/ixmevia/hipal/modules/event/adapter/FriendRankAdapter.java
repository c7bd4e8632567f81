/*
 * Binds a friends ranking list where each row shows avatar, name, gender icon, rank or medal,
 * total mileage and last-session mileage. The data list is injected through setList, and getCount
 * and getItem tolerate a null list. getView fills a recycled row through MyHolder and resets each
 * piece of state it sets. Tapping a row's background opens the user detail screen in friend mode.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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

/**
 * 好友排行Adapter
 */
public class FriendRankAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Context context;

    /**
     * Null until setList is called. setList does not call notifyDataSetChanged, so the caller must
     * refresh the view after swapping data.
     */
    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }

    /**
     * No list is taken here, so getCount reports 0 until setList supplies one.
     */
    public FriendRankAdapter(Context context) {
        initImageUtil();
        this.context = context;

    }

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
        // A null list counts as zero rows, so the list view never asks getView for a row.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        return (list != null && list.size() > position) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        final UserInfo userInfo = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.friend_ran_item, null);
            myHolder = new MyHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        // The user ids are compared ignoring case. Both branches set visibility so a recycled row
        // drops the self marker.
        if (userInfo.getUserId().equalsIgnoreCase(MyApplication.getInstance().getLoginUserInfo().getUserId())) {
            myHolder.layout_wo.setVisibility(View.VISIBLE);
        } else {
            myHolder.layout_wo.setVisibility(View.GONE);
        }
        //前三名显示特殊的图标
        if (userInfo.getTopNum() == 1 || userInfo.getTopNum() == 2 || userInfo.getTopNum() == 3) {
            myHolder.iv_radio.setVisibility(View.GONE);
            myHolder.iv_radio_ico.setVisibility(View.VISIBLE);
            switch (userInfo.getTopNum()) {
                case 1:
                    myHolder.iv_radio_ico.setImageResource(R.drawable.rank_first);
                    break;
                case 2:
                    myHolder.iv_radio_ico.setImageResource(R.drawable.rank_second);
                    break;
                case 3:
                    myHolder.iv_radio_ico.setImageResource(R.drawable.rank_third);
                    break;
            }
        } else {
            //显示排行
            myHolder.iv_radio_ico.setVisibility(View.GONE);
            myHolder.iv_radio.setVisibility(View.VISIBLE);
            myHolder.iv_radio.setText(userInfo.getTopNum() + "");
        }
        imageLoader.displayImage(userInfo.getLogoUrl(), myHolder.member_avatar, options);
        myHolder.member_name.setText(userInfo.getNickName());
        // Gender "0" maps to male and "1" to female. Other values clear the image.
        if ("0".equalsIgnoreCase(userInfo.getGender())) {
            myHolder.genderImg.setImageResource(R.drawable.male);
        } else if ("1".equalsIgnoreCase(userInfo.getGender())) {
            myHolder.genderImg.setImageResource(R.drawable.female);
        } else {
            myHolder.genderImg.setImageDrawable(null);
        }

        // Total mileage is divided by 1000.0 and labelled km. For example, 12345 becomes 12.345
        // before df2 formats it.
        double temp = userInfo.getTotalMileage()/1000.0;
        String temp2 = (userInfo.getLastRecordMileage()/1000) +"";
        ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.parseColor("#0089cb"));
        // The prefix "上一次运动" is five characters long, so the span starts at index 5 and covers
        // exactly temp2. For example, temp2 "12" gives the text "上一次运动12km" with indices 5 to 7
        // coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder("上一次运动"+ temp2 + "km");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
        // of the number.
        builder.setSpan(nameColor, 5 , 5+temp2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        myHolder.tv_kilo.setText(Constants.df2.format(temp) + "km");
        myHolder.tv_last_sport_mileage.setText(builder);
        // The click target is friend_details_bg, not the whole row. The listener is replaced on
        // each bind and captures this row's userInfo. moduleType FRIEND sets the mode for
        // UserDetailActivity.
        myHolder.friend_details_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userinfo", userInfo);
                intent.putExtra("moduleType", "FRIEND");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 控件优化
     */
    private class MyHolder {
        public ImageView member_avatar;
        public ImageView iv_radio_ico;// 排名图标，如金、银、铜牌
        public TextView iv_radio;// 排名
        public TextView member_name;
        public ImageView genderImg;
        public TextView tv_kilo;
        public FrameLayout friend_details_bg;
        public LinearLayout layout_wo;//我自己本人的时候，显示该条目
        public TextView tv_last_sport_mileage;//上次运动距离

        public MyHolder(View v) {
            layout_wo = (LinearLayout) v.findViewById(R.id.layout_wo);
            iv_radio = (TextView) v.findViewById(R.id.iv_radio);
            iv_radio_ico = (ImageView) v.findViewById(R.id.iv_radio_ico);
            member_avatar = (ImageView) v.findViewById(R.id.member_avatar);
            friend_details_bg = (FrameLayout) v.findViewById(R.id.friend_details_bg);
            member_name = (TextView) v.findViewById(R.id.member_name);
            genderImg = (ImageView) v.findViewById(R.id.genderImg);
            tv_kilo = (TextView) v.findViewById(R.id.tv_kilo);
            tv_last_sport_mileage = (TextView) v.findViewById(R.id.tv_last_sport_mileage);

        }
    }
}
