/*
 * Lists the account names from an AccountItemEntity passed in the starting intent under the key
 * accountItemEntity, and offers a row that opens BindYunActivity and closes this screen. onCreate
 * sets the layout, injects the views, then reads the entity before building the list, because the
 * adapter reads that entity on every call. Page resume and pause are reported to MobclickAgent.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.AccountItemEntity;
import com.ixmevia.hipal.entity.AccountYZJEntity;
import com.umeng.analytics.MobclickAgent;

public class YZJAccountActivity extends BasicActivity {

    @InjectView(R.id.lv_account)
    ListView lvAccount;
    @InjectView(R.id.rl_bind)
    RelativeLayout rlBind;

    /**
     * Null when the intent has no extras or no value under the key; the list then gets no adapter
     * and stays empty.
     */
    private AccountItemEntity accountItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunzhijia);
        // Must follow setContentView so the ids for lvAccount and rlBind are found in the inflated
        // layout.
        ButterKnife.inject(this);
        setupToolbar(getResources().getString(R.string.user_yun_zhijia));
        // Must come before initListView, which checks accountItem to decide whether to set an
        // adapter.
        readAccountItem();
        initListView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @OnClick(R.id.rl_bind)
    public void onClick() {
        // Finishing here takes this screen off the back stack, so going back from the bind screen
        // does not return to it.
        startActivity(new Intent(this, BindYunActivity.class));
        finish();
    }

    /**
     * Reads accountItem's list on each call rather than keeping a copy; it is only created when
     * accountItem is not null.
     */
    class YZJAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public YZJAdapter() {
            this.inflater = LayoutInflater.from(YZJAccountActivity.this);
        }

        @Override
        public int getCount() {
            // Both branches give the list size, e.g. 3 for three accounts and 0 for an empty list.
            return accountItem.getAccountYZJEntityList().size() != 0 ? accountItem.getAccountYZJEntityList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only for an empty list; otherwise position must lie inside the list.
            return accountItem.getAccountYZJEntityList().size() != 0 ? accountItem.getAccountYZJEntityList().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position and convertView is not used, so no row view
            // is reused.
            View view = inflater.inflate(R.layout.activity_yunzhijia_item, null);
            TextView tvAccount = (TextView) view.findViewById(R.id.tv_account);
            tvAccount.setText(accountItem.getAccountYZJEntityList().get(position).getEname());
            return view;
        }
    }

    private void initListView() {
        if (accountItem != null) {
            lvAccount.setAdapter(new YZJAdapter());
            lvAccount.setOnItemClickListener(new AccountItemClick(this));
        }
    }

    private void readAccountItem() {
        if (getIntent().getExtras() != null) {
            // The cast throws ClassCastException if the value under this key is not an
            // AccountItemEntity.
            accountItem = (AccountItemEntity) getIntent().getExtras().get("accountItemEntity");
        }
    }

    private static final class AccountItemClick implements AdapterView.OnItemClickListener {
        final YZJAccountActivity activity;

        AccountItemClick(YZJAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
