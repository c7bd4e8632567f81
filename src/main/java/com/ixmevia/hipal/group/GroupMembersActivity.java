/*
 * Shows one group's members in a paged vertical list. onCreate reads the group from the launching
 * intent, builds the list and asks the server for the first page at offset 0. Each load-more
 * raises offset by ten and requests the next page. The response callback either replaces or
 * appends to the shared members list that the adapter reads directly, and rolls offset back if the
 * page fails. A successful member deletion resets offset to 0 and reloads the first page.
 */
package com.ixmevia.hipal.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.user.UserDetailActivity;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.LoadMoreRecyclerView;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.DividerLine;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BasicActivity {

    /**
     * Read from the intent extra "circleEntity" in onCreate; supplies the group id for requests,
     * the member total shown in the title and the current user's role in the group.
     */
    private CircleEntity circleEntity;
    /**
     * The adapter keeps no copy and reads this list directly, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<UserInfo> members;
    private GroupAdapter2 adapter;
    @InjectView(R.id.recycler)
    LoadMoreRecyclerView recycler;
    /**
     * Start row of the page requested next. After two successful load-mores it is 20, so the
     * request asks for rows from 20 on.
     */
    int offset = 0;//满10条时加载更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_member_list);
        // Must run before initViews, since it assigns recycler.
        ButterKnife.inject(this);
        // Created before initViews, because the adapter's item count reads it.
        members = new ArrayList<>();
        circleEntity = (CircleEntity) getIntent().getExtras().get("circleEntity");
        initViews();
        loadMembers();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // The title count comes from the group entity, not from the rows loaded so far.
        setupToolbar(getResources().getString(R.string.group_menber) + "(" + circleEntity.getTotalMembers() + ")");
        adapter = new GroupAdapter2(this, R.layout.member_item);
        LinearLayoutManager mManagers = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerLine dividerLine = new DividerLine(this, 1);
        recycler.setLayoutManager(mManagers);
        recycler.addItemDecoration(dividerLine);
        recycler.setAdapter(adapter);
        // Enabled at first; parseMembers turns it off once a short page shows there is no more
        // data.
        recycler.setEnableLoad(true);
        recycler.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoadingMore() {//加载监听
                // When offline, the loading state ends without advancing offset, so the next
                // scroll retries the same page.
                if (!MobileUtils.checkNetwork(GroupMembersActivity.this)) {
                    recycler.loadMoreComplete();
                } else {
                    offset = offset + 10;
                    loadMembers();
                }
            }
        });
    }

    /**
     * Only the first page shows the progress dialog; later pages rely on the list's own load-more
     * state. Volley delivers the response on the main thread after this method returns.
     */
    final void loadMembers() {
        //获取队员信息
        AccountAPI.getGroupMessages(this, circleEntity.getGroupId(), offset, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Matches the dialog opened below, which only a first-page request shows.
                if (offset == 0) {
                    dismissProgressDialog();
                }
                if (response != null) {
                    parseMembers(response);
                } else if (offset > 0) {
                    recycler.loadMoreComplete();
                    offset = offset - 10;
                }
            }
        });
        if (offset == 0) {
            showProgressDialog();
        }
    }

    private void parseMembers(String response) {
        if (JsonUtils.isSuccess(response)) {
            List<UserInfo> userInfos = GsonUtils.parseJsonList(JsonUtils.getData(response), UserInfo.class);
            // A page shorter than ten rows is the last one, so load-more is switched off; a full
            // page switches it back on.
            if (userInfos.size() < 10) {
                recycler.setEnableLoad(false);
            } else {
                recycler.setEnableLoad(true);
            }
            // Offset 0 means a fresh load, either the first one or a reload after a deletion, so
            // old rows are replaced instead of appended to.
            if (offset == 0) {
                members.clear();
            } else {
                // Ends the load-more state only when this response answered a load-more.
                recycler.loadMoreComplete();
            }
            members.addAll(userInfos);
            adapter.notifyDataSetChanged();
        } else {
            // The server reported failure: show a toast and, for a later page, roll offset back as
            // in loadMembers.
            ToastUtils.show(this, getResources().getString(R.string.group_getmenber_fail));
            if (offset > 0) {
                recycler.loadMoreComplete();
                offset = offset - 10;
            }
        }
    }

    /**
     * Sends status 2 for the given user in this group together with the current user's id. On
     * success the list reloads from the first page, so rows loaded beyond it are dropped until the
     * user scrolls again.
     */
    final void deleteMember(String userId) {
        //退出群（踢掉队员）
        AccountAPI.updateGroupStatus(this, userId, ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                circleEntity.getGroupId(), 2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips dialog and toast work if the activity is already closing.
                if (!isFinishing()) {
                    dismissProgressDialog();
                    // A null response only closes the dialog; no message is shown.
                    if (response != null) {
                        if (JsonUtils.isSuccess(response)) {
                            ToastUtils.show(GroupMembersActivity.this, getResources().getString(R.string.gruop_delete_menber));
                            offset = 0;
                            loadMembers();
                        } else {
                            ToastUtils.show(GroupMembersActivity.this, JsonUtils.getErrorMessage(response));
                        }
                    }
                }
            }
        });
        showProgressDialog();
    }

    /**
     * The list adapter is backed by the outer members list rather than its own data.
     */
    class GroupAdapter2 extends QuickAdapter {


        public GroupAdapter2(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, Object item) {
            // The cast holds because getItemAt only returns elements of members.
            bindMember(helper, (UserInfo) item);
        }

        public UserInfo getItem(int position) {
            return members.get(position);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        @Override
        public Object getItemAt(int position) {
            return getItem(position);
        }

        protected void bindMember(BaseAdapterHelper helper, final UserInfo info) {
            // Total mileage is divided by 1000 before formatting; for example, 12345 becomes
            // 12.345.
            helper.getTextView(R.id.tv_kilo).setText(
                    CommonConstant.oneDecimalFormat.format(info.getTotalMileage() / 1000.0) + "km");
            helper.getTextView(R.id.member_name).setText(info.getNickName());
            if (!TextUtils.isEmpty(info.getLogoUrl()))
                HipalPicasso.with(GroupMembersActivity.this).load(info.getLogoUrl()).into(helper.getImageView(R.id.member_avatar));
            else {
                // Cancels any image load still pending for this recycled view, so an older avatar
                // cannot replace the default image.
                HipalPicasso.with(GroupMembersActivity.this).cancelRequest(helper.getImageView(R.id.member_avatar));
                helper.getImageView(R.id.member_avatar).setImageResource(R.drawable.default_male);
            }
            if (info.getAccessControlType().equals("SYSTEM"))
                helper.getImageView(R.id.iv_tuanzhnag).setVisibility(View.VISIBLE);
            else
                helper.getImageView(R.id.iv_tuanzhnag).setVisibility(View.GONE);
            // Only for role "3": the delete icon is hidden on the first member, compared by
            // reference, and shown on every other row. For other roles this block leaves the
            // icon's visibility unchanged.
            if (circleEntity.getUserFromGroupRole().equals("3")) {
                if (info == members.get(0)) {
                    helper.getImageView(R.id.delete).setVisibility(View.GONE);
                } else {
                    helper.getImageView(R.id.delete).setVisibility(View.VISIBLE);
                }
            }
            // The listener is set again on every bind, so a recycled row deletes the user it
            // currently shows.
            helper.getImageView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMember(info.getUserId());
                }
            });
            // Gender "0" gets the boy icon; any other value, including null, gets the girl icon.
            if ("0".equals(info.getGender())) {
                helper.getImageView(R.id.genderImg).setImageResource(R.drawable.icon_boy);
            } else {
                helper.getImageView(R.id.genderImg).setImageResource(R.drawable.icon_girl);
            }
            helper.getTextView(R.id.tv_rank).setText("LV" + info.getLevel());
            // Opens the user detail screen with this member serialized under "userinfo".
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupMembersActivity.this, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userinfo", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }


    }
}
