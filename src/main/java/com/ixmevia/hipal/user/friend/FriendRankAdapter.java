/*
 * Renders ranking rows of TeamRankEntity through QuickAdapter's convert callback. Each row shows a
 * rank badge or number, an avatar, a gender icon, the mileage in km, the level, and a marker shown
 * only on the signed-in user's row. refresh replaces the whole data set through setData.
 */
package com.ixmevia.hipal.user.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.TeamRankEntity;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;

import java.util.List;

public class FriendRankAdapter extends QuickAdapter<TeamRankEntity> {

    /**
     * Kept so each bind can get the HipalPicasso instance.
     */
    private Context context;

    public FriendRankAdapter(Context context, int layoutResId, List<TeamRankEntity> data) {
        super(context, layoutResId, data);
        this.context=context;
    }

    public void refresh(List<TeamRankEntity> users) {
        setData(users);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TeamRankEntity item) {
        helper.getTextView(R.id.tvName).setText(item.getNickName());
        TextView numView = helper.getTextView(R.id.tvNum);

        // Ranks 1 to 3 show a medal drawable with empty text. Every other rank shows its number on
        // a white background. Each branch sets both the background and the text, so a recycled
        // view never keeps an earlier row's badge.
        switch (item.getTopNum()) {
            case 1:
                numView.setBackgroundResource(R.drawable.ranking_icon_first);
                numView.setText("");
                break;
            case 2:
                numView.setBackgroundResource(R.drawable.ranking_icon_second);
                numView.setText("");
                break;
            case 3:
                numView.setBackgroundResource(R.drawable.ranking_icon_third);
                numView.setText("");

                break;
            default:
                numView.setBackgroundResource(R.drawable.common_bg_white);
                numView.setText("" + item.getTopNum());
                break;
        }
        // When the URL is null or empty, any pending load into the reused view is cancelled and
        // the view is cleared, so an earlier row's image cannot arrive in it.
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            HipalPicasso.getPicasso(context).load(item.getLogoUrl())
                    .into(helper.getImageView(R.id.ivHead));
        } else {
            HipalPicasso.getPicasso(context).cancelRequest(helper.getImageView(R.id.ivHead));
            helper.getImageView(R.id.ivHead).setImageDrawable(null);
        }
        // Only the gender string "1" selects the girl icon; null, empty or any other value shows
        // the boy icon.
        if(!TextUtils.isEmpty(item.getGender())&&item.getGender().equals("1")) {
            helper.getImageView(R.id.ivGender).setImageResource(R.drawable.icon_girl);
        }else {
            helper.getImageView(R.id.ivGender).setImageResource(R.drawable.icon_boy);
        }
        // The mileage is divided by 1000 before formatting; for example, 2500 becomes 2.5, which
        // is formatted with twoDecimalFormat and given a "km" suffix.
        helper.getTextView(R.id.tvDistance).setText(CommonConstant.twoDecimalFormat.format(item.getTotalMileage() / 1000.0) + "km");
        // The item's userId is turned into a string by concatenation, so 42 becomes "42", and then
        // compared with the signed-in user's id string.
        helper.getImageView(R.id.ivMe).setVisibility(ApplicationOutsystems.getInstance().getUserInfo().getUserId().equals(""+item.getUserId())?View.VISIBLE:View.GONE);
        // The level is shown with an "LV" prefix; for example, level 3 shows "LV3".
        helper.getTextView(R.id.iv_rank).setText("LV"+item.getLevel());
    }
}
