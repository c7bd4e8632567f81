/*
 * Group search built on SearchListActivity, which receives a string resource and CircleEntity as
 * the element type; this subclass supplies only the row adapter, SearchAdapter with the
 * circle_my_item layout, and the request, which forwards user id, keyword, offset, length and the
 * listener to AccountAPI.searchUsers.
 */
package com.ixmevia.hipal.group;

import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.SearchListActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.AccountAPI;

import java.util.List;

/**
 * 搜索号团（groups/searchGroups）。点击结果打开号团详情。
 */
public class SearchCircleActivity extends SearchListActivity<CircleEntity> {

    public SearchCircleActivity() {
        super(R.string.search_circle, CircleEntity.class);
    }

    @Override
    protected RecyclerView.Adapter newAdapter(List<CircleEntity> circles) {
        return new SearchAdapter(this, R.layout.circle_my_item, circles);
    }

    @Override
    protected void search(String userId, String keyword, int offset, int length, Response.Listener<String> listener) {
        AccountAPI.searchUsers(this, userId, keyword, offset, length, listener);
    }
}
