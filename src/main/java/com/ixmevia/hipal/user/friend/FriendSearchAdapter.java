/*
 * Lists user search results with QuickAdapter, but keeps its own list. getItemCount, getItem and
 * getUser all read the list given to the constructor rather than the base adapter's data. convert
 * fills in the name, the mileage in km and a rounded avatar, and makes a tap open
 * UserDetailActivity for that user's id.
 */
package com.ixmevia.hipal.user.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.user.UserDetailActivity;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.ixmevia.hipal.widgets.roundedimage.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

import java.util.List;

public class FriendSearchAdapter extends QuickAdapter<UserInfo> {


    private List<UserInfo> users;
    Context context;

    /**
     * The list parameter is a raw type, so its elements are not checked here. A non-UserInfo
     * element fails only when getUser returns it.
     */
    public FriendSearchAdapter(Context context, int layoutResId, List users) {
        super(context, layoutResId);
        this.users=users;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        // The count comes from this adapter's own list, because the base class is built without
        // data.
        return users.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return getUser(position);
    }

    public UserInfo getUser(int position) {
        return users.get(position);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final UserInfo info) {
        helper.getTextView(R.id.friend_tv_name).setText(info.getNickName());
        // The mileage is divided by 1000 before formatting; for example, 800 becomes 0.8 before
        // oneDecimalFormat and the "km" suffix.
        helper.getTextView(R.id.friend_tv_km).setText(CommonConstant.oneDecimalFormat.format(info.getTotalMileage()/1000.0)+"km");

        // With no logo URL, the pending load is cancelled and the image cleared, so a recycled row
        // does not show another user's avatar.
        if(!TextUtils.isEmpty(info.getLogoUrl())) {
            Transformation transformation = new RoundedTransformationBuilder().build();
            HipalPicasso.getPicasso(context).load(info.getLogoUrl())
                    .transform(transformation)
                    .into(helper.getImageView(R.id.friend_iv_headimage));
        } else {
            HipalPicasso.getPicasso(context).cancelRequest(helper.getImageView(R.id.friend_iv_headimage));
            helper.getImageView(R.id.friend_iv_headimage).setImageDrawable(null);
        }
        // The listener is replaced on every bind and captures this row's info, so a recycled view
        // opens the user it currently shows.
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                // Only the user id is passed, under the key "userId", unlike the friend list,
                // which passes the whole UserInfo.
                intent.putExtra("userId",info.getUserId());
                context.startActivity(intent);
            }
        });
    }
}
