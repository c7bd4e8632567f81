/*
 * Shows the per-kilometre paces from the static SportSummaryActivity.kmPaceItems list.
 * onCreateContent sets the layout, lets setupView find the views, hands the list to a
 * PaceSubsectionAdapter and then marks the fastest and slowest entries. The analytics page start
 * and end calls follow the fragment's shown and hidden callbacks.
 */
package com.ixmevia.hipal.sports.summary;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.ItemWholeKmPaceEntity;
import com.ixmevia.hipal.sports.adapters.PaceSubsectionAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 分段配速：每公里一行，最快一段与最慢一段高亮。数据来自 SportSummaryActivity.kmPaceItems。
 */
public class SummarySubsectionFragment extends SummaryFragment {

    private RecyclerView recycler;
    private TextView noData;
    private PaceSubsectionAdapter adapter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentLayout(R.layout.o_summary_subsection_fragment);
        // setupView must run after the layout is set, since it looks its views up there, and
        // before the adapter is attached, since recycler is null until then.
        setupView();
        adapter = new PaceSubsectionAdapter(getHostActivity(), R.layout.o_summary_pace_item, SportSummaryActivity.kmPaceItems);
        recycler.setAdapter(adapter);
        ItemWholeKmPaceEntity best = null;
        ItemWholeKmPaceEntity worst = null;
        // One pass keeps the lowest and the highest pace, and the strict comparisons keep the
        // first of equal values. Paces 300, 280, 320 give best 280 and worst 320.
        for (ItemWholeKmPaceEntity item : SportSummaryActivity.kmPaceItems) {
            // A smaller pace value is a faster kilometre.
            if (best == null || item.getPace() < best.getPace()) {
                best = item;
            }
            if (worst == null || item.getPace() > worst.getPace()) {
                worst = item;
            }
        }
        // With one kilometre, best and worst are the same item, and with none both are null, so
        // highlights are set only from two items on.
        if (SportSummaryActivity.kmPaceItems.size() > 1) {
            adapter.setHighlights(best, worst);
        }
        noData.setVisibility(SportSummaryActivity.kmPaceItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    void setupView() {
        recycler = (RecyclerView) findView(R.id.recycler);
        noData = (TextView) findView(R.id.no_data);
        recycler.setLayoutManager(new LinearLayoutManager(getHostActivity()));
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        MobclickAgent.onPageStart("SummarySubsectionFragment");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("SummarySubsectionFragment");
    }
}
