/*
 * Binds a list of pace rows into a recycler list and colors the fastest and slowest rows apart
 * from the rest. updateEntities sorts a copy of a given list by pace number to pick a best and a
 * worst entry. bindEntity compares each row to those two with equals and picks green, orange or
 * blue styling. The rows shown come from the list passed to the constructor.
 */
package com.ixmevia.hipal.sports.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.SportingPaceEntity;
import com.ixmevia.hipal.view.CustomFontTextView;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FreeAdapter extends QuickAdapter {
    private Context context;
    public List<SportingPaceEntity> entities;

    private SportingPaceEntity bestEntity;
    private SportingPaceEntity worstEntity;
    private List<SportingPaceEntity> sortedEntries = new ArrayList<>();

    /**
     * The same list handed to the superclass is kept in entities, and getItemCount and getItem
     * read it directly.
     */
    public FreeAdapter(Context context, int layoutResId, List entities) {
        super(context, layoutResId, entities);
        this.context = context;
        this.entities = entities;
    }

    public SportingPaceEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Only the two highlight fields change here; the caller's list keeps its order, and nothing is
     * notified, so rows already on screen keep their colors until they are bound again. The list
     * needs at least two elements: with one, the copy is empty after the removal and get(0)
     * throws, and an empty list throws at get(-1).
     */
    public void updateEntities(List<SportingPaceEntity> entities) {
        this.sortedEntries.clear();
        this.sortedEntries.addAll(entities);
        // remove(Object) drops the first element equal to the last entry, so that entry can never
        // be chosen as best or worst.
        this.sortedEntries.remove(entities.get(entities.size() - 1));
        // The sort is ascending by getPaceNum and stable. For pace numbers 5, 3, 7, 4, the 4 is
        // removed and the rest sorts to 3, 5, 7, so the 3 entry is best and the 7 entry is worst.
        Collections.sort(sortedEntries, new SortComparator());
        this.bestEntity = sortedEntries.get(0);
        this.worstEntity = sortedEntries.get(sortedEntries.size() - 1);
    }

    protected void bindEntity(BaseAdapterHelper helper, SportingPaceEntity item) {
        // Before updateEntities runs, both highlights are null and every row takes the blue
        // branch. If best and worst are the same entry, the best branch wins.
        if (item.equals(bestEntity)) {
            ((CustomFontTextView) helper.getView(R.id.tvMileage)).setBackgroundColor(ContextCompat.getColor(context, R.color.col_8));
            ((CustomFontTextView) helper.getView(R.id.tvMileage)).setTextColor(ContextCompat.getColor(context, R.color.col_6));
            ((ProgressBar) helper.getView(R.id.progress)).setProgressDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sport_pace_progress_green));
        } else if (item.equals(worstEntity)) {
            ((CustomFontTextView) helper.getView(R.id.tvMileage)).setBackgroundColor(ContextCompat.getColor(context, R.color.col_9));
            ((CustomFontTextView) helper.getView(R.id.tvMileage)).setTextColor(ContextCompat.getColor(context, R.color.col_6));
            ((ProgressBar) helper.getView(R.id.progress)).setProgressDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sport_pace_progress_orange));
        } else {
            ((CustomFontTextView)helper.getView(R.id.tvMileage)).setBackgroundResource(R.color.col_5);
            ((CustomFontTextView)helper.getView(R.id.tvMileage)).setTextColor(ContextCompat.getColor(context, R.color.col_6));
            ((ProgressBar) helper.getView(R.id.progress)).setProgressDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sport_pace_progress_blue));
        }
        ((ProgressBar)helper.getView(R.id.progress)).setProgress(item.getProgress());
        ((CustomFontTextView)helper.getView(R.id.tvMileage)).setText(item.getMileage());
        ((CustomFontTextView)helper.getView(R.id.tvPace)).setText(item.getPace());
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {
        bindEntity(helper, (SportingPaceEntity) item);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Both arguments are cast to SportingPaceEntity, so any other element type throws
     * ClassCastException; equal pace numbers compare as 0.
     */
    public class SortComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            if (((SportingPaceEntity) o1).getPaceNum() > ((SportingPaceEntity) o2).getPaceNum())
                return 1;
            if (((SportingPaceEntity) o1).getPaceNum() < ((SportingPaceEntity) o2).getPaceNum())
                return -1;
            return 0;
        }
    }

}
