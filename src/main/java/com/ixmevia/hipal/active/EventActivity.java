/*
 * Lists events as cards and lets the user search them by keyword. onCreate binds the views, wires
 * the search button and calls loadEvents. loadEvents sends an AccountAPI request with the current
 * user's id. searchEvents either sends a keyword search or, for a blank keyword, falls back to
 * loadEvents. Both requests report to the same eventsListener, which checks the reply with
 * isReplyOk and hands the parsed list to showEvents. showEvents rebuilds the cards and gives each
 * one a status worked out from its start and end times.
 */
package com.ixmevia.hipal.active;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.dexafree.materialList.card.Card;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.OScreenActivity;
import com.ixmevia.hipal.entity.ActivityEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.view.cardview.ActivityCardViewProvider;

import java.util.List;

/**
 * 活动：首页活动列表（events/getAppHomeEvents）与活动搜索（events/searchEvents）。
 */
public class EventActivity extends OScreenActivity {

    /**
     * Only the first page is ever requested. searchEvents sends offset 0 with this length, so at
     * most 20 hits are shown; loadEvents sends no paging at all.
     */
    private static final int PAGE_SIZE = 20;

    EditText etKeyword;
    BootstrapButton btnSearch;
    TextView tvNoData;
    LinearLayout llEvents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_event);
        setupToolbar(getResources().getString(R.string.o_event_title));
        etKeyword = findView(R.id.et_keyword);
        btnSearch = findView(R.id.btn_search);
        tvNoData = findView(R.id.no_data);
        llEvents = findView(R.id.ll_events);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEvents();
            }
        });
        loadEvents();
    }

    /**
     * Both requests share this listener, so whichever reply arrives last decides the list. A
     * failed or empty reply leaves the cards already shown, after isReplyOk has shown its toast.
     * The isFinishing check keeps views from being touched after the screen is closing.
     */
    private final Response.Listener<String> eventsListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            dismissProgressDialog();
            if (isFinishing() || !isReplyOk(response)) {
                return;
            }
            showEvents(GsonUtils.parseJsonList(JsonUtils.getData(response), ActivityEntity.class));
        }
    };

    private void loadEvents() {
        showProgressDialog();
        AccountAPI.getUserProfile(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), eventsListener);
    }

    private void searchEvents() {
        String keyword = etKeyword.getText().toString().trim();
        // A blank or whitespace-only keyword reloads the unfiltered list instead of searching.
        if (TextUtils.isEmpty(keyword)) {
            loadEvents();
            return;
        }
        showProgressDialog();
        AccountAPI.searchByType(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), keyword, "NAME",
                0, PAGE_SIZE, eventsListener);
    }

    private void showEvents(List<ActivityEntity> events) {
        // Cleared first, so a new reply replaces the cards instead of appending to them.
        llEvents.removeAllViews();
        // Taken once per pass, so every card is judged against the same moment.
        long now = System.currentTimeMillis();
        if (events != null) {
            for (ActivityEntity event : events) {
                ActivityCardViewProvider provider = new ActivityCardViewProvider();
                Card card = new Card(this, provider);
                // 0 not started, 1 under way, 2 ended.
                int status = 1;
                // A start time after now wins even when the end is already past: start at now+1h
                // with end at now-1h gives 0. When both times are null the event counts as under
                // way (1).
                if (event.getStartTime() != null && event.getStartTime().getTime() > now) {
                    status = 0;
                } else if (event.getEndTime() != null && event.getEndTime().getTime() < now) {
                    status = 2;
                }
                provider.setTitle(event.getEventName())
                        .setType(event.getEventTypeName())
                        .setTeamLeader(event.getOrgName())
                        .setNum(event.getTotalMembers() + getResources().getString(R.string.activity_pepole))
                        .setStatus(status);
                llEvents.addView(card.getView(llEvents));
            }
        }
        // Decided by the cards actually added, so a null or empty list shows no_data.
        tvNoData.setVisibility(llEvents.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
