/*
 * Shows a group's header (logo, name, slogan, member count, mileage) and the first page of its
 * posts. onCreate takes the group either as a whole CircleEntity extra, shown at once, or as an id
 * alone, and then always calls loadGroup. That reply replaces circleEntity and the adapter,
 * redraws the header and chains loadTopics, so posts appear only after the group has loaded. The
 * topics list is shared with DynamicAdapter and refilled in place. The join and add-one paths end
 * by reloading the group or the topics, and the other buttons and callbacks open TeamRankActivity,
 * GroupDataActivity or HipalWebActivity.
 */
package com.ixmevia.hipal.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.OScreenActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.entity.DynamicEntity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;
import com.ixmevia.hipal.web.HipalWebActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 号团详情：团信息与团动态。由 "circleEntity"（CircleEntity）或 "gruopId" 打开。
 */
public class GroupDetalisActivity extends OScreenActivity implements View.OnClickListener, DynamicAdapter.OnListener {

    /**
     * Number of posts asked for per request; loadTopics always asks for offset 0, so only the
     * first 10 are requested.
     */
    private static final int PAGE_SIZE = 10;

    ImageView ivLogo;
    TextView tvName;
    TextView tvSlogan;
    TextView tvMembers;
    TextView tvMileage;
    TextView tvNoData;
    BootstrapButton btnJoin;
    BootstrapButton btnRank;
    BootstrapButton btnManage;
    RecyclerView recycler;

    /**
     * Set once in onCreate and used by every request and by the rank screen.
     */
    private String groupId;
    /**
     * Null when the screen is opened by id alone, until loadGroup's reply arrives; loadGroup then
     * overwrites it with the server's copy, whose userFromGroupRole drives the buttons.
     */
    private CircleEntity circleEntity;
    /**
     * Shared by reference with DynamicAdapter, so loadTopics refills this same list and only
     * notifies the adapter.
     */
    private List<DynamicEntity> topics = new ArrayList<>();
    private DynamicAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_group_details);
        setupToolbar(getResources().getString(R.string.o_group_details_title));
        ivLogo = findView(R.id.iv_logo);
        tvName = findView(R.id.tv_name);
        tvSlogan = findView(R.id.tv_slogan);
        tvMembers = findView(R.id.tv_members);
        tvMileage = findView(R.id.tv_mileage);
        tvNoData = findView(R.id.no_data);
        btnJoin = findView(R.id.btn_join);
        btnRank = findView(R.id.btn_rank);
        btnManage = findView(R.id.btn_manage);
        recycler = findView(R.id.recycler);
        btnJoin.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        btnJoin.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        btnManage.setOnClickListener(this);

        // A CircleEntity extra fills the header at once; otherwise only the id under the key
        // "gruopId" is known, and either way loadGroup runs at the end of onCreate.
        if (getIntent().hasExtra("circleEntity")) {
            circleEntity = (CircleEntity) getIntent().getExtras().get("circleEntity");
            groupId = circleEntity.getGroupId();
            showGroup();
        } else {
            groupId = getIntent().getStringExtra("gruopId");
        }
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // circleEntity may still be null here; loadGroup builds a new adapter once the entity is
        // known.
        adapter = new DynamicAdapter(this, topics, circleEntity);
        adapter.setOnListener(this);
        recycler.setAdapter(adapter);
        loadGroup();
    }

    /**
     * groups/getGroup: the group as the current user sees it (userFromGroupRole).
     */
    private void loadGroup() {
        // Sends the user id and groupId through AccountAPI.cancelGroupJoin; the dialog is
        // dismissed before any check, so it closes even on a failed or late reply.
        showProgressDialog();
        AccountAPI.cancelGroupJoin(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), groupId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        // isFinishing keeps a reply that arrives after the screen closed from
                        // touching its views.
                        if (!isFinishing() && isReplyOk(response)) {
                            Type type = new TypeToken<ResponseEntity<CircleEntity>>() {
                            }.getType();
                            ResponseEntity<CircleEntity> entity = GsonUtils.parseJson(response, type);
                            // Only the first element of the reply's data list is used.
                            circleEntity = entity.getData().get(0);
                            // The adapter is rebuilt because DynamicAdapter takes the entity in
                            // its constructor; it keeps the same topics list, and loadTopics,
                            // called next, notifies this new adapter through the field.
                            adapter = new DynamicAdapter(GroupDetalisActivity.this, topics, circleEntity);
                            adapter.setOnListener(GroupDetalisActivity.this);
                            recycler.setAdapter(adapter);
                            showGroup();
                            loadTopics();
                        }
                    }
                });
    }

    private void showGroup() {
        tvName.setText(circleEntity.getName());
        tvSlogan.setText(circleEntity.getSlogan());
        tvMembers.setText(circleEntity.getTotalMembers() + getResources().getString(R.string.activity_pepole));
        // Mileage is divided by 1000 before formatting and "km" is appended, e.g. 12345 becomes
        // 12.345 before oneDecimalFormat formats it.
        tvMileage.setText(CommonConstant.oneDecimalFormat.format(circleEntity.getTotalMileage() / 1000.0) + "km");
        // Without a logo path the image view keeps what the layout gives it; with one, a failed
        // load shows default_male.
        if (!TextUtils.isEmpty(circleEntity.getLogoPath())) {
            HipalPicasso.with(this).load(circleEntity.getLogoPath()).error(R.drawable.default_male).into(ivLogo);
        }
        String role = circleEntity.getUserFromGroupRole();
        // Any non-empty role counts as membership and hides the join button; only ADMIN or SYSTEM
        // shows manage, e.g. a null role shows join and hides manage, while ADMIN does the
        // reverse.
        boolean member = !TextUtils.isEmpty(role);
        btnJoin.setVisibility(member ? View.GONE : View.VISIBLE);
        btnManage.setVisibility("ADMIN".equals(role) || "SYSTEM".equals(role) ? View.VISIBLE : View.GONE);
    }

    /**
     * bbs/findTopic: the group's posts, first page.
     */
    private void loadTopics() {
        // On a reply with error code 200 the shared list is cleared and refilled, so each call
        // replaces the posts rather than appending, and a null parsed list leaves it empty and
        // shows the no-data view.
        AccountAPI.getGroupTopics(0, groupId, this, PAGE_SIZE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Empty or non-200 replies return silently, leaving the old posts and the no-data
                // view as they were.
                if (isFinishing() || TextUtils.isEmpty(response) || JsonUtils.getErrorCode(response) != 200) {
                    return;
                }
                List<DynamicEntity> list = GsonUtils.jsonToList(JsonUtils.getData(response), DynamicEntity.class);
                topics.clear();
                if (list != null) {
                    topics.addAll(list);
                }
                adapter.notifyDataSetChanged();
                tvNoData.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join:
                joinGroup();
                break;
            case R.id.btn_rank:
                // TeamRankActivity gets type 1, the group id and the name (empty while the entity
                // is unknown); the entity itself is added only when present.
                Intent rank = new Intent(this, TeamRankActivity.class);
                rank.putExtra("type", 1);
                rank.putExtra("teamId", groupId);
                rank.putExtra("name", circleEntity == null ? "" : circleEntity.getName());
                if (circleEntity != null) {
                    rank.putExtra("circleEntity", circleEntity);
                }
                startActivity(rank);
                break;
            case R.id.btn_manage:
                Intent manage = new Intent(this, GroupDataActivity.class);
                manage.putExtra("circleEntity", circleEntity);
                startActivity(manage);
                break;
        }
    }

    /**
     * groups/addGroupMembers
     */
    private void joinGroup() {
        // Sends the user id and groupId through AccountAPI.removeGroupMember; on an OK reply it
        // toasts and calls loadGroup, which redraws the header so the new role hides the join
        // button.
        showProgressDialog();
        AccountAPI.removeGroupMember(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), groupId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        if (isReplyOk(response)) {
                            ToastUtils.show(GroupDetalisActivity.this, getResources().getString(R.string.o_group_joined));
                            loadGroup();
                        }
                    }
                });
    }

    /**
     * bbs/addTopicLike
     */
    @Override
    public void onAddOneClick(final int position, View v) {
        // position comes from DynamicAdapter and indexes the same topics list the adapter shows.
        DynamicEntity entity = topics.get(position);
        // Sends the topic id and user id through AccountAPI.getTopic; a non-200 reply toasts the
        // server's message, and a 200 reply reloads the first page so the list shows the server's
        // state.
        AccountAPI.getTopic(entity.getTopicId(), ApplicationOutsystems.getInstance().getUserInfo().getUserId(), this,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (isFinishing() || TextUtils.isEmpty(response)) {
                            return;
                        }
                        if (JsonUtils.getErrorCode(response) != 200) {
                            ToastUtils.show(GroupDetalisActivity.this, JsonUtils.getErrorMessage(response));
                        } else {
                            loadTopics();
                        }
                    }
                });
    }

    @Override
    public void onRecordClick(int position) {
        DynamicEntity entity = topics.get(position);
        // Posts without a record entity are ignored; otherwise the page URL is
        // AppConfig.shareRecordUrl with the record id appended, opened in HipalWebActivity under
        // the group details title.
        if (entity.getRecordEntity() != null) {
            Intent intent = new Intent(this, HipalWebActivity.class);
            intent.putExtra("url", AppConfig.shareRecordUrl + entity.getRecordEntity().getRecordId());
            intent.putExtra("title", getResources().getString(R.string.o_group_details_title));
            startActivity(intent);
        }
    }
}
