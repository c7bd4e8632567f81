/*
 * Binds the user's sport records into rows and groups them by calendar month under sticky headers.
 * Each row shows the start time, the distance, an upload-state icon and the duration, and passes
 * taps and long-presses to the two listener interfaces at the end. For the sticky-headers library,
 * getHeaderId gives a month key. onBindHeaderViewHolder writes the month label and that month's
 * total distance and time, querying the database on every bind. Item ids are start-time millis,
 * which setHasStableIds relies on.
 */
package com.ixmevia.hipal.sports.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SportHistoryAdapter extends QuickAdapter<RecordEntity> implements StickyRecyclerHeadersAdapter {

    /**
     * This is the caller's list object itself; updateRecords refills it in place.
     */
    private List<RecordEntity> records;
    private DbUtils dbUtils;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat monthFormat;
    private DateFormat monthKeyFormat;
    RecyclerViewItemClickListener itemClickListener;
    RecyclerViewItemLongClickListener itemLongClickListener;

    public SportHistoryAdapter(Context context, int layoutResId, List<RecordEntity> data, RecyclerViewItemClickListener itemClickListener,
                               RecyclerViewItemLongClickListener itemLongClickListener ) {
        super(context, layoutResId, data);
        this.records = data;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        // yyyy.MM is the header label, dd. HH:mm is the row time, and yyyy-MM is the month key
        // used for header ids and monthly totals.
        monthFormat = new SimpleDateFormat("yyyy.MM");
        timeFormat = new SimpleDateFormat("dd. HH:mm");
        monthKeyFormat = new SimpleDateFormat("yyyy-MM");
        dbUtils = DbUtils.getInstance(context);
        setHasStableIds(true);
    }

    /**
     * The header id is the month-start millis of the record's start time. The sticky-header
     * decoration starts a new header wherever adjacent ids differ.
     */
    @Override
    public long getHeaderId(int position) {
        try {
            // Formatting and then parsing drops the day and the time in the default time zone. A
            // record starting at 14:00 on the 15th of a month gives the millis of 00:00 on the 1st
            // of that month, the same id as every other record in that month.
            return monthKeyFormat.parse(monthKeyFormat.format(records.get(position).getStartTime().getTime())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_sport_history_title, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        TextView tv_time = (TextView) layout.findViewById(R.id.sport_history_title_time);
        // The label comes from whichever record position the decoration asks to bind.
        tv_time.setText(monthFormat.format(records.get(position).getStartTime()));

        double ssMileage = 0;
        double ssTimeCost = 0;
        try {
            // If parsing fails, both totals stay 0 and the header shows 0 distance and 00:00:00.
            ssMileage = dbUtils.getOneMonthRecordsMileage(ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                    monthKeyFormat.parse(monthKeyFormat.format(records.get(position).getStartTime().getTime())));
            ssTimeCost = dbUtils.getOneMonthRecordsTimeCost(ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                    monthKeyFormat.parse(monthKeyFormat.format(records.get(position).getStartTime().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView tvDistance = (TextView) layout.findViewById(R.id.sport_history_title_distance);
        // The mileage total is divided by 1000, formatted with the shared distance format, and
        // then km is added.
        tvDistance.setText(CommonConstant.distanceFormat.format(ssMileage / 1000.0) + "km");

        TextView tvCost = (TextView) layout.findViewById(R.id.sport_history_title_cost);
        // Total seconds are truncated to int and split into parts. For example, 3725 gives 1 hour,
        // 2 minutes and 5 seconds, shown as 01:02:05. Hours have no cap, so 100 or more show as
        // three digits.
        int monthCost = (int) ssTimeCost;
        int hour = monthCost / 3600;
        int minute = monthCost % 3600 / 60;
        int second = monthCost % 60;
        tvCost.setText(twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second));
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final RecordEntity record) {
        LinearLayout layout = (LinearLayout) helper.convertView;

        // The listeners are set on every bind with this row's record, so a recycled view always
        // reports the record it now shows.
        if (itemClickListener != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(record);
                }
            });
        }
        if (itemLongClickListener != null) {
           layout.setOnLongClickListener(new View.OnLongClickListener() {
               @Override
               public boolean onLongClick(View v) {
                   itemLongClickListener.onItemLongClick(record);
                   // Returning true consumes the long-press, so no tap follows it.
                   return true;
               }
           });
        }

        // time
        TextView tv_time = helper.getTextView(R.id.sport_history_item_time);
        tv_time.setText(timeFormat.format(record.getStartTime()));

        // sport type
        helper.getImageView(R.id.sport_history_item_type).setBackgroundResource(R.drawable.sports_history_icon_running);

        // distance
        TextView tv_distance = helper.getTextView(R.id.sport_history_item_distance);
        tv_distance.setText(CommonConstant.distanceFormat.format(record.getMileage().doubleValue() / 1000.0));

        // upload icon
        if (record.getIsUploaded().intValue() != 3) {
            helper.getImageView(R.id.ivUpload).setImageResource(R.drawable.sports_history_icon_not_upload);
        } else {
            helper.getImageView(R.id.ivUpload).setImageResource(R.drawable.icon_motion_records_upload);

            if (record.getOverSpeed().intValue() != 0)
                helper.getImageView(R.id.ivUpload).setImageResource(R.drawable.icon_motion_records_abnormal);
        }
        if (record.getPhoneSysType().intValue() == 3) {
            helper.getImageView(R.id.ivUpload).setImageResource(R.drawable.sports_history_icon_smart_devices);
        }

        // time spent
        long timeCost = record.getTimeCost();
        Long l = new Long(timeCost);
        // intValue keeps only the low 32 bits, so time costs beyond the int range do not survive.
        int recordCost = l.intValue();
        int hour = recordCost / 3600;
        int minute = recordCost % 3600 / 60;
        int second = recordCost % 60;
        TextView tv_cost = helper.getTextView(R.id.sport_history_item_cost);
        tv_cost.setText(twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second));
    }

    @Override
    public long getItemId(int position) {
        // -1 (RecyclerView.NO_POSITION) maps to -1. Any other id is the record's start time millis,
        // so each record keeps its own id.
        return position == -1 ? -1 : records.get(position).getStartTime().getTime();
    }

    /**
     * The argument must be a different list object from the one held here; passing the held list
     * would empty it at clear() before anything is copied.
     */
    public void updateRecords(List<RecordEntity> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    private String twoDigits(int time) {
        // Pads 0 through 9 with a leading zero, so 7 gives 07 and 12 stays 12.
        return time > 9 ? "" + time : "0" + time;
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(RecordEntity record);
    }
    public interface RecyclerViewItemLongClickListener {
        void onItemLongClick(RecordEntity record);
    }

}
