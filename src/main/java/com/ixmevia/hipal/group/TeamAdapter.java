/*
 * Binds group ranking rows with a rank badge, avatar, gender icon, distance, a marker on the
 * signed-in user's own row and a level label, and opens that user's detail screen on tap.
 */
package com.ixmevia.hipal.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.TeamRankEntity;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.user.UserDetailActivity;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.ixmevia.hipal.widgets.roundedimage.RoundedImageView;

import java.util.List;

/**
 * 小组排行榜的adapter
 */
class TeamAdapter extends QuickAdapter<TeamRankEntity> {
    Context context;

    public TeamAdapter(Context context, int layoutResId, List<TeamRankEntity> dataList) {
        super(context, layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final TeamRankEntity item) {
        helper.getTextView(R.id.tvName).setText(item.getNickName());
        TextView tvNum = helper.getTextView(R.id.tvNum);
        // Ranks 1 to 3 get a medal background with empty text; the text is cleared because a
        // recycled row may still hold a number from a lower rank.
        switch (item.getTopNum()) {
            case 1:
                tvNum.setBackgroundResource(R.drawable.ranking_icon_first);
                tvNum.setText("");
                break;
            case 2:
                tvNum.setBackgroundResource(R.drawable.ranking_icon_second);
                tvNum.setText("");
                break;
            case 3:
                tvNum.setBackgroundResource(R.drawable.ranking_icon_third);
                tvNum.setText("");
                break;
            default:
                tvNum.setBackgroundResource(R.drawable.common_bg_trans);
                // Any other rank, including 0 or negative values, is shown as its number on a
                // transparent background.
                tvNum.setText(item.getTopNum() + "");
                break;
        }
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            RoundedImageView ivHead = (RoundedImageView) helper.getImageView(R.id.ivHead);
            // The corner radius is set only when a logo URL exists; rows given the default image
            // keep whatever radius the view already has.
            ivHead.setCornerRadius(8.0f);
            HipalPicasso.getPicasso(context).load(item.getLogoUrl()).error(R.drawable.default_male).into(helper.getImageView(R.id.ivHead));
        } else {
            // Cancelling the pending load stops a recycled row's earlier avatar from replacing the
            // default.
            HipalPicasso.getPicasso(context).cancelRequest(helper.getImageView(R.id.ivHead));
            helper.getImageView(R.id.ivHead).setImageResource(R.drawable.default_male);
        }

        // Only the string '1' selects the girl icon; null, empty or any other value shows the boy
        // icon.
        if (!TextUtils.isEmpty(item.getGender()) && item.getGender().equals("1")) {
            helper.getImageView(R.id.ivGender).setImageResource(R.drawable.icon_girl);
        } else {
            helper.getImageView(R.id.ivGender).setImageResource(R.drawable.icon_boy);
        }
        // Mileage is divided by 1000.0, so 5230 becomes 5.23 before twoDecimalFormat and the 'km'
        // suffix.
        helper.getTextView(R.id.tvDistance).setText(CommonConstant.twoDecimalFormat.format(item.getTotalMileage() / 1000.0) + "km");
        // Appending "" turns the item's user id into a string so it can be compared with the
        // signed-in user's id string.
        helper.getImageView(R.id.ivMe).setVisibility(ApplicationOutsystems.getInstance()
                .getUserInfo().getUserId().equals(item.getUserId() + "") ? View.VISIBLE : View.GONE);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", item.getUserId() + "");
                context.startActivity(intent);
            }
        });

        helper.getTextView(R.id.iv_rank).setText("LV"+item.getLevel());


    }


}
