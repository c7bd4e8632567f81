/*
 * Shows two locally stored lists, official notifications and requests, on the pages of a
 * ViewFlipper that is switched by two radio buttons. Both lists are read from preferences as JSON
 * under PUSH_MESSAGES and REQUEST_MESSAGE, sorted newest first, and held in lists the adapters
 * share. Each read-flag change, delete or request status is saved by serializing the whole list
 * again. Unread counts drive two badges, and each badge update posts a ChangeHomeUIEvent. Accept
 * and refuse go through AccountAPI, whose listeners write the result back through
 * applyRequestStatus.
 */
package com.ixmevia.hipal.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MessageFregment extends Fragment implements
        NotifcatiionAdapter.NotifiOnClickListener, RequestMessageAdapter.RequestOnClickListener {
    private View rootView;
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
     * These list objects are handed to the adapters in the setup methods. Loads and deletes change
     * them in place rather than reassigning them. The same list index therefore means the same
     * entry here and in the adapter.
     */
    private List<OfficialNotificationEntity> notifications = new ArrayList<>();
    private List<OfficialNotificationEntity> requests = new ArrayList<>();

    private NotifcatiionAdapter notificationAdapter;
    private RequestMessageAdapter requestAdapter;
    private Gson gson = new Gson();
    /**
     * Records which flipper page is showing. Only onClick toggles it, and it starts on the
     * notification page with the flag false.
     */
    private boolean secondPageShown = false;
    /**
     * Recounted from scratch on each load, and lowered by one when an entry is marked read or an
     * unread entry is deleted. updateNotifyCount and updateRequestCount turn these values into the
     * badges.
     */
    private int notifyUnreadCount = 0;
    private int requestUnreadCount = 0;
    /**
     * Created on the first delete and reused afterwards. The delete dialog's click listeners
     * dismiss it through this field.
     */
    MaterialDialog dialog ;

    // Lets the response listeners update the status of a request.
    static void applyRequestStatus(MessageFregment fragment, int position, boolean isAccept) {
        fragment.updateRequestStatus(position, isAccept);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        // Views must be injected before the setup calls, because those calls configure
        // recyclerview and recyclerviewRequest directly.
        ButterKnife.inject(this, rootView);
        // Each setup ends with a load, so the lists fill as soon as the view is created. onResume
        // loads them again.
        setupNotifyList();
        setupRequestList();
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means refresh events arrive only while the
        // fragment is resumed.
        EventBus.getDefault().register(this);
        // The adapters stay null until onCreateView has run. Re-reading preferences here picks up
        // messages stored while the fragment was in the background.
        if (notificationAdapter != null) {
            loadNotifications();
            if (requestAdapter != null) {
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
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        notifications.clear();
        requests.clear();
    }

    @OnClick({R.id.directions_btn_1, R.id.directions_btn_2})
    public void onClick(View view) {
        // Button 1 acts only while the second page is showing, and button 2 only while it is not.
        // Tapping the already selected button changes nothing, and each flip toggles
        // secondPageShown so the two stay in step.
        switch (view.getId()) {
            case R.id.directions_btn_1:
                if (secondPageShown) {
                    messageViewflipper.setInAnimation(getContext(), R.anim.in_left_right);
                    messageViewflipper.showNext();
                    directionsBtn1.setChecked(true);
                    directionsBtn2.setChecked(false);
                    secondPageShown = !secondPageShown;
                }
                break;
            case R.id.directions_btn_2:
                if (!secondPageShown) {
                    messageViewflipper.setInAnimation(getContext(), R.anim.in_right_left);
                    messageViewflipper.showPrevious();
                    directionsBtn1.setChecked(false);
                    directionsBtn2.setChecked(true);
                    secondPageShown = !secondPageShown;
                }
                break;
        }
    }

    /**
     * 消息推送之后更新通知界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeHomeUIEvent event) {
        // Reloads happen only when isNeedRefresh() is true. The events this fragment posts from
        // its badge updates are built with false.
        if (event.isNeedRefresh()) {
            Logger.t("GeTuiReceiver").d("onEventMainThread.m");
            if (notificationAdapter != null) {
                loadNotifications();
                if (requestAdapter != null) {
                    loadRequests();
                }
            }
        }
    }

    @Override
    public void respondToRequest(OfficialNotificationEntity item, boolean isAccept, int position) {
        // A tranType of 1001 is answered through the friend-request API. Any other value goes
        // through the group-member audit API.
        if (item.getTranType() == 1001) {
            sendFriendResponse(isAccept, item, position);
        } else {
            sendGroupResponse(isAccept, item, position);
        }
    }

    @Override
    public void onDeleteRequest(int position) {
        // The entry is marked read as soon as the dialog opens, so it counts as read even if the
        // delete is cancelled. Type 1 selects the request list in removeItem.
        showDeleteDialog(position, 1);
        markRequestRead(position);
    }

    @Override
    public void onDeleteNotification(int position) {
        showDeleteDialog(position, 0);
        markNotificationRead(position);
    }
    @Override
    public void onNotificationClick(int position) {
        // The position indexes the sorted notifications list, which is the same list the adapter
        // displays.
        OfficialNotificationEntity notification = notifications.get(position);
        markNotificationRead(position);
        // Message type 1 opens the user's profile. Type 2 opens WebActivity if a URL is present.
        // Type 3 opens group details unless tranType is 3005. Any other type only marks the entry
        // read.
        switch (notification.getMessageType()) {
            case 1:// 用户
                Intent intent = new Intent(getContext(), UserDetailActivity.class);
                intent.putExtra("userId", notification.getUserId());
                getContext().startActivity(intent);
                break;
            case 2:// web
                if (!TextUtils.isEmpty(notification.getUrl())) {
                    Intent intent1 = new Intent(getContext(), WebActivity.class);
                    // A freshly constructed ActivityEntity is serialized to JSON and passed as the
                    // ActivityEntity extra alongside the URL and title.
                    ActivityEntity entity = new ActivityEntity();
                    intent1.putExtra("URL", notification.getUrl());
                    intent1.putExtra("title", notification.getTitle());
                    intent1.putExtra("isActive", true);
                    intent1.putExtra("ActivityEntity", GsonUtils.toJson(entity));
                    startActivity(intent1);
                }
                break;
            case 3:// 群
                if (notification.getTranType() != 3005) {
                    Intent intent2 = new Intent(getContext(), GroupDetalisActivity.class);
                    intent2.putExtra("gruopId", notification.getGroupId());
                    getContext().startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void onNotificationLinkClick(int position) {
        markNotificationRead(position);
        // Only message type 4 reacts to a link click. tranType 4001 starts an app update check;
        // otherwise a non-empty URL opens HipalWebActivity. That activity takes lowercase "url"
        // and "title" extras, unlike the "URL" key used for WebActivity.
        if (notifications.get(position).getMessageType() == 4 ) {
            if(notifications.get(position).getTranType() == 4001) {
                MobileUtils.checkAppUpdate(getActivity());
            }else if(!TextUtils.isEmpty(notifications.get(position).getUrl())) {
                Intent intent1 = new Intent(getContext(), HipalWebActivity.class);
                intent1.putExtra("url", notifications.get(position).getUrl());
                intent1.putExtra("title", notifications.get(position).getTitle());
                startActivity(intent1);
            }
        }
    }

    @Override
    public void onRequestClick(int position) {
        // Request clicks always open the sender's profile and, unlike notification clicks, do not
        // mark the entry read.
        OfficialNotificationEntity notification = requests.get(position);
        Intent intent = new Intent(getContext(), UserDetailActivity.class);
        intent.putExtra("userId", notification.getUserId());
        getContext().startActivity(intent);
    }

    /**
     * A type of 0 means the notification list and 1 means the request list, matching the branch in
     * removeItem. A new dialog view is inflated on each call. The confirm listener captures the
     * position at the moment the dialog opens.
     */
    private void showDeleteDialog(int position, int type) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout, null);
        String title = getContext().getResources().getString(R.string.delete_message);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);

        TextView tv_positive = (TextView) dialogView
                .findViewById(R.id.tv_positive);
        tv_positive.setText(getResources().getString(R.string.btn_ok));
        tv_positive.setOnClickListener(new DeleteConfirmClick(this, type, position));

        ((TextView) dialogView.findViewById(R.id.tv_nagtive)).setOnClickListener(new DeleteCancelClick(this));
        ((TextView) dialogView.findViewById(R.id.tv_nagtive)).setText(getResources().getString(R.string.btn_cancle));

        // The single dialog instance is reused; setView replaces its content with the newly
        // inflated view each time.
        if(dialog==null) {
            dialog = new MaterialDialog(getContext());
        }
        dialog.setView(dialogView);
        dialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
        dialog.show();
    }
    
    private void updateRequestCount() {
        // A count of zero or less hides the badge, 1 to 99 shows the number, and larger values are
        // capped. For example, 7 shows "7" and 150 shows "99+". Each call then posts
        // ChangeHomeUIEvent(false) so other subscribers can update.
        if (requestUnreadCount <= 0) {
            requestCount.setVisibility(View.GONE);
        } else {
            requestCount.setVisibility(View.VISIBLE);
            if (requestUnreadCount > 99) {
                requestCount.setText("99+");
            } else {
                requestCount.setText(requestUnreadCount + "");
            }
        }
        EventBus.getDefault().post(new ChangeHomeUIEvent(false));
    }

    /**
     * Applies the same hide, number and "99+" rules to the notification badge and posts the same
     * event.
     */
    private void updateNotifyCount() {
        if (notifyUnreadCount <= 0) {
            notifyCount.setVisibility(View.GONE);
        } else {
            notifyCount.setVisibility(View.VISIBLE);
            if (notifyUnreadCount > 99) {
                notifyCount.setText("99+");
            } else {
                notifyCount.setText(notifyUnreadCount + "");
            }
        }
        EventBus.getDefault().post(new ChangeHomeUIEvent(false));
    }
    
    /**
     * Sorts newest first. For times 100 and 200 the result is positive, so the entry with
     * time 200 comes before the one with 100.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            OfficialNotificationEntity l = (OfficialNotificationEntity) lhs;
            OfficialNotificationEntity r = (OfficialNotificationEntity) rhs;
            // Equal times return 0. Collections.sort is stable, so entries with the same time keep
            // their stored order.
            return r.getTime() > l.getTime() ? 1 : (r.getTime() < l.getTime() ? -1 : 0);
        }
    }

    private void setupRequestList() {
        DividerLine mDividerItemDecoration = new DividerLine(getContext(), 1);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewRequest.setLayoutManager(mLinearLayoutManager);
        recyclerviewRequest.addItemDecoration(mDividerItemDecoration);
        // The adapter receives the requests list before it is filled. loadRequests then populates
        // it in place and calls notifyDataSetChanged.
        requestAdapter = new RequestMessageAdapter(getContext(), R.layout.activity_user_request_item, requests);
        requestAdapter.setRequestOnClickListener(this);
        recyclerviewRequest.setAdapter(requestAdapter);
        loadRequests();
    }

    private void setupNotifyList() {
        DividerLine mDividerItemDecoration = new DividerLine(getContext(), 1);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.addItemDecoration(mDividerItemDecoration);
        notificationAdapter = new NotifcatiionAdapter(getContext(), R.layout.activity_user_notification_item, notifications);
        notificationAdapter.setNotifiOnClickListener(this);
        recyclerview.setAdapter(notificationAdapter);
        loadNotifications();
    }

    private void loadNotifications() {
        // An empty string is the default when nothing has been saved, and it leads to the empty
        // state. In both empty branches, the in-memory list and notifyUnreadCount are left
        // unchanged; only visibility is switched.
        String string = PrefHelper.getString(getContext(), "PUSH_MESSAGES", "");
        if (!TextUtils.isEmpty(string)) {
            List<OfficialNotificationEntity> list = GsonUtils.jsonToList(string, OfficialNotificationEntity.class);
            //暂无通知
            if (list.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ivNoNotify.setVisibility(View.VISIBLE);
            } else {
                recyclerview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                ivNoNotify.setVisibility(View.GONE);
                // Replacing the contents in place keeps the adapter's list reference valid.
                // Sorting must happen before the notify call so the adapter shows the new order.
                notifications.clear();
                notifications.addAll(list);
                Collections.sort(notifications, new SortComparator());
                notificationAdapter.notifyDataSetChanged();

                // 根据消息状态更新当前的消息提示
                notifyUnreadCount = 0;
                for (OfficialNotificationEntity item : notifications) {
                    if (item.getIsRead().equals("0")) {
                        ++notifyUnreadCount;
                    }
                }
                updateNotifyCount();
            }
        } else {
            recyclerview.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ivNoNotify.setVisibility(View.VISIBLE);
        }
    }

    private void loadRequests() {
        // Mirrors loadNotifications for the REQUEST_MESSAGE key, the request views and
        // requestUnreadCount.
        String string = PrefHelper.getString(getContext(), "REQUEST_MESSAGE", "");
        if (!TextUtils.isEmpty(string)) {
            List<OfficialNotificationEntity> list = GsonUtils.jsonToList(string, OfficialNotificationEntity.class);
            //暂无请求
            if (list.size() == 0) {
                recyclerviewRequest.setVisibility(View.GONE);
                emptyViewRequest.setVisibility(View.VISIBLE);
                ivNoRequest.setVisibility(View.VISIBLE);
            } else {
                recyclerviewRequest.setVisibility(View.VISIBLE);
                emptyViewRequest.setVisibility(View.GONE);
                ivNoRequest.setVisibility(View.GONE);
                requests.clear();
                requests.addAll(list);

                Collections.sort(requests, new SortComparator());
                requestAdapter.notifyDataSetChanged();
                // 根据消息状态更新当前的消息提示
                requestUnreadCount = 0;
                for (OfficialNotificationEntity item : requests) {
                    if (item.getIsRead().equals("0")) {
                        ++requestUnreadCount;
                    }
                }
                updateRequestCount();
            }
        } else {
            recyclerviewRequest.setVisibility(View.GONE);
            emptyViewRequest.setVisibility(View.VISIBLE);
            ivNoRequest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 1 is stored for accept and 2 for refuse. The whole list is saved to REQUEST_MESSAGE
     * before the refresh, and markRequestRead may save it once more if the entry was unread.
     */
    private void updateRequestStatus(int position, boolean isAccept) {
        if (isAccept) {
            requests.get(position).setRequestStatus(1);
        } else {
            requests.get(position).setRequestStatus(2);
        }
        PrefHelper.putString(getContext(), "REQUEST_MESSAGE", gson.toJson(requests));
        requestAdapter.notifyDataSetChanged();
        markRequestRead(position);
    }

    /**
     * Type 0 deletes from notifications, and any other value deletes from requests. The remaining
     * list is saved, and the count drops if the removed entry was not marked "1". For example,
     * three entries with two unread become two entries with one unread after an unread one is
     * deleted. An emptied list switches to the empty view.
     */
    final void removeItem(int type, int position) {
        if (type == 0) {
            boolean wasUnread = !notifications.remove(position).getIsRead().equals("1");
            notificationAdapter.notifyDataSetChanged();
            PrefHelper.putString(getContext(), "PUSH_MESSAGES", gson.toJson(notifications));
            if (wasUnread) {
                --notifyUnreadCount;
            }
            updateNotifyCount();
            if (notifications.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ivNoNotify.setVisibility(View.VISIBLE);
            }
        } else {
            boolean wasUnread = !requests.remove(position).getIsRead().equals("1");
            requestAdapter.notifyDataSetChanged();
            PrefHelper.putString(getContext(), "REQUEST_MESSAGE", gson.toJson(requests));
            if (wasUnread) {
                --requestUnreadCount;
            }
            updateRequestCount();
            if (requests.size() == 0) {
                recyclerviewRequest.setVisibility(View.GONE);
                emptyViewRequest.setVisibility(View.VISIBLE);
                ivNoRequest.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Acts only when the entry is not already "1", so repeated calls on the same entry save and
     * decrement only once.
     */
    private void markRequestRead(int position) {
        if (!requests.get(position).getIsRead().equals("1")) {
            requests.get(position).setIsRead("1");
            PrefHelper.putString(getContext(), "REQUEST_MESSAGE", gson.toJson(requests));
            --requestUnreadCount;
            updateRequestCount();
        }
    }
    /**
     * Same rule for notifications: flag, save to PUSH_MESSAGES, decrement, and refresh the badge.
     */
    private void markNotificationRead(int position) {
        if (!notifications.get(position).getIsRead().equals("1")) {
            notifications.get(position).setIsRead("1");
            PrefHelper.putString(getContext(), "PUSH_MESSAGES", gson.toJson(notifications));
            --notifyUnreadCount;
            updateNotifyCount();
        }
    }
    /**
     * Sends the current user's id from the application's user info and the requester's id. The
     * listener carries the position so the status can be written back once the server replies.
     */
    private void sendFriendResponse(final boolean isAccept, final OfficialNotificationEntity item, final int position) {
        FriendResponseListener responceListener = new FriendResponseListener(this, isAccept, position);
        AccountAPI.handleFriendRequest(getActivity(), ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                item.getUserId(), isAccept, responceListener);
    }

    /**
     * Like the friend case, but it also sends the entry's group id to the group audit call.
     */
    private void sendGroupResponse(final boolean isAccept, final OfficialNotificationEntity item, final int position) {
        GroupResponseListener responceListener = new GroupResponseListener(this, isAccept, position);
        AccountAPI.auditGroupMember(getActivity(), ApplicationOutsystems.getInstance().getUserInfo().getUserId(),
                item.getUserId(), isAccept, item.getGroupId(), responceListener);
    }

    private static final class DeleteConfirmClick implements View.OnClickListener {
        final MessageFregment fragment;
        final int type;
        final int position;

        DeleteConfirmClick(MessageFregment fragment, int type, int position) {
            this.fragment = fragment;
            this.type = type;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Removal happens before dismissal, using the type and position captured when the
            // dialog was shown.
            fragment.removeItem(type, position);
            fragment.dialog.dismiss();
        }
    }

    private static final class DeleteCancelClick implements View.OnClickListener {
        final MessageFregment fragment;

        DeleteCancelClick(MessageFregment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.dialog.dismiss();
        }
    }

    private static final class FriendResponseListener implements Response.Listener {
        final MessageFregment fragment;
        final boolean isAccept;
        final int position;

        FriendResponseListener(MessageFregment fragment, boolean isAccept, int position) {
            this.fragment = fragment;
            this.isAccept = isAccept;
            this.position = position;
        }

        /**
         * Returns without touching anything if the fragment is no longer added or is detached, or
         * if the reply is null. On success, accepting also raises the cached friend count by one,
         * and both choices then write the status back. On failure, server code 1034 still records
         * the entry as accepted, and the server's message is shown.
         */
        public void handleResponse(String s) {
            if (!fragment.isAdded() || fragment.isDetached()) {
                return;
            }
            if (s == null) {
                return;
            }
            if (JsonUtils.isSuccess(s)) {
                if (isAccept) {
                    ApplicationOutsystems.getInstance().getUserInfo().setFriendsNum(1 + ApplicationOutsystems.getInstance().getUserInfo().getFriendsNum());
                    ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_send_sucess));
                } else {
                    ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_already));
                }
                MessageFregment.applyRequestStatus(fragment, position, isAccept);
            } else {
                if (JsonUtils.getCode(s) == 1034) {
                    MessageFregment.applyRequestStatus(fragment, position, true);
                }
                ToastUtils.show(fragment.getContext(), JsonUtils.getMessage(s));
            }
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((String) obj);
        }
    }

    private static final class GroupResponseListener implements Response.Listener {
        final MessageFregment fragment;
        final boolean isAccept;
        final int position;

        GroupResponseListener(MessageFregment fragment, boolean isAccept, int position) {
            this.fragment = fragment;
            this.isAccept = isAccept;
            this.position = position;
        }

        /**
         * Follows the same guards and success path as the friend listener, but has no friend-count
         * change and no special failure code; on failure it only shows the server's message.
         */
        public void handleResponse(String s) {
            if (!fragment.isAdded() || fragment.isDetached()) {
                return;
            }
            if (s == null) {
                return;
            }
            if (JsonUtils.isSuccess(s)) {
                if (isAccept) {
                    ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_send_sucess));
                } else {
                    ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_already));
                }
                MessageFregment.applyRequestStatus(fragment, position, isAccept);
            } else {
                ToastUtils.show(fragment.getContext(), JsonUtils.getMessage(s));
            }
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((String) obj);
        }
    }
}
