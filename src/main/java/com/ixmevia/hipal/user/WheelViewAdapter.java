/*
 * Supplies a wheel widget with text rows taken from a list of strings. setItems replaces the list
 * and signals the wheel to redraw through notifyDataChangedEvent.
 */
package com.ixmevia.hipal.user;

import android.content.Context;

import com.ixmevia.hipal.view.weight.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class WheelViewAdapter extends AbstractWheelTextAdapter {
    private List<String> items;

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataChangedEvent();
    }

    public WheelViewAdapter(Context context) {
        super(context);
        this.items = items;
    }

    public WheelViewAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }


    @Override
    public CharSequence getItemText(int index) {
        String item = null;
        // An out-of-range index, such as -1 or size(), returns null instead of throwing. This
        // method and getItemsCount both dereference items, so a list must be set through the
        // two-argument constructor or setItems first.
        if (index >= 0 && index < this.items.size()) {
            item = this.items.get(index);
            if (!(item instanceof CharSequence)) {
                item = item.toString();
            }
        }
        return item;
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }
}
