/*
 * Screen that lists the signed-in user's sport records from the local database, grouped under
 * sticky month headers. onCreate starts a data migration and sync, reads the records and hands
 * that list to SportHistoryAdapter, which calls back here on tap and long-press. A tap opens the
 * summary screen for that record. A long-press asks for confirmation and then sends a request to
 * the server; only when the reply's error code is 200 is the record deleted locally and the
 * reloaded list pushed into the adapter. The options menu also offers a help dialog.
 */
package com.ixmevia.hipal.sports.history;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.sports.summary.SportSummaryActivity;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class SportHistoryActivity extends BasicActivity implements SportHistoryAdapter.RecyclerViewItemClickListener,
        SportHistoryAdapter.RecyclerViewItemLongClickListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView emptyView;
    SportHistoryAdapter adapter;

    List<RecordEntity> records;
    MaterialDialog helpDialog;
    DbUtils dbUtils;
    MaterialDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fade and Explode window transitions exist only from API 21, so older devices use the
        // default animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            getWindow().setEnterTransition(fade);
            Explode explode = new Explode();
            getWindow().setExitTransition(explode);
        }

        setContentView(R.layout.sport_history);
        ApplicationOutsystems.getInstance().migrateDataAndSync();


        toolbar = setupToolbar(getResources().getString(R.string.history_activity_title));
        dbUtils = DbUtils.getInstance(this);

        // This list object goes to the adapter in setupViews; later refreshes copy into the
        // adapter's own list instead of replacing it.
        records = dbUtils.getRecordsByUserIdOrderDescByTime(ApplicationOutsystems.getInstance().getUserInfo().getUserId());
        // One help dialog is created here and reused on every help tap.
        helpDialog = new MaterialDialog(this);
        setupViews();
    }

    @Override
    public void onResume() {
        // Paired with the MobclickAgent.onPause call below, so the analytics session opens and
        // closes with this screen.
        super.onResume();
        /**友盟分析、统计*/
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**友盟分析、统计*/
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupViews() {
        emptyView = (TextView) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The activity passes itself as both the tap and the long-press listener.
        adapter = new SportHistoryAdapter(this, R.layout.activity_sport_history_item, records, this, this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration asks the adapter for header ids and header views, so records that share a
        // month key share one header.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

        // The empty view is first chosen here, from the list as first loaded.
        if (records.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_help) {
            // A new content view is inflated on each help tap and set into the one reused dialog.
            View v = getLayoutInflater().inflate(R.layout.dialog_history_help, null);
            View 保存 = v.findViewById(R.id.tv_ok);
            保存.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                }
            });

            helpDialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
            helpDialog.setContentView(v).show();

        }
        // The help item also falls through to here, so its return value comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(RecordEntity record) {
        // A record with phone system type 3 or 2 and an empty track URL only shows a toast. Any
        // other record opens the summary, including type 2 or 3 records that have a track URL.
        if ((record.getPhoneSysType() == 3 || record.getPhoneSysType() == 2) && TextUtils.isEmpty(record.getTrackUrl())) {
            ToastUtils.showToast(this, R.string.device_record_remind);
        } else {
            Intent intent = new Intent(this, SportSummaryActivity.class);
            // Only the record id is passed, under the key RECORD_ID.
            intent.putExtra("RECORD_ID", record.getRecordId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(final RecordEntity record) {
        // A new dialog is built on each long-press. The button listeners read this field, which
        // points at the newest dialog.
        deleteDialog = new MaterialDialog(this);
        deleteDialog.setTitle("删除记录").setMessage("您确定要删除该条运动记录么？该操作不可复原..")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The deletion runs asynchronously; the confirm dialog closes at once and
                        // the progress dialog shown by deleteRecord takes over.
                        deleteRecord(record);
                        deleteDialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Shows a progress dialog and sends the record id and user id through AccountAPI.getRecord,
     * then handles the string reply. Every path through handleDeleteResponse dismisses the
     * progress dialog.
     */
    final void deleteRecord(final RecordEntity record) {
        showProgressDialog();
        /**
         *
         * 成功的删除记录
         *
         * 清空并更新列表中数据
         * */
        AccountAPI.getRecord(this, record.getRecordId(), ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleDeleteResponse(response);
                    }

                    public void handleDeleteResponse(String response) {
                        // An empty reply is treated as a network failure, and nothing changes
                        // locally.
                        if (TextUtils.isEmpty(response)) {
                            dismissProgressDialog();
                            ToastUtils.showToast(SportHistoryActivity.this, "操作失败，请检查网络后再试");
                        } else {
                            int errCode = JsonUtils.getErrorCode(response);
                            // The local record and its track data are removed only after the
                            // server reports 200, so a failed request leaves the list unchanged.
                            if (errCode == 200) { //清空该条数据，并更新列表
                                dbUtils.deleteRecordEntityAndTrackEntityByRecordId(record.getRecordId());
                                // records now refers to a fresh list, while the adapter copies its
                                // contents into the list it already holds.
                                records = dbUtils.getRecordsByUserIdOrderDescByTime(ApplicationOutsystems.getInstance().getUserInfo().getUserId());
                                adapter.updateRecords(records);
                                // Only the switch to the empty view is needed here, because
                                // deleting can never make an empty list non-empty.
                                if (records.isEmpty()) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                ToastUtils.showToast(SportHistoryActivity.this, "已删除..");
                            } else {
                                ToastUtils.showToast(SportHistoryActivity.this, "操作失败，请检查网络后再试");
                            }
                            dismissProgressDialog();
                        }
                    }
                });
    }
}
