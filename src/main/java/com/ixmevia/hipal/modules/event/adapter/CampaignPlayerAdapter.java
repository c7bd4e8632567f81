/*
 * Backs a list of participants in an activity, one row per UserInfo showing an avatar and a
 * nickname. getView reuses rows through a MyHolder stored as the row's tag, loads the avatar
 * through the shared ImageLoader with options built once in the constructor, and sets a fresh
 * click listener each time a row is bound. What a click opens depends on the joinScope fixed at
 * construction: USER rows open a user detail screen, GROUP rows open a circle screen, and any
 * other value leaves rows inert.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * @ClassName: CampaignPlayerAdapter
 * @Description: 活动玩家
 */
public class CampaignPlayerAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private Context context;
    private DisplayImageOptions options;
    private List<UserInfo> activityMemberList;
    /**
     * Compared case-insensitively against USER and GROUP in the click handler; any other value,
     * including null or the empty default, makes clicks do nothing.
     */
    private String joinScope = "";  // USER为用户 GROUP为团体

    public CampaignPlayerAdapter(Context context,
                                 List<UserInfo> activityMemberList, String joinScope) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so its contents at each getView call
        // decide what is shown.
        this.activityMemberList = activityMemberList;
        this.joinScope = joinScope;
        initImageUtil();
    }

    private void initImageUtil() {
        imageLoader  = ImageLoader.getInstance();
        // Every row shares these options: the default avatar shows while loading, for an empty URI
        // and on failure, and loaded images are cached in memory and on disk.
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
        // A null or empty list counts as zero rows, so the list view shows nothing instead of
        // failing.
        return activityMemberList != null && activityMemberList.size() > 0 ? activityMemberList
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activityMemberList != null && activityMemberList.size() > 0 ? activityMemberList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        // A row is inflated only when no recycled view is offered; a recycled one already carries
        // its MyHolder as tag, which avoids repeated findViewById lookups.
        if (null==convertView) {
            convertView = View.inflate(context,
                    R.layout.campaign_detail_player_item, null);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        final UserInfo activityMember = activityMemberList.get(position);
        if(holder.logo != null && !"".equals(holder.logo)) {
            imageLoader.displayImage(activityMember.getLogoUrl(), holder.logo, options);
        }
        holder.name.setText(activityMember.getNickName());


        // The listener is replaced on every bind so that a recycled row opens the member now at
        // this position, captured through the final activityMember.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是用户还是团体
                if ("USER".equalsIgnoreCase(joinScope)) {// 用户
                    Intent intent = new Intent(context,
                            UserDetailActivity.class);
                    // Both ids are parsed as integers, so a non-numeric user id or Constants.uid
                    // throws NumberFormatException here; equal ids show a toast instead of opening
                    // the user's own detail screen.
                    if (Integer.parseInt(activityMember.getUserId()) == Integer.parseInt(Constants.uid)) {// 点击的是自己，需要给出提示
                        ToastUtils.ShowTextToastShort(context, "你点击的是你自己,换其他人试试");
                    } else {
                        // The whole UserInfo goes along as an extra, together with moduleType set
                        // to EVENT.
                        intent.putExtra("userinfo", activityMember);
                        intent.putExtra("moduleType", "EVENT");
                        context.startActivity(intent);
                    }

                } else if ("GROUP".equalsIgnoreCase(joinScope)) {// 团体
                    Intent intentCircle = new Intent(context,
                            CircleDynamicActivity2.class);
                    // SINGLE_TOP reuses the circle screen when it is already on top of the task
                    // instead of stacking a second copy.
                    intentCircle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentCircle.putExtra("ResultType", "From_Campaign");
                    // For group entries the member record carries the group: getApplyId supplies
                    // the group id and getNickName the group name, while userId is the logged-in
                    // user's id.
                    intentCircle.putExtra("groupId", activityMember.getApplyId());
                    intentCircle.putExtra("userId", MyApplication.getInstance().getLoginUserInfo().getUserId());
                    intentCircle.putExtra("groupName", activityMember.getNickName());
                    context.startActivity(intentCircle);
                }
            }
        });
        return convertView;
    }

    class MyHolder {
        public ImageView logo;
        /** 活动参与人员名称 */
        public TextView name;

        public MyHolder(View v) {
            logo = (ImageView) v
                    .findViewById(R.id.discover_campaign_activity_detail_user_logo);
            name = (TextView) v
                    .findViewById(R.id.discover_campaign_activity_detail_user_name);
        }
    }
}
