/*
 * Supplies a list of ItemEntity rows, each showing the entity's icon and name from
 * user_fragment_item. Row views are reused through a ViewHolder stored as the view's tag, and a
 * spacing block and a divider are toggled by fixed positions.
 */
package com.ixmevia.hipal.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.ItemEntity;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    /** 列表列表*/
    private List<ItemEntity> items;

    private Context context;

    private LayoutInflater inflater;



    public UserAdapter(List<ItemEntity> items, Context context) {
        super();
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and has its child views looked up. A recycled row reuses the
        // holder from its tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_fragment_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.intervalLayout = (LinearLayout) convertView.findViewById(R.id.ll_interval);
            holder.divider = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(items.get(position).getItemResouce());
        holder.name.setText(items.get(position).getItemName());

        // Only position 3 shows the spacing block. Setting both branches explicitly keeps a
        // recycled row from carrying over the other state.
        if(position == 3){
            holder.intervalLayout.setVisibility(View.VISIBLE);
        }else{
            holder.intervalLayout.setVisibility(View.GONE);
        }

        // The divider is hidden on rows 2 and 7. For example, a 9-item list shows dividers on rows
        // 0, 1, 3 to 6, and 8.
        if (position == 2 || position == 7) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that getView avoids findViewById when a row is reused.
     */
    class ViewHolder{
        /** 图标*/
        ImageView icon;
        /** 名称*/
        TextView name;
        /** 间隔层*/
        LinearLayout intervalLayout;
        /** 分割线*/
        ImageView divider;
    }


}
