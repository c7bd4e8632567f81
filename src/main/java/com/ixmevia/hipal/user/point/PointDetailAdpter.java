/*
 * Lists point history entries, grouped under sticky headers by calendar day. Each row shows the
 * entry's time as HH:mm, its remark and its value with a plus sign. The header id is the start of
 * the entry's day, found by formatting the creation time as yyyy-MM-dd and parsing it back. The
 * header view shows that date and, for position 0 only, the current balance taken from that
 * entry's remain value. Counting, ids and headers read the same list the activity changes in
 * place.
 */
package com.ixmevia.hipal.user.point;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.PointDetailEntity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PointDetailAdpter extends QuickAdapter<PointDetailEntity> implements StickyRecyclerHeadersAdapter {

    /**
     * This is the same reference passed to the base adapter. Counts, ids and headers read it
     * directly, so changes made by the activity show after a notify.
     */
    private List<PointDetailEntity> entries;
    private Context context;
    /**
     * Both formats use the default locale and time zone, so day boundaries follow the device's
     * zone.
     */
    private SimpleDateFormat timeFormat;
    private DateFormat dateFormat;

    public PointDetailAdpter(Context context, int layoutResId, List<PointDetailEntity> data) {
        super(context, layoutResId, data);
        this.entries = data;
        this.context=context;
        dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        timeFormat=new SimpleDateFormat("HH:mm");
    }

    @Override
    public long getItemId(int position) {
        // The id comes from PointDetailEntity.hashCode, so entries with equal hashes get the same
        // id.
        return (entries.get(position)).hashCode();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, PointDetailEntity item) {
        helper.getTextView(R.id.tv_time).setText(timeFormat.format(DateTimeUtils.toDate(item.getCreateTime())));
        helper.getTextView(R.id.tv_remak).setText(item.getRemark());
        // The value is always shown with a leading "+"; for example, 5 shows "+5".
        helper.getTextView(R.id.tv_point).setText("+"+item.getValue());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.point_head_layout, parent,false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LinearLayout linearLayout=(LinearLayout)viewHolder.itemView;
        // Only the header bound for position 0 shows the balance, taken from the first entry's
        // remain value. Every other header hides that view, because recycled header views may have
        // shown it before.
        if(position==0){
            linearLayout.findViewById(R.id.all_point).setVisibility(View.VISIBLE);
            ((TextView) linearLayout.findViewById(R.id.all_point))
                    .setText(context.getResources().getString(R.string.point_now)+String.valueOf(entries.get(position).getRemain()));
        }else {
            linearLayout.findViewById(R.id.all_point).setVisibility(View.GONE);
        }
        ((TextView) linearLayout.findViewById(R.id.time))
                .setText(dateFormat.format(DateTimeUtils.toDate(entries.get(position).getCreateTime())));
    }

    @Override
    public long getHeaderId(int position) {
        // The id stays -1 if parsing fails.
        long time = -1;
        try {
            // A position of -1 maps to -1 without reading the list.
            if (position == -1) {
                time = -1;
            } else {
                // Truncates the creation time to its day so entries of one day share a header
                time = dateFormat.parse(dateFormat.format(DateTimeUtils.toDate(entries.get(position).getCreateTime()))).getTime();
            }
        } catch (ParseException e) {
            // When parsing fails, the id stays -1, the same value used for position -1.
            e.printStackTrace();
        }
        return time;
    }
}
