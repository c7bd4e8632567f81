/*
 * Reads the target list JSON from the "TARGET_LIST" preference and drops the entry whose id
 * matches the stored "CURRENT_TARGET". It shows the rest in a vertical RecyclerView, or an
 * empty-state text when nothing is left. The adapter has no copy of the data: it reads the
 * activity's targets list directly for both count and items. So targets must be filled before the
 * adapter is attached.
 */
package com.ixmevia.hipal.sports.target;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.SportTargetEntity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

public class SportTargetHistoryActivity extends BasicActivity {


    @InjectView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tv_finish_num)
    TextView tvFinishNum;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.tvNoHistory)
    TextView tvNoHistory;
    /**
     * Shared with TargetAdapter, which reads it directly. Removing the running target here also
     * removes it from the list.
     */
    private List<SportTargetEntity> targets;
    private TargetAdapter adapter;

    private Gson gson;
    /**
     * Loaded once in onCreate from assets and reused by every bound row, so it is never created
     * inside the adapter.
     */
    private Typeface typeface;

    /**
     * Holds the list entry whose id matches the running target, found by id rather than by object
     * equality, so it can be removed from targets.
     */
    private SportTargetEntity currentEntry;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_target_history);
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        ButterKnife.inject(this);
        setupToolbar(getResources().getString(R.string.sport_target_menu_history));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerview.setLayoutManager(manager);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DINCond_Bold.ttf");
        // Must run after injection and after the layout manager is set, since it toggles the views
        // and attaches the adapter.
        loadHistory();

    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadHistory() {
        String json = PrefHelper.getString(this, "TARGET_LIST", "");
        Logger.t("SportTargetHistoryActivity").d(json);
        // No saved list at all shows the empty-state text and leaves the adapter unset.
        if (TextUtils.isEmpty(json)) {
            recyclerview.setVisibility(View.GONE);
            tvNoHistory.setVisibility(View.VISIBLE);
        } else {
            targets = GsonUtils.parseJsonList(gson, json, SportTargetEntity.class);

            // the running target is not part of the history
            if (!TextUtils.isEmpty(PrefHelper.getString(this, "CURRENT_TARGET", ""))) {
                int currentTargetId = GsonUtils
                        .parseJson(gson, PrefHelper.getString(this, "CURRENT_TARGET", ""), SportTargetEntity.class).getId();
                for (SportTargetEntity entity : targets) {
                    if (entity.getId() == currentTargetId) {
                        currentEntry = entity;
                        break;
                    }
                }
                if (currentEntry != null) {
                    targets.remove(currentEntry);
                }
            }

            // The list can become empty after the running target is removed. For example, a list
            // of one entry that is the current target leads to the empty state.
            if (targets == null || targets.size() <= 0) {
                recyclerview.setVisibility(View.GONE);
                tvNoHistory.setVisibility(View.VISIBLE);
                return;
            } else {
                this.recyclerview.setVisibility(View.VISIBLE);
                this.tvNoHistory.setVisibility(View.GONE);
            }
            // The count in brackets shows the number left after filtering, for example "(3)" when
            // four were saved and one is running.
            this.tvFinishNum.setText(getResources().getString(R.string.sport_target_is_already_finish) + "(" + targets.size() + ")");
            adapter = new TargetAdapter(this, R.layout.item_target_history);
            recyclerview.setAdapter(adapter);

        }
    }


    private class TargetAdapter extends QuickAdapter<SportTargetEntity> {

        public TargetAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override public SportTargetEntity getTarget(int position) {
            // Positions index straight into the activity's targets list, so the count and the
            // items always come from the same list.
            return targets.get(position);
        }

        @Override public int getItemCount() {
            return targets.size();
        }

        /**
         * Each row uses the bold DIN font for its title and date lines. The icon is chosen by the
         * reached flag.
         */
        @Override protected void bindTarget(BaseAdapterHelper helper, SportTargetEntity item) {
            helper.getTextView(R.id.tvTitle).setTypeface(typeface);
            helper.getTextView(R.id.tvTitle).setText(item.getTotalMileage() + "KM跑步");
            helper.getTextView(R.id.tvTime).setTypeface(typeface);
            // The date comes from the target's end time in a year-month-day pattern, followed by
            // the goal distance in KM.
            helper.getTextView(R.id.tvTime)
                    .setText(DateTimeUtils.formatTime(item.getEndTime().getTime(), "yyyy年MM月dd日")
                            + "前完成" + item.getTotalMileage() + "KM");
            helper.getImageView(R.id.iv)
                    .setImageResource(item.isReached() ? R.drawable.historical_goal_icon_complete
                            : R.drawable.historical_goal_icon_unfinished);
        }
    }
}
