package com.ixmevia.hipal.group;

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
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索号团（groups/searchGroups）。点击结果打开号团详情。
 */
public class SearchCircleActivity extends BasicActivity {

    private static final int PAGE_SIZE = 20;

    EditText etKeyword;
    BootstrapButton btnSearch;
    TextView tvNoData;
    RecyclerView recycler;

    private List<CircleEntity> circles = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_search);
        setupToolbar(getResources().getString(R.string.search_circle));
        etKeyword = findView(R.id.et_keyword);
        btnSearch = findView(R.id.btn_search);
        tvNoData = findView(R.id.no_data);
        recycler = findView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this, R.layout.circle_my_item, circles);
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
        AccountAPI.searchUsers(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), keyword, 0, PAGE_SIZE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(SearchCircleActivity.this, getResources().getString(R.string.ask_failed));
                            return;
                        }
                        if (JsonUtils.getErrorCode(response) != 200) {
                            ToastUtils.show(SearchCircleActivity.this, JsonUtils.getErrorMessage(response));
                            return;
                        }
                        List<CircleEntity> list = GsonUtils.jsonToList(JsonUtils.getData(response), CircleEntity.class);
                        circles.clear();
                        if (list != null) {
                            circles.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(circles.isEmpty() ? View.VISIBLE : View.GONE);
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
