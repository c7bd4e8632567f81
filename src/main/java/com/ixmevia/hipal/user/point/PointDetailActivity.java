/*
 * Shows the signed-in user's point history as a paged list, with sticky headers grouping entries
 * by day. onCreate inflates the layout, injects the views, builds the adapter over the shared
 * entries list, and requests the first page. Pages of 30 items are requested from
 * AccountAPI.getUserHistory at the current offset. Pull-to-refresh resets the offset to 0, and
 * scrolling to the end advances it by 30. The response listener replaces or extends entries,
 * updates the stored point balance from the first entry, and switches between the list and the
 * empty view.
 */
package com.ixmevia.hipal.user.point;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.PointDetailEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.LoadMoreRecyclerView;
import com.ixmevia.hipal.web.HipalWebActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class PointDetailActivity extends BasicActivity {

    @InjectView(R.id.empty_view)
    TextView emptyView;
    @InjectView(R.id.recycler)
    LoadMoreRecyclerView recycler;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the start index of the most recently requested page. It moves by 30 before a load-more
     * and moves back by 30 when that page fails.
     */
    int offset = 0;
    PointDetailAdpter adapter;
    /**
     * This is the same list instance the adapter displays. It is changed in place and then
     * followed by notifyDataSetChanged.
     */
    List<PointDetailEntity> entries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_detail_layout);
        // Injection has to come before initViews, which uses recycler and swipeRefreshLayout right
        // away.
        ButterKnife.inject(this);
        entries = new ArrayList<PointDetailEntity>();
        initViews();
        // The first load runs as a refresh, which matches setRefreshing(true) in initViews, so its
        // reply stops that spinner.
        loadData(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pointdetaimenue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_help:
                Intent intent = new Intent(this,HipalWebActivity.class);
                intent.putExtra("url", AppConfig.scoreRuleUrl);
                intent.putExtra("title",getResources().getString(R.string.point_rule));
                startActivity(intent);
                break;
        }
        // Both handled items still fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplicationOutsystems.getInstance().cancelRequests(this);
    }

    private void initViews() {
        setupToolbar(getResources().getString(R.string.point_record));
        adapter = new PointDetailAdpter(this, R.layout.point_item_layout, entries);


        if (adapter == null) {
            adapter = new PointDetailAdpter(this, R.layout.circle_my_item, entries);
        }
        recycler.setHasStickyHeader(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // The header decoration is built on the point adapter itself, even when it is wrapped for
        // animation, because the header ids and views come from it.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recycler.addItemDecoration(headersDecor);

        // On Lollipop and later, rows scale in over 300 ms, and only on their first appearance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
            animAdapter.setDuration(300);
            animAdapter.setFirstOnly(true);
            recycler.setAdapter(animAdapter);
        } else {
            recycler.setAdapter(adapter);
        }

        recycler.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a network, the loading indicator is ended and the offset is left
                // unchanged, so the next attempt asks for the same page.
                if (!MobileUtils.checkNetwork(PointDetailActivity.this)) {
                    recycler.loadMoreComplete();
                    return;
                } else {
                    // For example, an offset of 0 becomes 30, so the next request asks for items
                    // 30 to 59.
                    offset += 30;
                    loadData(false);
                }
            }
        });
        //刷新
        swipeRefreshLayout.setColorSchemeResources(R.color.palevioletred, R.color.possible_result_points,
                R.color.btn_register_normal, R.color.orangered);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, the spinner stops and the current entries and offset are
                // kept.
                if (!MobileUtils.checkNetwork(PointDetailActivity.this)) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    offset = 0;
                    loadData(true);
                }
            }
        });
    }

    private void loadData(final boolean refresh) {
        // Captures the offset this request was sent with, so the reply can be checked against the
        // current value.
        final int requestOffset = offset;
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Replies that arrive after the activity has started finishing are ignored.
                if (isFinishing()) return;
                dismissProgressDialog();
                // Only the indicator that started this request is stopped: the refresh spinner, or
                // the load-more footer.
                if(refresh) {
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    recycler.loadMoreComplete();
                }
                // A load-more reply for a page requested before the latest refresh is dropped.
                if (!refresh && requestOffset != offset) return;
                // A failed load-more undoes its advance. For example, 60 goes back to 30, so the
                // next scroll asks for items 30 to 59 again.
                if (!refresh && (s == null || !JsonUtils.isSuccess(s))) offset -= 30;
                // With no response body, only the visibility of the list and the empty view is
                // recalculated.
                if (s == null) {
                    updateEmptyState();
                } else {
                    if (JsonUtils.isSuccess(s)) {
                        List<PointDetailEntity> data = GsonUtils.parseJsonList(JsonUtils.getData(s), PointDetailEntity.class);
                        // An empty first page shows the empty view and returns before the list or
                        // the stored balance is touched.
                        if(offset==0&&data.size()==0){
                            emptyView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            return;
                        }else {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        // A first page replaces all entries and turns load-more back on, in case
                        // an earlier empty page turned it off. The stored balance comes from the
                        // first entry's remain value, and the check above guarantees that entry
                        // exists.
                        if (offset == 0) {
                            recycler.setEnableLoad(true);
                            entries.clear();
                            entries.addAll(data);
                            ApplicationOutsystems.getInstance().getUserInfo().setPoint(entries.get(0).getRemain());
                        } else {
                            // An empty later page turns off further loading and shows a "no more
                            // data" toast. The offset stays at that page's value until a refresh
                            // resets it.
                            if (data == null || data.size() == 0) {
                                recycler.setEnableLoad(false);
                                ToastUtils.show(PointDetailActivity.this, R.string.group_no_more_data);
                                return;
                            }
                            entries.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A server error only shows its message. For a load-more, the offset was
                        // already moved back above.
                        ToastUtils.show(PointDetailActivity.this, JsonUtils.getErrorMessage(s));
                    }
                    updateEmptyState();
                }
            }
        };
        // The request uses the current offset and a page size of 30. The progress dialog is shown
        // after the request is handed to the API.
        AccountAPI.getUserHistory(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), offset, 30, listener);
        showProgressDialog();

    }

    /**
     * The state counts as empty when there is no adapter or it has no items. It then hides the
     * refreshable list and shows the empty view, and otherwise does the reverse.
     */
    final void updateEmptyState() {
        boolean empty = adapter == null || adapter.getItemCount() <= 0;
        swipeRefreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.empty_view)
    public void onClick() {

    }

}
