/*
 * Binds a list of exercise records to the rows of a list view, with one row per record. Each row
 * shows the start time, distance in kilometres, time cost and pace, and the numeric parts are
 * styled with spans. Inflated rows are reused through a holder kept in the view tag. A tap on a
 * row opens a web page for that record in CommonWebViewActivity. The adapter reads the list it was
 * given directly, so its count and rows follow that list's current contents.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.SportUtils;

import java.util.List;

public class TimeAxisAdapter extends BaseAdapter {
    private Context context;
    private List<RecordEntity> recordList;

    public TimeAxisAdapter(Context context, List<RecordEntity> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    @Override
    public int getCount() {
        return recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in. Otherwise the holder stored
        // in the tag supplies the four text views without another findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root of the inflated row gets no layout params from its
            // layout_ attributes.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_record_item, null);
            viewHolder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_time);// 起始时间
            viewHolder.tv_kilometre = (TextView) convertView.findViewById(R.id.tv_kilo);// 里程
            viewHolder.tv_timeCost = (TextView) convertView.findViewById(R.id.tv_costtime);// 用时
            viewHolder.tv_pace = (TextView) convertView.findViewById(R.id.tv_peisu);// 配速
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The holder may come from another record's row, so every field below is set on each bind,
        // including clearing the time.
        final RecordEntity entity = recordList.get(position);
        // A null start time clears the time text.
        if (entity.getStartTime() != null) {
            viewHolder.tv_startTime.setText(DateTimeUtils.DataToYH(entity.getStartTime()));
        } else {
            viewHolder.tv_startTime.setText("");
        }
        // The mileage goes through its string form into a double and is divided by 1000 before df2
        // formats it. For example, 5230 becomes 5.23, followed by the two-character unit suffix.
        String kiloStr = Constants.df2.format(Double.parseDouble(entity.getMileage() + "") / 1000) + "公里";
        SpannableStringBuilder mKilo = new SpannableStringBuilder(kiloStr);
        // The spans cover all but the last two characters, so only the number is coloured, sized
        // and bolded. For "5.23公里" (length 6), that is characters 0 to 4, and the unit keeps the
        // default style.
        mKilo.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, kiloStr.length() - 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 字体颜色
        mKilo.setSpan(new AbsoluteSizeSpan(42), 0, kiloStr.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体大小
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        mKilo.setSpan(bss, 0, kiloStr.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHolder.tv_kilometre.setText(mKilo);
        String timcostStr = SportUtils.getTimeCostString(entity.getTimeCost());
        SpannableStringBuilder mtime = new SpannableStringBuilder(timcostStr);
        // Unlike distance and pace, the time-cost spans cover the whole string, since no unit is
        // appended here.
        mtime.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, timcostStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mtime.setSpan(new AbsoluteSizeSpan(38), 0, timcostStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_timeCost.setText(mtime);
        // The cast to int drops any fraction of the average pace before formatting. The appended
        // "min/km" is six characters, which the length - 6 span end below leaves unstyled.
        String paceStr = SportUtils.getPeiSu((int) entity.getAvgPace()) + "min" + "/km";
        SpannableStringBuilder mpace = new SpannableStringBuilder(paceStr);
        mpace.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, paceStr.length() - 6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mpace.setSpan(new AbsoluteSizeSpan(38), 0, paceStr.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_pace.setText(mpace);
        // A new listener is set on every bind, replacing the one from the row's previous record.
        // It captures the final entity, so a tap opens the record currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL is the default share base plus a fixed path, with the record id and
                // the showModel and showBtn query values.
                String url = AppConfig.getDefaultShareUrl()
                        + "/HipalSharePage/shareMySport.html?recordId=" + entity.getRid()
                        + "&showModel=1&showBtn=0";
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
                intent.putExtra(CommonWebViewActivity.URL_KEY, url);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's four text views so recycled rows skip the view lookups.
     */
    private static class ViewHolder {
        private TextView tv_startTime;
        private TextView tv_kilometre;
        private TextView tv_timeCost;
        private TextView tv_pace;

    }
}
