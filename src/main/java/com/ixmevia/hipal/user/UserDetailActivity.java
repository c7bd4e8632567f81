/*
 * Shows another user's profile and a paged list of their sport records, and lets the viewer send a
 * friend request. onCreate builds the list with a shared records collection and then reads the
 * intent extras, which start requestUserInfo. A successful profile response replaces userInfo,
 * fills the header views and calls requestRecords with offset 0. Load-more raises offset by 10 and
 * calls requestRecords again, and handleRecords clears the list only for the first page. The
 * static fromWebActivity flag, taken from the intent, decides whether leaving this screen reopens
 * WebActivity.
 */
package com.ixmevia.hipal.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.CircleImageView;
import com.ixmevia.hipal.view.LoadMoreRecyclerView;
import com.ixmevia.hipal.web.WebActivity;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserDetailActivity extends BasicActivity {

    @InjectView(R.id.iv_gender)
    ImageView ivGender;//性别
    @InjectView(R.id.tv_name)
    TextView tvName;//昵称
    @InjectView(R.id.tv_sign)
    TextView tvSign;//签名
    @InjectView(R.id.tv_friend_count)
    TextView tvFriendCount;//好友数
    @InjectView(R.id.tv_total_kilo)
    TextView tvTotalKilo;//总公里数
    @InjectView(R.id.tv_sports_count)
    TextView tvSportsCount;//运动次数
    @InjectView(R.id.head_image)
    CircleImageView headImage;//头像
    @InjectView(R.id.tv_rank)
    TextView tvRank;//等级
    @InjectView(R.id.btn_bottom)
    Button btnBottom;//加好友
    @InjectView(R.id.line)
    ImageView line;//添加好友分隔线
    @InjectView(R.id.recycler)
    LoadMoreRecyclerView recycler;//运动记录
    @InjectView(R.id.no_data)
    TextView noData;
    @InjectView(R.id.header)
    RecyclerViewHeader header;

    /**
     * The same list instance is handed to the adapter, so handleRecords changes it in place and
     * calls notifyDataSetChanged instead of replacing it.
     */
    private List<RecordEntity> records;//运动记录集合
    UserInfo userInfo;//用户信息
    private Gson gson;
    private UserDetailAdapter adapter;
    private String userId;
    /**
     * Start index of the next record page. At 0 the page is the first one, which uses the progress
     * dialog and replaces the list; larger values use the load-more footer and append.
     */
    int offset = 0;
    /**
     * Static, so it is shared by every instance of this activity; each loadIntentExtras overwrites
     * it and resets it to false when the extra is absent.
     */
    public static boolean fromWebActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        ButterKnife.inject(this);
        // records must exist before initRecycler hands it to the adapter, and the recycler must be
        // set up before loadIntentExtras starts requests whose responses update it.
        records = new ArrayList<RecordEntity>();
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        initRecycler();//运动记录
        loadIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(UserDetailActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(UserDetailActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the application singleton to cancel this activity's outstanding requests, so their
        // listeners are not left pending once the views are gone.
        ApplicationOutsystems.getInstance().cancelRequests(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回按钮
                exit();
                break;
            case R.id.btn_bottom://好友申请
                addFriend();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * When opened from WebActivity, a new WebActivity is started before finishing, so both back
     * paths return there.
     */
    private void exit() {
        if(fromWebActivity){
            Intent intent2Web = new Intent(this,WebActivity.class);
            startActivity(intent2Web);
        }
        finish();
    }

    /**
     * 获取用户 Id 非好友 ： 请求用户信息
     */
    private void loadIntentExtras() {
        // If both extras are present, two profile requests go out, and the second one uses the
        // userId extra.
        if (getIntent().hasExtra("userinfo")) {
            // Only the user id is taken from the passed object; the object is replaced by the
            // server's copy when the profile response arrives.
            userInfo = (UserInfo) getIntent().getExtras().get("userinfo");
            userId = userInfo.getUserId();
            requestUserInfo();//获取用户信息
        }
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
            requestUserInfo();//获取用户信息
        }
        if(getIntent().hasExtra("IS_FROM_WEB_ACTIVITY")){
            fromWebActivity = getIntent().getBooleanExtra("IS_FROM_WEB_ACTIVITY", false);
        }else{
            fromWebActivity = false;
        }
    }

    /**
     * 初始化运动记录
     */
    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new UserDetailAdapter(this, R.layout.user_info_record_item, records);
        recycler.setAdapter(adapter);
        header.attachTo(recycler.getRecyclerView());
        recycler.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a network the footer is closed and offset is left unchanged, so the next
                // attempt asks for the same page again.
                if (!MobileUtils.checkNetwork(UserDetailActivity.this)) {
                    recycler.loadMoreComplete();
                } else {
                    // Pages are 10 items long, so offset goes 0, 10, 20 as the user keeps
                    // scrolling.
                    offset = offset + 10;
                    requestRecords();
                }
            }
        });
    }

    /**
     * 显示用户信息
     */
    final void bindUserInfo() {
        if (!TextUtils.isEmpty(userInfo.getLogoUrl())) {
            HipalPicasso.getPicasso(this).load(userInfo.getLogoUrl())
                    .into(headImage);
        }
        tvName.setText(userInfo.getNickName());
        tvSign.setText(userInfo.getSignature());
        tvFriendCount.setText(userInfo.getFriendsNum() + "");
        // Total mileage is divided by 1000 before formatting, e.g. 12345 becomes 12.345 and is
        // then formatted with CommonConstant.twoDecimalFormat.
        tvTotalKilo.setText(CommonConstant.twoDecimalFormat.format(userInfo.getTotalMileage() / 1000.0) + "");
        tvSportsCount.setText(userInfo.getTotalTimes() + "");
        // Only the string "0" selects the male icon; any other value, null included, shows the
        // female icon.
        if ("0".equals(userInfo.getGender())) {
            ivGender.setImageResource(R.drawable.user_male);
        } else {
            ivGender.setImageResource(R.drawable.user_female);
        }
        // A myFriend of 0 shows an active add button, 2 shows a disabled button with the
        // audit_group text, and any other value hides both the button and the separator.
        if (userInfo.getMyFriend() == 0) {
            btnBottom.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else if (userInfo.getMyFriend() == 2) {
            btnBottom.setVisibility(View.VISIBLE);
            btnBottom.setText(getResources().getString(R.string.audit_group));
            btnBottom.setClickable(false);
            line.setVisibility(View.VISIBLE);
        } else {
            btnBottom.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

        }
        // Viewing your own profile always hides the button and separator, whatever the earlier
        // branch chose.
        if (userInfo.getUserId().equals(ApplicationOutsystems.getInstance().getUserInfo().getUserId())) {
            btnBottom.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        tvRank.setText("LV" + userInfo.getLevel());
    }

    /**
     * 获取用户运动记录
     */
    final void requestRecords() {
        // Does nothing until userInfo is set, so records are never requested before a profile is
        // known.
        if (userInfo != null) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Responses that arrive while the activity is finishing are dropped so that no
                    // views are touched.
                    if (!isFinishing()) {
                        // The offset read here is the current field value when the response
                        // arrives, not the one used for the request.
                        if (offset == 0) {
                            dismissProgressDialog();
                        } else {
                            recycler.loadMoreComplete();
                        }
                        if (response != null) {
                            handleRecords(response);
                        }
                    }
                }
            };

            // Arguments are the viewer's id, the target's id, "FRIEND", the target's id again, the
            // offset as a string and the page size "10".
            AccountAPI.getModuleResources(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                    userInfo.getUserId(), "FRIEND", userInfo.getUserId(),
                    offset + "", "10", listener);
            // Paired with dismissProgressDialog in the listener, which runs only when offset is 0.
            if (offset == 0) {
                showProgressDialog();
            }
        }
    }

    private void handleRecords(String response) {
        if (JsonUtils.isSuccess(response)) {
            try {
                // The JSON data payload is parsed as a list of records, using the gson instance
                // with the date format set in onCreate.
                Type type = new TypeToken<LinkedList<RecordEntity>>() {
                }.getType();
                List<RecordEntity> tmps = gson.fromJson(JsonUtils.getData(response), type);
                // An empty first page replaces the list with the no-records text; an empty later
                // page goes to the else branch, which turns loading off and appends nothing.
                if (offset == 0 && tmps.size() == 0) {//没有运动记录
                    noData.setText(getResources().getString(R.string.no_sports_record));
                    noData.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    // A page shorter than 10 is taken as the last page, e.g. 7 items at offset 20
                    // stop further load-more calls.
                    if (tmps.size() < 10) {
                        recycler.setEnableLoad(false);
                    }

                    if (offset == 0) {
                        records.clear();
                    }
                    records.addAll(tmps);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                BugTagUtils.reportException(new Throwable(e.toString() + ":" + response));
                Logger.t("@@").json(response);
            }
        } else {
            // Error code 849 shows the user_can_look text in place of the list; every other error
            // shows the server message as a toast.
            if (JsonUtils.getErrorCode(response) == 849) {
                noData.setText(getResources().getString(R.string.user_can_look));
                noData.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            } else {
                ToastUtils.showToast(this, JsonUtils.getErrorMessage(response));
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        Response.Listener<String> mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissProgressDialog();
                    if (response != null) {
                        handleUserInfoResponse(response);
                    }
                }
            }
        };

        // The follow-status call takes the target id first and the viewer's id second, and its
        // response carries the profile that handleUserInfoResponse reads.
        AccountAPI.getFollowStatus(this, userId, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), mListener);
        // The dialog is shown after the request is queued; the listener dismisses it even when the
        // response is null.
        showProgressDialog();
    }

    private void handleUserInfoResponse(String response) {
        if (JsonUtils.isSuccess(response)) {
            ResponseEntity<UserInfo> infoResponseEntity =
                    (ResponseEntity<UserInfo>) GsonUtils.parseJson(response,
                            new TypeToken<ResponseEntity<UserInfo>>() {
                            }.getType());
            // Only the first element of the data list is used, so an empty list would throw here.
            userInfo = infoResponseEntity.getData().get(0);
            bindUserInfo();
            // Records are requested only after binding, with offset still 0 on the first load.
            requestRecords();
        } else {
            ToastUtils.showToast(UserDetailActivity.this, JsonUtils.getErrorMessage(response));
        }
    }


    /**
     * *********************************************** add friend requests *************************************************
     */


    private void addFriend() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    handleAddFriendResponse(response);
                }
            }
        };
        // Sends a follow request from the viewer to the displayed user; userInfo must already be
        // set, which holds once the button is visible.
        AccountAPI.followUser(this, userInfo.getUserId(),
                ApplicationOutsystems.getInstance().getUserInfo().getUserId(), listener);
    }

    /**
     * On success the button takes the same disabled audit_group state that bindUserInfo uses for
     * myFriend 2, but the separator is hidden here.
     */
    public void handleAddFriendResponse(String response) {
        if (JsonUtils.isSuccess(response)) {
            ToastUtils.showToast(this, getResources().getString(R.string.send_sucess_friend));
            btnBottom.setText(getResources().getString(R.string.audit_group));
            btnBottom.setClickable(false);
            line.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast(this, JsonUtils.getErrorMessage(response));
        }
    }
}
