package com.ixmevia.hipal.user.bindaccount;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click listener that initListView sets on lvAccount; holds the activity that created it.
 */
class YZJAccountActivity$1 implements AdapterView.OnItemClickListener {
    final YZJAccountActivity activity;

    YZJAccountActivity$1(YZJAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
