/*
 * Adapter that shows a list of sport records it does not own: getCount and getItem read the
 * caller's list directly, so changes made there appear after a notify. convert casts each item to
 * RecordEntity and bindRecord fills the start time, distance, duration and pace, styling the
 * numbers with spans. Tapping a row opens HipalWebActivity on a share URL built from the record
 * id.
 */
package com.ixmevia.hipal.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.ixmevia.hipal.web.HipalWebActivity;

import java.util.List;

public class UserDetailAdapter extends QuickAdapter {

    private List<RecordEntity> records;
    /**
     * Kept so the click listener can build the intent, read resources and start the activity.
     */
    Context context5;

    public UserDetailAdapter(Context context, int layoutResId,
                             List<RecordEntity> records) {
        super(context, layoutResId);
        this.records = records;
        this.context5 = context;
    }

    @Override
    public int getCount() {
        // Read live from the shared list, so the count follows whatever the activity has added or
        // cleared.
        return records.size();
    }

    public RecordEntity getRecord(int position) {
        return records.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {
        bindRecord(helper, (RecordEntity) item);
    }

    /**
     * 绑定运动记录
     */
    protected void bindRecord(BaseAdapterHelper helper,
                              final RecordEntity record) {
        //运动时间
        if (record.getStartTime()!=null) {
            // A null start time sets an empty string, which clears any text left on a recycled
            // row.
            helper.getTextView(R.id.tv_time).setText(
                    DateTimeUtils.formatDateTime(record
                            .getStartTime()));
        } else {
            helper.getTextView(R.id.tv_time).setText("");
        }
        //格式化公里数
        String km = CommonConstant.twoDecimalFormat.format((
                Double.parseDouble(record.getMileage()+"")/1000) ) + "公里";
        // Mileage is divided by 1000 and given a two-character unit, e.g. 5230 becomes 5.23 before
        // CommonConstant.twoDecimalFormat formats it. The spans stop at length - 2, so only the number
        // is dark, large and bold.
        SpannableStringBuilder style14 = new SpannableStringBuilder(km);
        style14.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, km.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style14.setSpan(new AbsoluteSizeSpan(42), 0, km.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style14.setSpan(new StyleSpan(Typeface.BOLD),0, km.length()-2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.getTextView(R.id.tv_kilo).setText(style14);
        //格式化时间
        String time = SportsHelper.formatDuration(record.getTimeCost());
        SpannableStringBuilder style2 = new SpannableStringBuilder(time);
        style2.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, time.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style2.setSpan(new AbsoluteSizeSpan(38), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.getTextView(R.id.tv_costtime).setText(style2);
        //格式化配速
        String peisu = SportsHelper.formatPace(record.getPace()) + "min/km";
        SpannableStringBuilder style16 = new SpannableStringBuilder(peisu);
        style16.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, peisu.length()-6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style16.setSpan(new AbsoluteSizeSpan(38), 0, peisu.length()-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.getTextView(R.id.tv_peisu).setText(style16);



        // The listener is set again on every bind, so it always refers to the record currently
        // shown in this row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is AppConfig.shareRecordUrl followed by the record id and "&isShow=1".
                String mUrl = AppConfig.shareRecordUrl + record.getRecordId() + "&isShow=1";
                Intent intent = new Intent(context5, HipalWebActivity.class);
                intent.putExtra("title", context5.getResources().getString(R.string.sports_details_user));
                intent.putExtra("url", mUrl);
                context5.startActivity(intent);
            }
        });
    }

}
