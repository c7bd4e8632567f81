/*
 * Binds pace rows into a recycler list, where each row gets a mileage label, a progress bar scaled
 * from its pace, formatted pace text and a time. This adapter never chooses the best and worst
 * rows itself: the caller passes them to setHighlights, which stores them and redraws every row.
 * bindEntity then matches each row to the two highlights with equals and picks green, orange or
 * blue styling.
 */
package com.ixmevia.hipal.sports.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.ItemWholeKmPaceEntity;
import com.ixmevia.hipal.helpers.SportsHelper;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;

import java.util.List;

public class PaceSubsectionAdapter extends QuickAdapter {

    private Context context;
    public List<ItemWholeKmPaceEntity> entities;

    private ItemWholeKmPaceEntity bestEntity;
    private ItemWholeKmPaceEntity worstEntity;

    public PaceSubsectionAdapter(Context context, int layoutResId, List entities) {
        super(context, layoutResId, entities);
        this.context = context;
        this.entities = entities;
    }

    public ItemWholeKmPaceEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    /**
     * Either argument may be null; under the equals contract a null highlight matches no row, so
     * those rows fall to the blue branch.
     */
    public void setHighlights(ItemWholeKmPaceEntity bestEntity, ItemWholeKmPaceEntity worstEntity) {
        this.bestEntity = bestEntity;
        this.worstEntity = worstEntity;
        notifyDataSetChanged();
    }

    protected void bindEntity(BaseAdapterHelper helper, ItemWholeKmPaceEntity item) {
        if (item.equals(bestEntity)) { //最快的一段
            helper.getTextView(R.id.tvMileage).setBackgroundResource(R.color.tv_pace_bg_green);
            ((ProgressBar) helper.getView(R.id.progress)).setProgressDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sport_pace_progress_green));
        } else if (item.equals(worstEntity)) { //最慢的一段
            helper.getTextView(R.id.tvMileage).setBackgroundResource(R.color.tv_pace_bg_orange);
            ((ProgressBar) helper.getView(R.id.progress)).setProgressDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sport_pace_progress_orange));
        } else { //既不是最快也不是最慢
            helper.getTextView(R.id.tvMileage).setBackgroundResource(R.color.tv_pace_bg_blue);
            ((ProgressBar) helper.getView(R.id.progress)).setProgressDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sport_pace_progress_blue));
        }
        ((ProgressBar) helper.getView(R.id.progress)).setProgress((int) (item.getPace() * 5.0));
        helper.getTextView(R.id.tvMileage).setText(item.getNumMileage());
        helper.getTextView(R.id.tvPace).setText(SportsHelper.formatPace(item.getPace()));
        helper.getTextView(R.id.tvTime).setText(item.getTime());
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {
        bindEntity(helper, (ItemWholeKmPaceEntity) item);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }
}
