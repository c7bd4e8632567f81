/*
 * Base RecyclerView adapter that keeps its own copy of a UserInfo list and leaves view holders to
 * subclasses.
 */
package com.ixmevia.hipal.user;

import android.support.v7.widget.RecyclerView;

import com.ixmevia.hipal.entity.UserInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Hipal基础适配器
 */
public abstract class HipalBaseAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private ArrayList<UserInfo> items = new ArrayList<>();

    public HipalBaseAdapter() {
        // Stable ids must be switched on before the adapter has observers, which is why this
        // happens in the constructor.
        setHasStableIds(true);
    }

    /**
     * A null argument is ignored and the current items are kept.
     */
    public void setItems(Collection<UserInfo> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public UserInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
