/*
 * Shows the current user's friends and a friend ranking as two pages of a ViewFlipper, switched by
 * two radio buttons. onCreate reads the user from the application singleton and sets up the
 * ranking list, which already sends the week ranking request, then requests the friend list.
 * Friends get pinyin index letters, are sorted and are shown with sticky headers. Rankings for
 * week, month and all time are cached in three lists chosen by rankPeriod and fetched only while
 * their cache is empty. Deleting a friend goes from the adapter callback through a confirmation
 * dialog to a block request, then updates local lists and the stored friend count.
 */
package com.ixmevia.hipal.user.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.TeamRankEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.user.DividerDecoration;
import com.ixmevia.hipal.modules.event.friend.view.CharacterParser;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PinyinComparator;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.ClearEditText;
import com.ixmevia.hipal.view.SideBar;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class FriendListActivity extends BasicActivity implements FriendListAdapterHipal.OnDeleteFreindsLstner{

    /**
     * These are bound by ButterKnife.inject in onCreate, so they are null before it runs.
     */
    @InjectView(R.id.btn_left)
    Button btnLeft;
    @InjectView(R.id.friend_left_btn)
    RadioButton friendLeftBtn;
    @InjectView(R.id.friend_right_btn)
    RadioButton friendRightBtn;
    @InjectView(R.id.brBottom)
    RadioGroup brBottom;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.btn_right)
    Button btnRight;
    @InjectView(R.id.title_layout)
    RelativeLayout titleLayout;
    @InjectView(R.id.layout_search)
    LinearLayout layoutSearch;
    @InjectView(R.id.dialog)
    TextView dialog;
    @InjectView(R.id.ll_paiming)
    LinearLayout llPaiming;
    @InjectView(R.id.btnM1)
    RadioButton btnM1;
    @InjectView(R.id.btnM2)
    RadioButton btnM2;
    @InjectView(R.id.btnM3)
    RadioButton btnM3;
    @InjectView(R.id.friend_viewflipper)
    ViewFlipper friendViewflipper;
    @InjectView(R.id.filter_edit)
    ClearEditText filterEdit;
    @InjectView(R.id.sidrbar)
    SideBar sidrbar;
    @InjectView(R.id.lv_friend)
    RecyclerView lvFriend;
    @InjectView(R.id.friend_ranking_list)
    RecyclerView friendRankingList;

    /**
     * Page flag read by the two page buttons in onClick. It starts true, and each real flip
     * inverts it.
     */
    private boolean rankingShown = true;

    private PinyinComparator pinyinComparator;

    List<UserInfo> friends;

    /**
     * The selected ranking tab, set only to WEEK, MONTH or ALL. updateRankingTabs and
     * handleRankingsResponse both read it to decide what the ranking adapter shows.
     */
    private String rankPeriod = "WEEK";

    /**
     * Per-period caches where an empty list means not loaded yet. A period whose ranking comes
     * back empty is therefore requested again each time it is selected.
     */
    List<TeamRankEntity> weekRanks;
    List<TeamRankEntity> monthRanks;
    List<TeamRankEntity> allRanks;

    FriendRankAdapter rankAdapter;

    FriendListAdapterHipal friendAdapter;

    /**
     * Its user id goes into every request, and its friend count is written back to the application
     * after loading and after each deletion.
     */
    UserInfo currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_friendlist);
        // The layout must be set before inject, which looks the views up in it.
        ButterKnife.inject(this);

        friends = new ArrayList<>();
        pinyinComparator = new PinyinComparator();

        // Read before initRankingView, because that method already sends the week ranking request
        // using this user's id.
        currentUser = ApplicationOutsystems.getInstance().getUserInfo();

        initRankingView();
        loadFriends();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session calls, paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity to the application to cancel its outstanding requests as the screen
        // goes away.
        ApplicationOutsystems.getInstance().cancelRequests(this);
    }

    /**
     * One handler serves the seven clickable views and dispatches on view id.
     */
    @OnClick({R.id.btn_left, R.id.friend_left_btn, R.id.friend_right_btn, R.id.btnM1, R.id.btnM2, R.id.btnM3, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left: {
                finish();
                break;
            }
            case R.id.btn_right: {// 搜索好友
                Intent intent = new Intent(this, FriendSearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.friend_left_btn: {
                // Moves only when the other page is showing. Example: the flag starts true, so a
                // first tap here does nothing. After friend_right_btn sets it to false, a tap here
                // runs showNext with the left-to-right animation and the ternary sets the flag
                // back to true.
                if (!rankingShown) {
                    friendViewflipper.setInAnimation(this, R.anim.in_left_right);
                    friendViewflipper.showNext();
                    friendLeftBtn.setChecked(true);
                    friendRightBtn.setChecked(false);
                    rankingShown = rankingShown ? false : true;
                }
                break;
            }
            case R.id.friend_right_btn: {
                if (rankingShown) {
                    friendViewflipper.setInAnimation(this, R.anim.in_right_left);
                    friendViewflipper.showPrevious();
                    friendLeftBtn.setChecked(false);
                    friendRightBtn.setChecked(true);
                    rankingShown = rankingShown ? false : true;
                }
                break;
            }
            case R.id.btnM1: {// 本周
                // Each period tab only records the choice. updateRankingTabs then either shows the
                // cache or requests it.
                rankPeriod = "WEEK";
                updateRankingTabs();

                break;
            }
            case R.id.btnM2: {// 本月
                rankPeriod = "MONTH";
                updateRankingTabs();
                break;
            }
            case R.id.btnM3: {// 不限
                rankPeriod = "ALL";
                updateRankingTabs();
                break;
            }
        }
    }

    /**
     * 初始化好友排行界面
     */
    private void initRankingView() {
        // Builds the ranking list around an empty placeholder list, then calls updateRankingTabs
        // with the initial WEEK period. Because weekRanks is still empty, this sends the first
        // ranking request.
        sidrbar.setTextView(dialog);
        weekRanks = new ArrayList<TeamRankEntity>();
        monthRanks = new ArrayList<TeamRankEntity>();
        allRanks = new ArrayList<TeamRankEntity>();

        List<TeamRankEntity> ranks = new ArrayList<TeamRankEntity>();

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager1.scrollToPosition(0);
        friendRankingList.setLayoutManager(layoutManager1);
        rankAdapter = new FriendRankAdapter(this, R.layout.team_rank_item2, ranks);
        friendRankingList.setAdapter(rankAdapter);
        updateRankingTabs();
    }

    /**
     * 初始化好友列表
     */
    private void initFriendListView() {
        // Runs only from handleFriendsResponse after a non-empty friend list, so friendAdapter
        // stays null while the user has no friends. The adapter also feeds the sticky header
        // decoration and reports delete requests to this activity.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lvFriend.setLayoutManager(layout);
        friendAdapter = new FriendListAdapterHipal(friends, this);
        friendAdapter.setOnDeleteListener(this);
        lvFriend.setAdapter(friendAdapter);
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(friendAdapter);
        lvFriend.addItemDecoration(headersDecoration);
        lvFriend.addItemDecoration(new DividerDecoration(FriendListActivity.this));
    }

    private void updateRankingTabs() {
        // Sets the tabs' selected state to match rankPeriod, then shows the cached rows or
        // requests them when the cache is empty. Example: the first tap on btnM2 finds monthRanks
        // empty and calls requestRankings("MONTH"). Once that fills the cache, tapping btnM1 and
        // then btnM2 again reuses it with no request.
        switch (rankPeriod) {
            case "WEEK": {
                btnM1.setSelected(true);
                btnM2.setSelected(false);
                btnM3.setSelected(false);
                if (weekRanks.size() == 0) {
                    requestRankings("WEEK");
                } else {
                    rankAdapter.setData(weekRanks);
                }
                break;
            }
            case "MONTH": {
                btnM1.setSelected(false);
                btnM2.setSelected(true);
                btnM3.setSelected(false);
                if (monthRanks.size() == 0) {
                    requestRankings("MONTH");
                } else {
                    rankAdapter.setData(monthRanks);
                }
                break;
            }
            case "ALL": {
                btnM1.setSelected(false);
                btnM2.setSelected(false);
                btnM3.setSelected(true);
                if (allRanks.size() == 0) {
                    requestRankings("ALL");
                } else {
                    rankAdapter.setData(allRanks);
                }
                break;
            }
        }
    }

    /**
     * Created on the first delete confirmation and reused afterwards. The dialog buttons read this
     * field when clicked.
     */
    MaterialDialog deleteDialog;

    private void showDeleteDialog(final UserInfo UserInfo) {
        // A fresh content view is inflated on each call and set on the reused dialog, so its
        // buttons always act on the friend passed in this time.
        View view = LayoutInflater.from(FriendListActivity.this).inflate(R.layout.dialog_layout, null);
        String title = FriendListActivity.this.getResources().getString(R.string.delete_friends);
        TextView dlgTitle = (TextView) view.findViewById(R.id.tv_title);
        dlgTitle.setText(title);
        final TextView remindme = (TextView) view.findViewById(R.id.tv_positive);
        remindme.setText(FriendListActivity.this.getResources().getString(R.string.btn_ok));
        remindme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before deleteFriend shows its progress dialog.
                deleteDialog.dismiss();
                deleteFriend(UserInfo);
            }
        });
        TextView exit = (TextView) view.findViewById(R.id.tv_nagtive);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        exit.setText(FriendListActivity.this.getResources().getString(R.string.btn_cancle));
        if (deleteDialog == null) {
            deleteDialog = new MaterialDialog(FriendListActivity.this);
        }

        deleteDialog.setView(view);
        deleteDialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
        deleteDialog.show();
    }

    private void requestRankings(final String period) {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                handleRankingResponse(response);
            }

            public void handleRankingResponse(String response) {
                dismissProgressDialog();
                if (response != null) {
                    // period is the value captured when the request was sent, not the current tab.
                    // The rows therefore land in the right cache even if the user switched tabs
                    // meanwhile.
                    handleRankingsResponse(response, period);
                }
            }
        };

        // The request is sent first and the progress dialog shown after. The listener dismisses it
        // on every response, including a null one, which changes nothing else.
        AccountAPI.reportUser(this, currentUser.getUserId(), period, listener);
        showProgressDialog();
    }

    private void handleRankingsResponse(String response, String period) {
        // On success the rows replace the cache for that period. On failure the cache
        // stays empty, so the next selection of that tab requests it again.
        if (JsonUtils.isSuccess(response)) {
            List<TeamRankEntity> ranks = GsonUtils.parseJsonList(JsonUtils.getData(response), TeamRankEntity.class);
            switch (period) {
                case ("WEEK"): {
                    weekRanks.clear();
                    weekRanks.addAll(ranks);
                    break;
                }
                case ("MONTH"): {
                    monthRanks.clear();
                    monthRanks.addAll(ranks);
                    break;
                }
                case ("ALL"): {
                    allRanks.clear();
                    allRanks.addAll(ranks);
                    break;
                }
            }
            // A reply for a tab that is no longer selected is cached but not shown. Example: WEEK
            // is requested and the user taps btnM3 before it answers, so rankPeriod is ALL and
            // only weekRanks is filled.
            if (period.equals(rankPeriod)) {
                rankAdapter.setData(ranks);
            }
        } else {
            ToastUtils.show(this, getResources().getString(R.string.group_getdata_fail));
        }
    }

    private void deleteFriend(final UserInfo UserInfo) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleDeleteResponse(response);
            }
            public void handleDeleteResponse(String response) {
                dismissProgressDialog();
                if (response != null) {
                    if (JsonUtils.isSuccess(response)) {
                        ToastUtils.show(FriendListActivity.this, "");// 屏蔽好友成功，重新设置好友数

                        friends.remove(UserInfo);
                        friendAdapter.notifyDataSetChanged();
                        weekRanks.remove(UserInfo);
                        monthRanks.remove(UserInfo);
                        allRanks.remove(UserInfo);
                        rankAdapter.notifyDataSetChanged();
                        // Keeps the stored friend count in step with the removal, one less per
                        // successful delete.
                        currentUser.setFriendsNum(currentUser.getFriendsNum() - 1);
                        ApplicationOutsystems.getInstance().setUserInfo(currentUser);
                    } else {
                        String msg = JsonUtils.getErrorMessage(response);
                        ToastUtils.show(FriendListActivity.this, msg);
                    }
                }
            }
        };
        // Sends the block request for the chosen friend. Only a successful reply changes local
        // state. A failure shows the server's error message, and a null reply only closes the
        // progress dialog.
        AccountAPI.blockUser(this, currentUser.getUserId(), UserInfo.getUserId(), listener);
        showProgressDialog();
    }

    private void loadFriends() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFriendsResponse(response);
            }

            public void handleFriendsResponse(String response) {
                dismissProgressDialog();
                if (response != null) {
                    // Qualified with the activity name because an unqualified call here would
                    // resolve to this listener's own method of the same name and call itself.
                    FriendListActivity.this.handleFriendsResponse(response);
                }
            }
        };
        AccountAPI.getUserStatus(this, currentUser.getUserId(), listener);
        showProgressDialog();
    }

    private void handleFriendsResponse(String response) {
        if (JsonUtils.isSuccess(response)) {
            List<UserInfo> list = GsonUtils.parseJsonList(JsonUtils.getData(response), UserInfo.class);
            // An empty list only shows the no_friend view. The list view is not built and the
            // stored friend count is left unchanged.
            if (list.size() == 0) {
                findViewById(R.id.no_friend).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.no_friend).setVisibility(View.GONE);
                // sortFriends appends to friends, which is still empty here because the friend
                // list is requested only from onCreate.
                sortFriends(list);
                initFriendListView();
                // The count is reset from the full list size, so twelve friends returned stores
                // twelve.
                currentUser.setFriendsNum(list.size());
                ApplicationOutsystems.getInstance().setUserInfo(currentUser);
            }
        } else {
            ToastUtils.show(this, JsonUtils.getErrorMessage(response));
        }
    }

    private void sortFriends(List<UserInfo> list) {
        for (UserInfo UserInfo : list) {
            String pinyin = CharacterParser.getInstance().toPinyin(UserInfo.getNickName());
            // The index letter is the uppercased first character of the nickname's pinyin, and
            // anything outside A to Z becomes #. Example: a pinyin starting with "li" gives L,
            // while an empty pinyin or one starting with a digit gives #.
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
            if (sortString.matches("[A-Z]")) {
                UserInfo.setSortLetters(sortString.toUpperCase());
            } else {
                UserInfo.setSortLetters("#");
            }
            friends.add(UserInfo);
        }
        // Sorted once, after every friend has its letter.
        Collections.sort(friends, pinyinComparator);

    }

    @Override
    public void onDeleteFriend(UserInfo UserInfo) {
        // The adapter's delete request only opens the confirmation dialog. Nothing is sent until
        // its positive button is pressed.
        showDeleteDialog(UserInfo);
    }
}
