/*
 * Binds a list of circles to rows showing logo, slogan, name, member count and mileage, and opens
 * the circle's detail screen with the whole entity when a row is tapped.
 */
package com.ixmevia.hipal.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;

import java.util.List;

public class SearchAdapter extends QuickAdapter {
    private List<CircleEntity> circles;
    Context context;

    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {
        bindCircle(helper, (CircleEntity) item);
    }

    @Override
    public Object getItem(int position) {
        return getCircle(position);
    }

    /**
     * The list is kept by reference, so getCount and getCircle follow later changes the caller
     * makes to it.
     */
    public SearchAdapter(Context context, int layoutResId, List circles) {
        super(context, layoutResId);
        this.circles = circles;
        this.context = context;
    }

    public CircleEntity getCircle(int position) {
        return circles.get(position);

    }

    @Override
    public int getCount() {
        return circles.size();
    }

    protected void bindCircle(BaseAdapterHelper helper, final CircleEntity entity) {
        if (!TextUtils.isEmpty(entity.getLogoPath()))
            HipalPicasso.getPicasso(context).load(entity.getLogoPath()).error(R.drawable.default_male).into(helper.getImageView(R.id.iv_circle));
        else {
            // Cancelling any pending load for this recycled image view stops an earlier row's logo
            // from arriving after the default is set.
            HipalPicasso.getPicasso(context).cancelRequest(helper.getImageView(R.id.iv_circle));
            helper.getImageView(R.id.iv_circle).setImageResource(R.drawable.default_male);
        }
        // Clearing to an empty string stops a recycled row from keeping a previous slogan.
        if (!TextUtils.isEmpty(entity.getSlogan()))
            helper.getTextView(R.id.tv_qianming).setText(entity.getSlogan());
        else
            helper.getTextView(R.id.tv_qianming).setText("");
        helper.getTextView(R.id.tv_name).setText(entity.getName());
        helper.getTextView(R.id.tv_no).setText(entity.getTotalMembers() + context.getResources().getString(R.string.activity_pepole));
        // Total mileage is divided by 1000.0 before formatting, so 12345 becomes 12.345, is then
        // formatted by oneDecimalFormat, and the unit string is appended.
        helper.getTextView(R.id.tv_kilo).setText(CommonConstant.oneDecimalFormat.format(entity.getTotalMileage() / 1000.0) + context.getResources().getString(R.string.unit));


        // The entity is passed as a Serializable under the 'circleEntity' key.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupDetalisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("circleEntity", entity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


}
