/*
 * Closes the screen when the toolbar's home item is picked, and still passes the item on to the
 * superclass.
 */
package com.ixmevia.hipal.activity;

import android.view.MenuItem;

/**
 * 工具栏的返回键关闭页面。
 */
public class BackActivity extends BasicActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
