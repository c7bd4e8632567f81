package com.ixmevia.hipal.user.friend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户（friend/searchUser）。点击结果打开用户详情。
 */
public class FriendSearchActivity extends BasicActivity {

    private static final int PAGE_SIZE = 20;

    EditText etKeyword;
    BootstrapButton btnSearch;
    TextView tvNoData;
    RecyclerView recycler;

    private List<UserInfo> users = new ArrayList<>();
    private FriendSearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_search);
        setupToolbar(getResources().getString(R.string.o_search_friend));
        etKeyword = findView(R.id.et_keyword);
        btnSearch = findView(R.id.btn_search);
        tvNoData = findView(R.id.no_data);
        recycler = findView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendSearchAdapter(this, R.layout.friend_list_item, users);
        recycler.setAdapter(adapter);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showProgressDialog();
        AccountAPI.searchMessages(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), keyword, 0, PAGE_SIZE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(FriendSearchActivity.this, getResources().getString(R.string.ask_failed));
                            return;
                        }
                        if (JsonUtils.getErrorCode(response) != 200) {
                            ToastUtils.show(FriendSearchActivity.this, JsonUtils.getErrorMessage(response));
                            return;
                        }
                        List<UserInfo> list = GsonUtils.jsonToList(JsonUtils.getData(response), UserInfo.class);
                        users.clear();
                        if (list != null) {
                            users.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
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
}
