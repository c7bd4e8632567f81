/*
 * Generic keyword-search screen for item type T. A subclass passes the title resource and item
 * class to the constructor, supplies the adapter through newAdapter and sends the request through
 * search. onCreate builds the adapter once over the shared items list. Each successful reply
 * clears and refills that same list, then tells the adapter to redraw. Only one page is ever
 * requested, and a blank keyword sends nothing.
 */
package com.ixmevia.hipal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页（o_activity_search）：输入关键字搜索，结果列在下面，没有结果时显示 no_data。
 */
public abstract class SearchListActivity<T> extends OScreenActivity {

    private static final int PAGE_SIZE = 20;

    EditText etKeyword;
    BootstrapButton btnSearch;
    TextView tvNoData;
    RecyclerView recycler;

    /**
     * String resource id of the toolbar title, set by the subclass constructor.
     */
    private final int titleRes;
    /**
     * Used to parse the reply's data into T, because T itself is erased at run time.
     */
    private final Class<T> itemClass;
    /**
     * The one list the adapter is built on. Replies clear and refill it in place, so it must not
     * be reassigned, or the adapter would keep showing the old list.
     */
    private List<T> items = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    protected SearchListActivity(int titleRes, Class<T> itemClass) {
        this.titleRes = titleRes;
        this.itemClass = itemClass;
    }

    /**
     * Called once in onCreate with the shared list. The adapter must read that list itself, not a
     * copy, to see later results.
     */
    protected abstract RecyclerView.Adapter newAdapter(List<T> items);

    /**
     * Sends one page request; the subclass must pass the given listener to the request so the
     * reply reaches the shared handling.
     */
    protected abstract void search(String userId, String keyword, int offset, int length, Response.Listener<String> listener);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_search);
        setupToolbar(getResources().getString(titleRes));
        etKeyword = findView(R.id.et_keyword);
        btnSearch = findView(R.id.btn_search);
        tvNoData = findView(R.id.no_data);
        recycler = findView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = newAdapter(items);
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
        // For a blank keyword no request is sent and the current results stay as they are.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showProgressDialog();
        search(ApplicationOutsystems.getInstance().getUserInfo().getUserId(), keyword, 0, PAGE_SIZE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        if (isFinishing() || !isReplyOk(response)) {
                            return;
                        }
                        // A parse that yields null clears the list and shows no_data, instead of
                        // keeping the old results.
                        List<T> list = GsonUtils.jsonToList(JsonUtils.getData(response), itemClass);
                        items.clear();
                        if (list != null) {
                            items.addAll(list);
                        }
                        // Redraws every row, since the whole list was replaced.
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
