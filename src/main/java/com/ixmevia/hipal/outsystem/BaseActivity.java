/*
 * Gives the outsystem screens two helpers on top of BackActivity: one forwards a pending deep
 * link, with this activity and any params, to DeepLinkController, and the other fills the shared
 * list layout.
 */
package com.ixmevia.hipal.outsystem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BackActivity;
import com.ixmevia.hipal.helpers.DeepLinkController;

import java.util.List;

/**
 * 深度链接落地页的基类：有待处理的链接时交给 DeepLinkController。
 */
public class BaseActivity extends BackActivity {

    protected void dispatchDeepLink(Object... params) {
        // Without a pending link the call does nothing.
        if (DeepLinkController.getInstance().isDeepLinkPending()) {
            DeepLinkController.getInstance().dispatchOperation(this, params);
        }
    }

    /**
     * Fills the list of o_activity_outsystem_list with the rows' texts; no_data shows when there are none.
     */
    protected void showList(List<String> rows, AdapterView.OnItemClickListener listener) {
        // The layout must contain list and no_data, as o_activity_outsystem_list does.
        ListView list = findView(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // An empty rows list shows no_data; the list itself stays visible with no rows.
        findView(R.id.no_data).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        list.setOnItemClickListener(listener);
    }
}
