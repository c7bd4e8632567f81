/*
 * Specializes SearchListActivity for users: it supplies the title and item class, the adapter for
 * result rows and the request that runs each search.
 */
package com.ixmevia.hipal.user.friend;

import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.SearchListActivity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;

import java.util.List;

/**
 * 搜索用户（friend/searchUser）。点击结果打开用户详情。
 */
public class FriendSearchActivity extends SearchListActivity<UserInfo> {

    public FriendSearchActivity() {
        super(R.string.o_search_friend, UserInfo.class);
    }

    @Override
    protected RecyclerView.Adapter newAdapter(List<UserInfo> users) {
        return new FriendSearchAdapter(this, R.layout.friend_list_item, users);
    }

    @Override
    protected void search(String userId, String keyword, int offset, int length, Response.Listener<String> listener) {
        // The offset and length from the base class pass on unchanged to page the results.
        AccountAPI.searchMessages(this, userId, keyword, offset, length, listener);
    }
}
