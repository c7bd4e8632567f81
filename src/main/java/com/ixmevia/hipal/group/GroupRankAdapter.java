/*
 * Fills each row of a group ranking list from a CircleEntity: name, a rank badge or number, the
 * logo, the mileage and a tap that opens the group's detail screen.
 */
package com.ixmevia.hipal.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.ixmevia.hipal.widgets.roundedimage.RoundedImageView;

import java.util.List;

public class GroupRankAdapter extends QuickAdapter<CircleEntity> {
    /**
     * Kept for Picasso and for starting the detail activity.
     */
    Context context;

    public GroupRankAdapter(Context context, int layoutResId, List<CircleEntity> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final CircleEntity item) {
        helper.getTextView(R.id.tvName).setText(item.getName());
        TextView textView = helper.getTextView(R.id.tvNum);
        // Ranks 1 to 3 show a badge drawable with no text; any other rank, including 0 or a
        // negative value, shows its number on a transparent background.
        switch (item.getRank()) {
            case 1:
                textView.setBackgroundResource(R.drawable.ranking_icon_first);
                textView.setText("");
                break;
            case 2:
                textView.setBackgroundResource(R.drawable.ranking_icon_second);
                textView.setText("");
                break;
            case 3:
                textView.setBackgroundResource(R.drawable.ranking_icon_third);
                textView.setText("");
                break;
            default:
                textView.setBackgroundResource(R.drawable.common_bg_trans);
                textView.setText(item.getRank() + "");
                break;
        }
        if (!TextUtils.isEmpty(item.getLogoPath())) {
            // Rows are recycled, so the corner radius is set on every bind; a failed load falls
            // back to default_male.
            RoundedImageView imageView = (RoundedImageView) helper.getImageView(R.id.ivHead);
            imageView.setCornerRadius(8.0F);
            HipalPicasso.getPicasso(context).load(item.getLogoPath()).error(R.drawable.default_male).into(helper.getImageView(R.id.ivHead));
        } else {
            // Cancelling stops a pending load from an earlier row from landing in this recycled
            // view after the default image is set.
            HipalPicasso.getPicasso(context).cancelRequest(helper.getImageView(R.id.ivHead));
            helper.getImageView(R.id.ivHead).setImageResource(R.drawable.default_male);
        }
        // The mileage is divided by 1000 and shown with twoDecimalFormat followed by "km".
        helper.getTextView(R.id.tvDistance).setText(CommonConstant.twoDecimalFormat.format(item.getTotalMileage() / 1000) + "km");
        // Set on every bind so the listener captures this row's item, not one from a previous
        // binding.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupDetalisActivity.class);
                // The detail screen has to read the same "gruopId" key.
                intent.putExtra("gruopId", item.getGroupId());
                context.startActivity(intent);
            }
        });
    }
}
