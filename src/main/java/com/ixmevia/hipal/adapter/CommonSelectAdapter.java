/*
 * Adapts a string array into selectable rows, each with a text label and a tick icon. The type
 * chosen at construction decides the label format. Row 0 shows a fixed "close" string, except for
 * the voice type. A tick is shown on the row whose value equals defaultValue, ignoring case. Every
 * row returned by getView is also recorded in views, and setViewVisibility later walks that list
 * to hide ticks by adapter position.
 */
package com.ixmevia.hipal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectAdapter extends BaseAdapter {

    /**
     * These three values pick the label format in getView; any other type matches no case, so rows
     * after the first keep whatever text the view already had.
     */
    public static final int SELECT_TYPE_TIME     = 0;
    public static final int SELECT_TYPE_DISTANCE = 1;
    public static final int SELECT_TYPE_VOICE    = 2;

    private String[]        listString;

    private Context         context;

    /**
     * Compared with each item using equalsIgnoreCase; when null, no row shows a tick.
     */
    private String          defaultValue;

    private int             type;

    /**
     * 参数必要选中的view
     * */
    private List<View>      views;

    public CommonSelectAdapter(String[] list, Context context, String defaultValue,int type) {
        this.listString = list;
        this.context = context;
        this.defaultValue = defaultValue;
        this.views = new ArrayList<View>();
        this.type=type;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list, and getItem then returns null for any position.
        return listString != null ? listString.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return listString != null ? listString[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String value = (String) getItem(position);
        MyHold myHold;
        if (convertView == null) {
            myHold = new MyHold();
            convertView = View.inflate(context, R.layout.select_play_time_distance, null);
            myHold.select_content_text = (TextView) convertView.findViewById(R.id.select_content_text);
            myHold.select_selected_ico = (ImageView) convertView.findViewById(R.id.select_selected_ico);
            convertView.setTag(myHold);
        } else {
            myHold = (MyHold) convertView.getTag();
        }
        // Stored on every bind, so a recycled view's holder always names the position it shows
        // now, which is what setViewVisibility compares.
        myHold.position = position;

        // Example for SELECT_TYPE_TIME: position 0 shows the close string whatever its value,
        // while value "5" at position 2 shows "5" followed by the minutes string.
        if (position == 0&&type!=SELECT_TYPE_VOICE) {
            myHold.select_content_text.setText(context.getResources().getString(R.string.setting_voice_play_item_close));
        } else {
            switch (type){
                case SELECT_TYPE_DISTANCE:
                        myHold.select_content_text.setText(value+context.getResources().getString(R.string.sporting_unite_distance));
                    break;
                case SELECT_TYPE_TIME:
                        myHold.select_content_text.setText(value + context.getResources().getString(R.string.setting_voice_play_item_minutes));
                    break;
                case SELECT_TYPE_VOICE:
                        myHold.select_content_text.setText(value);
                    break;
            }
        }
        if (defaultValue != null && defaultValue.equalsIgnoreCase(value)) {
            myHold.select_selected_ico.setVisibility(View.VISIBLE);
        } else {
            myHold.select_selected_ico.setVisibility(View.GONE);
        }
        // Runs on every bind, including recycled views, so the list grows as the user scrolls and
        // can hold the same view more than once.
        views.add(convertView);
        return convertView;
    }

    /**
     * Hides the tick on every recorded view except those now bound to adapter position position,
     * and never shows one. With no views recorded, it does nothing.
     */
    public void setViewVisibility(int position) {
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                // Example: with views bound to positions 0, 1 and 2, calling setViewVisibility(1)
                // hides the ticks on rows 0 and 2 and leaves row 1 as it was.
                if (((MyHold) views.get(i).getTag()).position != position) {
                    ImageView img = (ImageView) views.get(i).findViewById(R.id.select_selected_ico);
                    img.setVisibility(View.GONE);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Cached in each row's tag so rebinding skips findViewById; position holds the last adapter
     * position bound to the row.
     */
    private class MyHold {

        private TextView  select_content_text;

        private ImageView select_selected_ico;

        private int       position;
    }

}
