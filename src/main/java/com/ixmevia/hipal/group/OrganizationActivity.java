/*
 * Shows organizations fetched for the signed-in user and lets the user mark one by name, which is
 * returned to the caller. onCreate reads a preselected name from the 'ename' extra, prepares the
 * list, then starts the request. The response is parsed into organizationList, which the inner
 * adapter reads directly for its count and items. Tapping a row stores its name in selectedEname
 * and redraws the marks, and the OK menu item sends selectedEname back.
 */
package com.ixmevia.hipal.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.OrganizationEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.DividerLine;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrganizationActivity extends BasicActivity {
    /**
     * Shared with OrganizationAdapter as its only data source; created empty in onCreate before
     * any adapter exists.
     */
    private List<OrganizationEntity> organizationList;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.iv_pic)
    ImageView ivPic;
    @InjectView(R.id.tv_no_des)
    TextView tvNoDes;

    /**
     * Compared by equals against each row's ename; stays null if no extra was passed and nothing
     * was tapped.
     */
    String selectedEname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuzhi_layout);
        ButterKnife.inject(this);
        organizationList = new ArrayList<>();
        if (getIntent().hasExtra("ename")) {
            selectedEname = getIntent().getStringExtra("ename");
        }
        setupViews();
        loadOrganizations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.ok:
                returnSelection();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupViews() {
        setupToolbar(getResources().getString(R.string.select_your_organization));
        DividerLine dl = new DividerLine(this, 1);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(lm);
        recyclerview.addItemDecoration(dl);
    }

    private void returnSelection() {
        Intent rlt = new Intent();
        rlt.putExtra("ename", selectedEname);
        // The name goes back under the same 'ename' key used to preselect, with result code 0; it
        // may be null if nothing was chosen.
        this.setResult(0, rlt);
        finish();
    }

    /**
     * Sends the request with the current user's id; the progress dialog is shown after the call
     * returns and is dismissed in the response listener.
     */
    private void loadOrganizations() {
        AccountAPI.getFollowers(this, ApplicationOutsystems.getInstance()
                        .getUserInfo().getUserId(),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((String) o);
                    }

                    private void handleResponse(String rlt) {
                        // Skips all view work if the activity is already closing when the response
                        // arrives.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgressDialog();
                        // A null body ends here with the dialog dismissed and the list left
                        // without an adapter.
                        if (rlt == null) {
                            return;
                        }
                        showOrganizations(rlt);
                    }
                });
        showProgressDialog();
    }

    private void showOrganizations(String rlt) {
        if (JsonUtils.isSuccess(rlt)) {
            String data = JsonUtils.getData(rlt);
            List<OrganizationEntity> tempList = GsonUtils.parseJsonList(data, OrganizationEntity.class);
            // Items are appended to the shared list, but the empty check uses tempList, so a
            // response with zero items shows the placeholder image and text and hides the list.
            organizationList.addAll(tempList);
            if (tempList.size() == 0) {
                ivPic.setVisibility(View.VISIBLE);
                tvNoDes.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            } else {
                // The adapter is set only when this response has at least one item.
                OrganizationAdapter adapter = new OrganizationAdapter(this,
                        R.layout.item_organization);
                recyclerview.setAdapter(adapter);
            }
        } else {
            String error = JsonUtils.getErrorMessage(rlt);
            ToastUtils.show(this, error);
        }

    }

    class OrganizationAdapter extends QuickAdapter {

        public OrganizationAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, Object item) {
            bindOrganization(helper, (OrganizationEntity) item);
        }

        public OrganizationEntity getOrganization(int position) {
            return organizationList.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getOrganization(position);
        }

        @Override
        public int getCount() {
            return organizationList.size();
        }

        protected void bindOrganization(BaseAdapterHelper helper, final OrganizationEntity item) {
            helper.getTextView(R.id.tv_name).setText(item.getEname());
            // An empty or null selectedEname marks no row; otherwise rows whose ename equals it
            // get the chosen icon, and every other row gets the unchosen one so recycled views are
            // reset.
            if (!TextUtils.isEmpty(selectedEname) && selectedEname.equals(item.getEname())) {
                helper.getImageView(R.id.iv_choose).setImageResource(R.drawable.select_group_icon_choose);
            } else {
                helper.getImageView(R.id.iv_choose).setImageResource(R.drawable.select_group_icon_nochoose);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds all rows, moving the chosen icon from the old
                    // row to the tapped one.
                    selectedEname = item.getEname();
                    notifyDataSetChanged();
                }
            });
        }

    }
}
