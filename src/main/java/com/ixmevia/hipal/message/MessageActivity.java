/*
 * Shows two tabs of locally cached messages, push notifications and friend or group requests, each
 * in its own RecyclerView inside a ViewFlipper. Each tab's list is read from a preference string
 * as JSON, sorted newest first, and counted for unread items to drive a badge. Every change (mark
 * read, delete, accept or decline) edits the in-memory list, writes the whole list back under the
 * same key, and refreshes the adapter and badge. Accepting or declining a request calls a server
 * API, and the cached status is updated only from the response. While resumed, the screen listens
 * on EventBus for refresh events.
 */
package com.ixmevia.hipal.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.ActivityEntity;
import com.ixmevia.hipal.entity.ChangeHomeUIEvent;
import com.ixmevia.hipal.entity.OfficialNotificationEntity;
import com.ixmevia.hipal.group.GroupDetalisActivity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.user.UserDetailActivity;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.recyclerview.DividerLine;
import com.ixmevia.hipal.web.HipalWebActivity;
import com.ixmevia.hipal.web.WebActivity;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息主界面，包括推送信息以及加好友或者加群的请求信息
 * 两类消息均从本地缓存读取
 */

public class MessageActivity extends BasicActivity implements NotifcatiionAdapter.NotifiOnClickListener,
        RequestMessageAdapter.RequestOnClickListener{

    /**
     * These fields are filled by ButterKnife.inject in onCreate and must not be used before it
     * runs.
     */
    @InjectView(R.id.directions_btn_1)
    RadioButton directionsBtn1;
    @InjectView(R.id.directions_btn_2)
    RadioButton directionsBtn2;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.empty_view)
    TextView emptyView;
    @InjectView(R.id.recyclerview_request)
    RecyclerView recyclerviewRequest;
    @InjectView(R.id.message_viewflipper)
    ViewFlipper messageViewflipper;
    @InjectView(R.id.empty_view_request)
    TextView emptyViewRequest;
    @InjectView(R.id.notify_count)
    TextView notifyCount;
    @InjectView(R.id.request_count)
    TextView requestCount;
    @InjectView(R.id.iv_no_notify)
    ImageView ivNoNotify;
    @InjectView(R.id.iv_no_request)
    ImageView ivNoRequest;
    /**
     * Created in initNotifyList/initRequestList; onResume and the event handler use their non-null
     * state to know initialization has happened.
     */
    private NotifcatiionAdapter notifyAdapter;
    private RequestMessageAdapter requestAdapter;

    //通知消息的列表
    private List<OfficialNotificationEntity> notifyList = new ArrayList<OfficialNotificationEntity>();
    //请求消息的列表
    private List<OfficialNotificationEntity> requestList = new ArrayList<OfficialNotificationEntity>();

    /**
     * Serializes the current lists back into preferences after each change.
     */
    private Gson gson = new Gson();
    /**
     * Tracks which flipper child is showing so each direction button only flips when it would
     * change the tab.
     */
    private boolean isRequestPage = false;

    /**
     * Counts items whose read flag is exactly "0" at load time; later decrements happen for any
     * item whose flag is not "1", and the badge hides the count when it is zero or below.
     */
    private int notifyUnreadCount = 0;
    private int requestUnreadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject so the views can be found, and inject must run
        // before the init methods, which use the bound RecyclerViews.
        setContentView(R.layout.fragment_notification);
        ButterKnife.inject(this);
        initNotifyList();
        initRequestList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so events are only handled
        // while the screen is in the foreground.
        EventBus.getDefault().register(this);
        // Reloads both caches on every resume so items written while the screen was hidden appear;
        // onCreate already loaded them once.
        if(notifyAdapter!=null) {
            loadNotifications();
            if(requestAdapter!=null) {
                loadRequests();
                MobclickAgent.onPageStart("MessageFregment");
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("MessageFregment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the lists that the adapters were constructed with.
        notifyList.clear();
        requestList.clear();
    }

    @OnClick({R.id.directions_btn_1, R.id.directions_btn_2})
    public void onClick(View view) {
        // With two flipper children, showNext and showPrevious both switch to the other child; the
        // guard on isRequestPage stops a repeated tap on the active tab from flipping back.
        switch (view.getId()){
            case R.id.directions_btn_1:
                if(isRequestPage) {
                    messageViewflipper.setInAnimation(this, R.anim.in_left_right);
                    messageViewflipper.showNext();
                    directionsBtn1.setChecked(true);
                    directionsBtn2.setChecked(false);
                    // Equivalent to flipping the boolean; here it always becomes false because the
                    // branch only runs when it was true.
                    isRequestPage = isRequestPage?false:true;
                }
                break;
            case R.id.directions_btn_2:
                if(!isRequestPage) {
                    messageViewflipper.setInAnimation(this, R.anim.in_right_left);
                    messageViewflipper.showPrevious();
                    directionsBtn1.setChecked(false);
                    directionsBtn2.setChecked(true);
                    isRequestPage = isRequestPage?false:true;
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeHomeUIEvent event){
        // Only events flagged as needing refresh trigger a reload; the badge updates in this class
        // post events built with false.
        if(event.isNeedRefresh()) {
            Logger.t("GeTuiReceiver").d("onEventMainThread.m");
            if(notifyAdapter!=null) {
                loadNotifications();
                if(requestAdapter!=null) {
                    loadRequests();
                }
            }
        }
    }

    /**
     * 拒绝或者响应请求
     *
     * @param request
     * @param isAccept
     * @param position
     */
    @Override
    public void handleRequestClick(OfficialNotificationEntity request, boolean isAccept, int position) {
        // Transaction type 1001 is handled as a friend request; every other type is sent to the
        // group audit call.
        if(request.getTranType()==1001){ //好友请求
            respondFriendRequest(isAccept,request,position);
        }else{
            respondGroupRequest(isAccept,request,position); //群请求
        }
    }

    /**
     * 删除请求
     *
     * @param position
     */
    @Override
    public void onRequestItemDelete(int position) {
        // The dialog is not blocking, so the item is marked read right away whether or not the
        // user then confirms the deletion. Type 1 selects the request list in removeItem.
        showDeleteDialog(position,1);
        markRequestRead(position);
    }

    /**
     * 删除推送消息
     *
     * @param position
     */
    @Override
    public void onNotifyItemDelete(int position) {
        // Type 0 selects the notification list in removeItem; the item is marked read even if the
        // deletion is cancelled.
        showDeleteDialog(position,0);
        markNotifyRead(position);
    }


    /**
     * 推送消息点击
     *
     * @param position
     */
    @Override
    public void onNotifyItemClick(int position) {
        OfficialNotificationEntity notify = notifyList.get(position);

        // Marking read happens before dispatch, so every tapped item is marked read even when its
        // type opens nothing.
        markNotifyRead(position);
        int type = notify.getMessageType();

        Intent intent;

        switch (type)
        {
            // Message types: 1 opens the sender's profile, 3 opens the group unless the
            // transaction type is 3005, and 2 opens the attached URL only when one is present; any
            // other type only marks the item read.
            case 1: //好友消息
                intent = new Intent(this, UserDetailActivity.class);
                intent.putExtra("userId",notify.getUserId());
                startActivity(intent);
                break;
            case 3: //群消息
                if(notify.getTranType()!=3005){
                    intent = new Intent(this, GroupDetalisActivity.class);
                    // The extra key is spelled "gruopId" and must match what the group screen
                    // reads.
                    intent.putExtra("gruopId",notify.getGroupId());
                    startActivity(intent);
                }
                break;
            case 2:
                if(!TextUtils.isEmpty(notify.getUrl())){
                    intent= new Intent(this, WebActivity.class);
                    // An empty ActivityEntity is serialized and passed along with the URL and
                    // title.
                    ActivityEntity entity = new ActivityEntity();
                    intent.putExtra("URL",notify.getUrl());
                    intent.putExtra("title",notify.getTitle());
                    intent.putExtra("isActive",true);
                    intent.putExtra("ActivityEntity", GsonUtils.toJsonString(entity));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 推送消息点击处理
     * @param position
     */
    @Override
    public void onNotifyItemLinkClick(int position) {

        markNotifyRead(position);

        // Only type 4 items respond to the link tap; transaction type 4001 starts an app update
        // check instead of opening a page.
        if(notifyList.get(position).getMessageType()==4) {

            if(notifyList.get(position).getTranType()==4001){
                MobileUtils.checkAppUpdate(this);
            }else{
                if(!TextUtils.isEmpty(notifyList.get(position).getUrl())) {
                    Intent intent = new Intent(this, HipalWebActivity.class);
                    intent.putExtra("url", notifyList.get(position).getUrl());
                    intent.putExtra("title",notifyList.get(position).getTitle());
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * 请求消息点击处理
     * @param position
     */
    @Override
    public void onRequestItemClick(int position){
        // Opening a request does not mark it read; only delete and accept/decline do.
        OfficialNotificationEntity notify = requestList.get(position);
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userId",notify.getUserId());
        startActivity(intent);
    }


    /**
     * The position and type are captured at dialog creation, so the confirm button removes
     * whatever item sits at that index when it is pressed.
     */
    private void showDeleteDialog(final int position,final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        String message = getResources().getString(R.string.delete_message);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(message);
        TextView btnPositiveButton = (TextView) view.findViewById(R.id.tv_positive);
        btnPositiveButton.setText(getResources().getString(R.string.btn_ok));
        btnPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(type, position);
                dialog.dismiss();
            }
        });
        TextView btnNagtive = (TextView) view.findViewById(R.id.tv_nagtive);
        btnNagtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnNagtive.setText(getResources().getString(R.string.btn_cancle));
        // One MaterialDialog is created lazily and reused; each call replaces its content view
        // with a freshly inflated layout.
        if (dialog == null) {
            dialog = new MaterialDialog(this);
        }
        dialog.setView(view);
        dialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
        dialog.show();
    }

    /**
     * Shared by showDeleteDialog and its button listeners, which dismiss it.
     */
    MaterialDialog dialog;

    private void updateRequestBadge(){
        // Example: 0 or a negative count hides the badge, 42 shows "42", and 150 shows "99+".
        if(requestUnreadCount<=0){
            requestCount.setVisibility(View.GONE);
        }else{
            requestCount.setVisibility(View.VISIBLE);
            if(requestUnreadCount>99){
                requestCount.setText("99+");
            }else{
                requestCount.setText(""+requestUnreadCount);
            }
        }
        // Posts a non-refresh event after every badge change.
        EventBus.getDefault().post(new ChangeHomeUIEvent(false));
    }

    private void updateNotifyBadge(){
        if(notifyUnreadCount<=0){
            notifyCount.setVisibility(View.GONE);
        }else{
            notifyCount.setVisibility(View.VISIBLE);
            if(notifyUnreadCount>99){
                notifyCount.setText("99+");
            }else{
                notifyCount.setText(""+notifyUnreadCount);
            }
        }
        EventBus.getDefault().post(new ChangeHomeUIEvent(false));
    }

    /**
     * 请求消息init
     */
    private void initRequestList() {
        // Same setup as the notification list: vertical linear layout with a divider, an adapter
        // bound to requestList, and this activity as the click listener.
        DividerLine line = new DividerLine(this, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewRequest.setLayoutManager(mLayoutManager);
        recyclerviewRequest.addItemDecoration(line);
        requestAdapter = new RequestMessageAdapter(this, R.layout.activity_user_request_item, requestList);
        requestAdapter.setRequestOnClickListener(this);
        // 设置适配器
        recyclerviewRequest.setAdapter(requestAdapter);
        // Called last so the adapter exists before loading calls notifyDataSetChanged on it.
        loadRequests();
    }

    /**
     * 推送消息init
     */
    private void initNotifyList() {
        DividerLine line = new DividerLine(this, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(line);
        notifyAdapter = new NotifcatiionAdapter(this, R.layout.activity_user_notification_item, notifyList);
        notifyAdapter.setNotifiOnClickListener(this);
        // 设置适配器
        recyclerview.setAdapter(notifyAdapter);
        loadNotifications();
    }

    /**
     * 从本地缓存加载推送消息
     */

    private void loadNotifications() {
        // A missing key and a stored empty string both fall to the empty-state branch.
        String data = PrefHelper.getString(this, "PUSH_MESSAGES", "");
        List<OfficialNotificationEntity> entities;
        if (!TextUtils.isEmpty(data)) {
            entities = GsonUtils.parseJsonList(data,OfficialNotificationEntity.class);
            // When the stored JSON parses to no items, only the empty views are shown; notifyList
            // and the unread count keep their previous contents.
            if(entities.size()==0){
                recyclerview.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ivNoNotify.setVisibility(View.VISIBLE);
            }else{
                recyclerview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                ivNoNotify.setVisibility(View.GONE);
                // The same list instance given to the adapter is cleared and refilled, then the
                // adapter is notified, rather than replacing the list reference.
                notifyList.clear();
                notifyList.addAll(entities);
                Collections.sort(notifyList,new SortComparator());
                notifyAdapter.notifyDataSetChanged();
                // The count is rebuilt from scratch so repeated reloads do not accumulate.
                notifyUnreadCount =0;
                for(OfficialNotificationEntity entity : notifyList){
                    if(entity.getIsRead().equals("0")){
                        notifyUnreadCount++;
                    }
                }
                updateNotifyBadge();
            }
        }else{
            recyclerview.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ivNoNotify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors loadNotifications for the request cache under the "REQUEST_MESSAGE" key, updating
     * the request list, empty views and badge.
     */
    private void loadRequests() {
        String data = PrefHelper.getString(this, "REQUEST_MESSAGE", "");
        List<OfficialNotificationEntity> messageEntities;
        if (!TextUtils.isEmpty(data)) {
            messageEntities = GsonUtils.parseJsonList(data,OfficialNotificationEntity.class);
            if(messageEntities.size()==0){
                recyclerviewRequest.setVisibility(View.GONE);
                emptyViewRequest.setVisibility(View.VISIBLE);
                ivNoRequest.setVisibility(View.VISIBLE);
            }else{
                recyclerviewRequest.setVisibility(View.VISIBLE);
                emptyViewRequest.setVisibility(View.GONE);
                ivNoRequest.setVisibility(View.GONE);
                requestList.clear();
                requestList.addAll(messageEntities);
                Collections.sort(requestList,new SortComparator());
                requestAdapter.notifyDataSetChanged();
                requestUnreadCount = 0;
                for(OfficialNotificationEntity entity : requestList){
                    if(entity.getIsRead().equals("0")){
                        requestUnreadCount++;
                    }
                }
                updateRequestBadge();
            }
        }else{
            recyclerviewRequest.setVisibility(View.GONE);
            emptyViewRequest.setVisibility(View.VISIBLE);
            ivNoRequest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts by getTime in descending order. For times 1000 and 2000, compare returns a positive
     * value, so the 2000 item comes first.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            OfficialNotificationEntity glhs = (OfficialNotificationEntity) lhs;
            OfficialNotificationEntity grhs = (OfficialNotificationEntity) rhs;
            return grhs.getTime() > glhs.getTime() ? 1 : (grhs.getTime() < glhs.getTime() ? -1 : 0);
        }
    }

    private void updateRequestStatus(int position,boolean isAccept){
        if(isAccept){
            // Status 1 records an accepted request and 2 a declined one; the whole list is then
            // written back so the status survives reloads.
            requestList.get(position).setRequestStatus(1);
        }else{
            requestList.get(position).setRequestStatus(2);
        }
        PrefHelper.putString(this,"REQUEST_MESSAGE",gson.toJson(requestList));
        requestAdapter.notifyDataSetChanged();
        // Marking read after the write persists the list a second time only if the item was still
        // unread.
        markRequestRead(position);
    }

    final void removeItem(int type,int i) {
        if(type==0) { //remove notification message
            // remove(i) shifts later items up, so positions held by open dialogs may then point at
            // a different item.
            OfficialNotificationEntity removedNotify = notifyList.remove(i);
            notifyAdapter.notifyDataSetChanged();
            PrefHelper.putString(this, "PUSH_MESSAGES",gson.toJson(notifyList));
            // Only an item that was not already marked "1" lowers the unread count, keeping the
            // badge in step with the removed item.
            if(!removedNotify.getIsRead().equals("1")) {
                notifyUnreadCount--;
            }
            updateNotifyBadge();
            // Once the last item is gone, the list is swapped for the empty-state views.
            if(notifyList.size()==0){
                recyclerview.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ivNoNotify.setVisibility(View.VISIBLE);
            }

        }else{ //remove frined message
            OfficialNotificationEntity removedRequest = requestList.remove(i);
            requestAdapter.notifyDataSetChanged();
            PrefHelper.putString(this, "REQUEST_MESSAGE",gson.toJson(requestList));
            if(!removedRequest.getIsRead().equals("1")) {
                requestUnreadCount--;
            }
            updateRequestBadge();
            if(requestList.size()==0){
                recyclerviewRequest.setVisibility(View.GONE);
                emptyViewRequest.setVisibility(View.VISIBLE);
                ivNoRequest.setVisibility(View.VISIBLE);
            }
        }
    }



    private void markRequestRead(int position){
        // The early check makes repeat calls on an already-read item do nothing, so the count is
        // decremented at most once per item.
        if(!requestList.get(position).getIsRead().equals("1")) {
            requestList.get(position).setIsRead("1");
            PrefHelper.putString(this, "REQUEST_MESSAGE", gson.toJson(requestList));
            requestUnreadCount--;
            updateRequestBadge();
        }
    }

    private void markNotifyRead(int position){
        if(!notifyList.get(position).getIsRead().equals("1")) {
            notifyList.get(position).setIsRead("1");
            PrefHelper.putString(this, "PUSH_MESSAGES", gson.toJson(notifyList));
            notifyUnreadCount--;
            updateNotifyBadge();
        }
    }

    private void respondFriendRequest(final boolean isAccept,final OfficialNotificationEntity request, final int position){

        Response.Listener<String> listener = new Response.Listener<String>(){

            @Override
            public void onResponse(String response) {
                handleFriendResponse(response);
            }

            public void handleFriendResponse(String result) {
                // The response can arrive after the activity has started finishing, in which case
                // no toast or list update is attempted.
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    if (JsonUtils.isSuccess(result)) {
                        // Only an accepted request raises the stored friend count by one; a
                        // decline leaves it unchanged.
                        if(isAccept){
                            ApplicationOutsystems.getInstance().getUserInfo().
                                    setFriendsNum(ApplicationOutsystems.getInstance().getUserInfo().
                                            getFriendsNum() + 1);
                            ToastUtils.showToast(MessageActivity.this,getResources().getString(R.string.message_refuse_send_sucess));
                        }else{   //已拒绝
                            ToastUtils.showToast(MessageActivity.this,getResources().getString(R.string.message_refuse_already));
                        }
                        updateRequestStatus(position,isAccept);
                    } else {
                        // Error code 1034 is treated as the request already being accepted, so the
                        // item is marked accepted locally while the server's error message is
                        // still shown.
                        if(JsonUtils.getErrorCode(result) == 1034) { //已经同意
                            updateRequestStatus(position, true);
                        }
                        ToastUtils.showToast(MessageActivity.this, JsonUtils.getErrorMessage(result));
                    }
                }
            }

        };
        // Sends the current user's id, the requester's id and the decision; the listener above
        // handles the reply.
        AccountAPI.handleFriendRequest(this, ApplicationOutsystems.getInstance().
                getUserInfo().getUserId(),request.getUserId(),isAccept,listener);
    }

    private void respondGroupRequest(final boolean isAccept,final OfficialNotificationEntity request, final int position){
        Response.Listener<String> listener = new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                    handleGroupResponse(response);
            }

            public void handleGroupResponse(String result) {
                if (isFinishing()) {
                    return;
                }
                // A null result is ignored; no status change or toast is made.
                if (result != null) {
                    if (JsonUtils.isSuccess(result)) {
                        if (isAccept) {
                            ToastUtils.showToast(MessageActivity.this, getResources().getString(R.string.message_refuse_send_sucess));
                        } else {   //已拒绝
                            ToastUtils.showToast(MessageActivity.this, getResources().getString(R.string.message_refuse_already));
                        }
                        updateRequestStatus(position, isAccept);
                    } else {
                        ToastUtils.showToast(MessageActivity.this, JsonUtils.getErrorMessage(result));
                    }
                }
            }

        };

        // Unlike the friend path, the group call also sends the request's group id, and no error
        // code is given special handling.
        AccountAPI.auditGroupMember(this, ApplicationOutsystems.getInstance().
                getUserInfo().getUserId(),request.getUserId(),isAccept,request.getGroupId(),listener);
    }

}
