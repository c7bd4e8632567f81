/*
 * Shows the user's circles in sections with sticky headers, loaded by a location-update request
 * whose reply carries the circle list. Each non-empty reply is cached in preferences and replayed
 * when the device is offline. Placeholder entries fill any empty section (mine, nearby, hot).
 * Pull-to-refresh and four circle broadcasts reload the list, and the first load runs from
 * onResume, after onCreate has bound the views.
 */
package com.ixmevia.hipal.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BasicActivity {
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @InjectView(R.id.listview)
    RecyclerView listview;

    /**
     * Kept as a field so the scroll listener can read the first fully visible position.
     */
    LinearLayoutManager layoutManager;

    /**
     * Created on the first online load and dismissed when a response is handled.
     */
    private WaitingProgressDialog progressDialog2;
    private BroadcastReceiver receiver;
    /**
     * Becomes true once a network request has been sent, so later resumes do not reload.
     */
    private boolean dataRequested = false;
    private GroupAdapter adapter;
    /**
     * The same list object the adapter renders, so it must be changed in place and never
     * reassigned.
     */
    private List<CircleEntity> circles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.o_organize_sub_fragment_layout);
        // Must run before initViews, which uses the injected swipeLayout and listview.
        ButterKnife.inject(this);
        registerReceivers();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupFragment");
        if (!dataRequested) {
            // An offline load returns false, so the next resume tries the network again.
            dataRequested = loadCircles();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate and stops broadcasts reaching
        // a destroyed activity.
        unregisterReceivers();
        if (progressDialog2 != null)
            progressDialog2.onStop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar navigation icon set in initViews arrives as the home item and opens the
            // team rank screen with type 0.
            case android.R.id.home:
                Intent intent1 = new Intent(this, TeamRankActivity.class);
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
        }
        ((TextView) toolbar.findViewById(R.id.toolBarTitle)).setText(getResources().getString(R
                .string.orgnaization));
        toolbar.setNavigationIcon(R.drawable.regiment_icon_list);
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupActivity.this, SearchCircleActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_menu_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupActivity.this, CreateGroupActivity.class));
            }
        });
        swipeLayout.setColorSchemeResources(R.color.palevioletred, R.color.possible_result_points,
                R.color.btn_register_normal, R.color.orangered);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 24 dp is converted to pixels, for example 48 px at a density of 2.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // The spinner stops 100 px from the top, scaled as the first argument requests.
        swipeLayout.setProgressViewEndTarget(true, 100);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once and no request is made.
                if (!MobileUtils.isNetworkAvailable(GroupActivity.this)) {
                    ToastUtils.showToast(GroupActivity.this, R
                            .string.no_network);
                    hideRefreshing();
                    return;
                }
                requestCircles();
            }
        });

        // Built once over the shared circles list, so later notifyDataSetChanged calls show new
        // contents.
        if (adapter == null) {
            adapter = new GroupAdapter(this, R.layout.circle_my_item, circles);
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listview.setLayoutManager(layoutManager);
        // The decoration asks the adapter for the header of each section and keeps it pinned while
        // its rows scroll.
        final StickyRecyclerHeadersDecoration headersDecor = new
                StickyRecyclerHeadersDecoration
                (adapter);
        listview.addItemDecoration(headersDecor);
        // Pull-to-refresh only while the list is scrolled to the top
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The swipe gesture is enabled only when position 0 is fully visible, so scrolling
                // up inside the list does not start a refresh.
                swipeLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        listview.setAdapter(adapter);
    }

    /**
     * Returns true only when a network request was sent. When offline it shows the cached reply
     * instead and returns false.
     */
    private boolean loadCircles() {
        boolean needRequest = true;
        if (!MobileUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R
                    .string.no_network);

            // Offline: show the cached response
            handleResponse(PrefHelper.getString(this, "ORDER_NEARBY", ""));
            needRequest = false;
        } else {
            if (progressDialog2 == null)
                progressDialog2 = WaitingProgressDialog.getInstance(this);
            progressDialog2.show();
            requestCircles();
        }
        return needRequest;
    }

    final void requestCircles() {
        // Coordinates are stored as floats and default to 0 when none were saved.
        double lat = PrefHelper.getFloat(this, "lat", 0.0f);
        double lon = PrefHelper.getFloat(this, "lon", 0.0f);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dispatchResponse(response);
            }

            public void dispatchResponse(String response) {
                // Replies that arrive after the activity starts finishing are dropped.
                if (!isFinishing())
                    GroupActivity.this.handleResponse(response);
            }
        };
        // The reply body is the circle list that handleResponse parses.
        AccountAPI.updateLocation(this, ApplicationOutsystems.getInstance()
                .getUserInfo().getUserId(), lat, lon, listener);

    }

    private void handleResponse(String response) {
        if (progressDialog2 != null && progressDialog2.isShowing())
            progressDialog2.dismiss();
        // An empty reply leaves both the list and the cache unchanged.
        if (TextUtils.isEmpty(response)) {
            hideRefreshing();
            return;
        }
        // Cached before the success check, so an error reply is also what the offline path replays
        // later.
        PrefHelper.putString(this, "ORDER_NEARBY", response);
        if (!TextUtils.isEmpty(response)) {
            if (JsonUtils.isSuccess(response)) {
                String str = JsonUtils.getData(response);
                // Cleared and refilled in place so the adapter, which holds this same list, sees
                // the new data.
                circles.clear();
                List<CircleEntity> list = GsonUtils.parseJsonList(str, CircleEntity.class);
                circles.addAll(list);
                // Changes the list in place; the returned reference is not needed here.
                addDefaultCircles(circles);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(this, JsonUtils.getErrorMessage(response));
            }
        }
        hideRefreshing();
    }

    // Adds a placeholder entry for each empty section (mine, nearby, hot)
    private List<CircleEntity> addDefaultCircles(List<CircleEntity> list) {
        if (list == null) list = new ArrayList<>();
        int my = 0, nearby = 0, hot = 0;
        for (CircleEntity circleEntity : list) {
            if (circleEntity.getType().equals("MINE")) my++;
            if (circleEntity.getType().equals("HOT")) hot++;
            if (circleEntity.getType().equals("NEARBY")) nearby++;
        }
        if (my == 0) {
            CircleEntity circleEntity = new CircleEntity();
            circleEntity.setName(getResources().getString(R.string.group_no_criclr));
            circleEntity.setType("MINE");
            list.add(0, circleEntity);
            my++;
        }

        if (nearby == 0) {
            CircleEntity circleEntity = new CircleEntity();
            circleEntity.setName(getResources().getString(R.string.group_no_naer_criclr));
            circleEntity.setType("NEARBY");
            // Index my puts the placeholder after the MINE entries when the list is grouped in
            // that order.
            list.add(my, circleEntity);
            nearby++;
        }

        if (hot == 0) {
            CircleEntity circleEntity = new CircleEntity();
            circleEntity.setName(getResources().getString(R.string.group_no_command_criclr));
            circleEntity.setType("HOT");
            // Index my + nearby puts it after the MINE and NEARBY entries, counting any
            // placeholders added above.
            list.add(my + nearby, circleEntity);
        }

        return list;
    }


    private void hideRefreshing() {
        swipeLayout.setRefreshing(false);
    }

    /**
     * The null check prevents a second registration, and every listed action reloads the circles
     * without showing the waiting dialog.
     */
    private void registerReceivers() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.action.add_new_circle".compareTo(action) == 0 || "com.action.join_circle"
                            .compareTo(action) == 0) {
                        requestCircles();
                    } else if ("com.action.exit_circle".compareTo(action) == 0 ||
                            "com.action.finish_circle".compareTo(action) == 0) {
                        requestCircles();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            final String[] actions = {"com.action.add_new_circle", "com.action.join_circle",
                    "com.action.exit_circle", "com.action.finish_circle"};
            for (String action : actions) {
                filter.addAction(action);
            }
            this.registerReceiver(receiver, filter);
        }
    }

    /**
     * Resetting the field to null lets registerReceivers register again later.
     */
    private void unregisterReceivers() {
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
