package com.ixmevia.hipal.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.entity.BaseEvent;
import com.ixmevia.hipal.entity.ChangeHomeUIEvent;
import com.ixmevia.hipal.entity.ItemEntity;
import com.ixmevia.hipal.entity.OfficialNotificationEntity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.message.MessageActivity;
import com.ixmevia.hipal.sports.history.SportHistoryActivity;
import com.ixmevia.hipal.user.bindaccount.BindAcoountActivity;
import com.ixmevia.hipal.user.friend.FriendListActivity;
import com.ixmevia.hipal.user.point.PointDetailActivity;
import com.ixmevia.hipal.user.umeng.ConversationDetailActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PermissionUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.CircleImageView;
import com.ixmevia.hipal.web.HipalWebActivity;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rebus.permissionutils.AskagainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;

/**
 * 我的主界面
 */
public class UserFragment extends Fragment{
    //头像
    @InjectView(R.id.head_image)
    CircleImageView headImage;
    //我的名字
    @InjectView(R.id.tv_my_name)
    TextView tvMyName;
    //我的个性签名
    @InjectView(R.id.tv_solog)
    TextView tvSolog;
    //我的等级
    @InjectView(R.id.tv_rank)
    TextView tvRank;
    //我的好友数量
    @InjectView(R.id.tv_friends)
    TextView tvFriends;
    //我的积分数量
    @InjectView(R.id.tv_integeral)
    TextView tvIntegeral;
    //签到按钮
    @InjectView(R.id.bu_qiandao)
    Button buQiandao;
    //消息提醒，未读消息
    @InjectView(R.id.iv_has_message)
    ImageView ivHasMessage;
    //item 集合
    private List<ItemEntity> itemList;

    /**
     * Cached profile, reloaded in onViewCreated and on every onResume; signIn reads its user id,
     * so it must be set before the sign button can be tapped.
     */
    private UserInfo userInfo;

    /**
     * Whether today's sign-in is done, as resolved in onResume from the stored SIGN_DATA date and
     * the server's isSigned flag.
     */
    private boolean signedToday = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.user_fregment_layout,container,false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = ApplicationOutsystems.getInstance().getUserInfo();
        initListView(view);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so events only arrive while the page is
        // visible; these two calls must stay paired, since EventBus rejects a second registration
        // of the same subscriber.
        EventBus.getDefault().register(this);
        // Reloaded on each resume so edits made on other screens show up when the user comes back.
        userInfo = ApplicationOutsystems.getInstance().getUserInfo();
        if (userInfo != null){
            if (!TextUtils.isEmpty(userInfo.getLogoUrl())) {
                HipalPicasso.getPicasso(getContext())
                        .load(userInfo.getLogoUrl())//传入地址
                        .placeholder(R.drawable.default_male)//加载图片过程中的临时图片
                        .into(headImage);//加载到头像
            }
            tvMyName.setText(userInfo.getNickName());
            tvSolog.setText(userInfo.getSignature());
            tvFriends.setText(userInfo.getFriendsNum() + getResources().getString(R.string.peole));
            tvRank.setText("LV" + userInfo.getLevel());
            tvIntegeral.setText(userInfo.getPoint()+"");

            // SIGN_DATA holds the date of the last sign-in seen on this device; the stored date,
            // when present, takes priority over the server flag.
            String signDate = PrefHelper.getString(getContext(), "SIGN_DATA", "");
            if (TextUtils.isEmpty(signDate)){
                // With no stored date, the server's isSigned decides; a signed state is then saved
                // with today's date so later resumes skip this branch.
                if (userInfo.getIsSigned() == 0){
                    signedToday = false;
                }else {
                    signedToday = true;
                    PrefHelper.putString(getContext(), "SIGN_DATA", DateTimeUtils.getCurrentDate());
                }
            }else {
                // A stored date counts only if it equals today, so a sign-in from an earlier day
                // shows the button as available again.
                if (DateTimeUtils.getCurrentDate().equals(signDate)){
                    signedToday = true;
                }else {
                    signedToday = false;
                }
            }
            updateSignButton(signedToday);
            MobclickAgent.onPageStart("UserFragment");

            // The unread dot is recomputed from stored messages on each resume; onEventMainThread
            // can only turn it on between resumes.
            if (hasUnreadMessages()){
                ivHasMessage.setVisibility(View.VISIBLE);
            }else {
                ivHasMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any ChangeHomeUIEvent shows the unread dot; all other BaseEvent types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof ChangeHomeUIEvent) {
            ivHasMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("UserFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields; the fragment may outlive its view, so no code should
        // touch them after this.
        ButterKnife.reset(this);
    }



    /**
     * Each id here must also have a listener in UserFragment$$ViewInjector, which forwards every
     * click to this method.
     */
    @OnClick({R.id.head_image,R.id.ll_level,R.id.ll_friends,R.id.exist_login,R.id.iv_message,R.id.bu_qiandao,R.id.ll_integeral})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.head_image:
                startActivity(new Intent(getContext(), UserDataActivity.class));
                break;
            case R.id.ll_level:
                startActivity(new Intent(getContext(), LeveActivity.class));
                break;
            case R.id.ll_friends:
                startActivity(new Intent(getContext(),FriendListActivity.class));
                break;
            case R.id.exist_login:
                relogin();
                break;
            case R.id.iv_message:
                startActivity(new Intent(getContext(),MessageActivity.class));
                break;
            case R.id.bu_qiandao:

                // Reached only when unsigned, because updateSignButton makes the button
                // unclickable once signed.
                signIn();
                break;
            case R.id.ll_integeral:
                startActivity(new Intent(getContext(), PointDetailActivity.class));
                break;

        }
    }
    /**
     * Opens the sport history only when both storage permissions are granted; otherwise a dialog
     * names the first refused one.
     */
    private void requestStoragePermission(){
        PermissionManager.with(getContext())
                // enum or enums (String[] Permissions)
                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.READ_EXTERNAL_STORAGE)
                .askagain(true)
                .askagainCallback(new AskagainCallback() {
                    @Override
                    public void showRequestPermission(AskagainCallback.UserResponse response) {
                        Logger.t("UserFragment").d("showRequestPermission  ; " + response.toString());

                        PermissionUtils.showAskAgainDialog(getContext(), response);
                    }
                })
                .callback(new FullCallback() {
                    @Override
                    public void result(ArrayList<PermissionEnum> grantedList, ArrayList<PermissionEnum> deniedList, ArrayList<PermissionEnum> askAgainList, ArrayList<PermissionEnum> otherList) {
                        Logger.t("UserFragment").d("callback.FullCallback  ; ");
                        // Both hard denials and "ask again" refusals block the launch.
                        List<String> onceDeniedList = new ArrayList<>();
                        for (PermissionEnum permission : deniedList) {
                            onceDeniedList.add(permission.toString());
                        }
                        for (PermissionEnum permission : askAgainList) {
                            onceDeniedList.add(permission.toString());
                        }

                        if (onceDeniedList.size() > 0) {
                            PermissionUtils.showPermissionDeniedDialog(getContext(), onceDeniedList.get(0).toString(), false, true);
                        } else {
                            launchActivity(SportHistoryActivity.class);
                        }
                    }
                })
                .ask();
    }


    private void initListView(View view){
        //添加item
        initItems();
        //获取ListView
        ListView listView = (ListView)view.findViewById(R.id.lv_me);
        // setAdapter must come before the height fix, since setListViewHeightToContent returns
        // early when the list has no adapter.
        final UserAdapter adapter = new UserAdapter(itemList,getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });
        listView.setAdapter(adapter);
        setListViewHeightToContent(listView);
    }

    /**
     * The signed state also disables clicks, so a second sign-in request cannot be sent from this
     * button.
     */
    private void updateSignButton(boolean isSigned){
        if(isSigned){
            buQiandao.setBackgroundResource(R.drawable.my_button_sign_in_press);
            buQiandao.setText(getContext().getResources().getString(R.string.already_sign));
            buQiandao.setClickable(false);
        }else{
            buQiandao.setBackgroundResource(R.drawable.btn_yellow);
            buQiandao.setText(getContext().getResources().getString(R.string.daily_attendance));
            buQiandao.setClickable(true);
        }
    }
    /**
     * The order of these rows is the contract for handleItemClick; inserting or moving one shifts
     * every position after it.
     */
    private void initItems(){
        itemList = new ArrayList<>();
        itemList.add(new ItemEntity(getString(R.string.my_sport_record),R.drawable.icon_record));
        itemList.add(new ItemEntity(getString(R.string.my_conenct_sports_shebei),R.drawable.me_icon_connect));
        itemList.add(new ItemEntity(getString(R.string.my_bind_account),R.drawable.me_icon_account_binding));
        itemList.add(new ItemEntity(getString(R.string.my_tucao),R.drawable.me_icon_teasing));
        itemList.add(new ItemEntity(getString(R.string.my_yinsi),R.drawable.me_icon_privacy));
        itemList.add(new ItemEntity(getString(R.string.my_voice),R.drawable.me_icon_speech));
        itemList.add(new ItemEntity(getString(R.string.my_aqi),R.drawable.me_icon_faq));
        itemList.add(new ItemEntity(getString(R.string.my_about_haopeng),R.drawable.me_icon_about));

    }
    /**
     * Gives the list a fixed height equal to all its rows plus dividers, so it shows every row
     * instead of scrolling by itself.
     */
    public void setListViewHeightToContent(ListView listView ) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i ++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0,0) passes UNSPECIFIED specs, so each row reports its natural size.
            listItem.measure(0,0);//计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so count - 1 of them; 8 rows of 48px with 1px dividers
        // give 8*48 + 7*1 = 391px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    private void handleItemClick(int position) {

        // Positions follow the order built in initItems.
        switch (position) {
            case 0:
                // Runtime permission requests exist only from API 23; older versions grant storage
                // access at install time.
                if (android.os.Build.VERSION.SDK_INT >= 23){
                    requestStoragePermission();
                }else{
                    launchActivity(SportHistoryActivity.class);
                }
                break;
            case 1:
                launchActivity(SportsEquipmentActivity.class);
                break;
            case 2:
                launchActivity(BindAcoountActivity.class);
                break;
            case 3:


                FeedbackAgent agent = new FeedbackAgent(getContext());
                agent.removeWelcomeInfo();
                // Contact details are pushed to the feedback agent before the conversation screen
                // opens.
                syncFeedbackUserInfo(agent);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ConversationDetailActivity.class);
                intent.putExtra("conversation_id", (new FeedbackAgent(getActivity())).getDefaultConversation().getId());
                startActivity(intent);

                break;
            case 4:
                startActivity(new Intent(getContext(),PrivacySettingActivity.class));
                break;
            case 5:
                launchActivity(VoiceSetting.class);
                break;
            case 6:
                Intent intent5 = new Intent(getContext(),HipalWebActivity.class);
                intent5.putExtra("url", AppConfig.sportNoticeUrl);
                intent5.putExtra("title", getResources().getString(R.string.faq));
                getContext().startActivity(intent5);
                break;
            case 7:
                launchActivity(AboutHipalActivity.class);
                break;
        }
    }
    private void launchActivity(Class<?> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        getContext().startActivity(intent);
    }

    private void relogin(){
        Intent intent = new Intent(getActivity().getApplicationContext(),NavigationActivity.class);
        intent.putExtra("RELOGIN", true);
        getActivity().startActivity(intent);
    }

    /**
     * Merges into any existing feedback profile: the uid, nickname and phone keys are overwritten
     * and other contact keys are kept.
     */
    private void syncFeedbackUserInfo(final FeedbackAgent agent)
    {
        UserInfo userInfo = ApplicationOutsystems.getInstance().getUserInfo();

        com.umeng.fb.model.UserInfo info = agent.getUserInfo();
        if (info == null) {
            info = new com.umeng.fb.model.UserInfo();
        }

        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        contact.put("uid", userInfo.getUserId());
        contact.put("nickname", userInfo.getNickName());
        contact.put("phone", "400-000-0000");
        info.setContact(contact);

        // A gender of "0" maps to male; any other non-empty value maps to female, and an empty one
        // leaves the gender unchanged.
        if(userInfo.getGender()!=null && !TextUtils.isEmpty(userInfo.getGender())){
            info.setGender(userInfo.getGender().equals("0") ? "male" : "female");
        }
        agent.setUserInfo(info);

        // The upload runs on a new thread and may finish after the feedback screen is already
        // open.
        new Thread(new Runnable() {

            @Override
            public void run() {
                agent.updateUserInfo();
            }
        }).start();
    }

    /**
     * The listener runs on the response callback and updates views, so it relies on the fragment
     * still having its view at that point.
     */
    private void signIn(){

        Response.Listener responseListener = new  Response.Listener(){
            @Override
            public void onResponse(Object response) {
                handleSignResponse((String) response);
            }

            public void handleSignResponse(String response) {
                // A null response is ignored without a toast; a failure response shows the
                // server's error message.
                if (response != null) {
                    if (JsonUtils.isSuccess(response)) {
                        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.sign_sucess));
                        updateSignButton(true);
                        // Saving today's date keeps the button in its signed state on the next
                        // resume, whatever the server flag says.
                        PrefHelper.putString(getContext(), "SIGN_DATA", DateTimeUtils.getCurrentDate());
                        ResponseEntity<UserInfo> loginResponse = GsonUtils.parseJson(response, new TypeToken<ResponseEntity<UserInfo>>() {
                        }.getType());

                        // The first data entry is taken as the refreshed profile and replaces the
                        // application-wide copy, so other screens see the new points.
                        UserInfo userInfo = loginResponse.getData().get(0);
                        if (userInfo != null) {
                            ApplicationOutsystems.getInstance().setUserInfo(userInfo);
                            tvIntegeral.setText(userInfo.getPoint()+"");
                        }
                    } else {
                        ToastUtils.showToast(getContext(), JsonUtils.getErrorMessage(response));
                    }
                }
            }
        };

        AccountAPI.getUserRelations(getContext(), userInfo.getUserId(), responseListener);
    }

    /**
     * True when PUSH_MESSAGES holds at least one entry whose isReqest() is false, or
     * REQUEST_MESSAGE one whose getIsRead() is not "1"; empty or unparsable storage counts as no
     * unread messages.
     */
    private boolean hasUnreadMessages(){
        boolean status = false;
        String sugMessage = PrefHelper.getString(getContext(), "PUSH_MESSAGES", "");
        if (!TextUtils.isEmpty(sugMessage)){
            List<OfficialNotificationEntity> sugMessages = GsonUtils.parseJsonList(sugMessage, OfficialNotificationEntity.class);
            if (sugMessages != null){
                // Entries with isReqest() true are skipped; the first other entry is enough to set
                // the flag.
                for (OfficialNotificationEntity sugMessage1 : sugMessages){
                    if (sugMessage1.isReqest()){
                        continue;
                    }
                    status = true;
                    break;
                }
            }
        }

        // Checked even when the first list already found one; the result stays true either way.
        String requestMessage = PrefHelper.getString(getContext(), "REQUEST_MESSAGE", "");
        if (!TextUtils.isEmpty(requestMessage)){
            List<OfficialNotificationEntity> reqMessages = GsonUtils.parseJsonList(requestMessage, OfficialNotificationEntity.class);
            if (reqMessages != null){
                for (OfficialNotificationEntity sugMessage1 : reqMessages){
                    if ("1".equals(sugMessage1.getIsRead())){
                        continue;
                    }
                    status = true;
                    break;
                }
            }
        }
        return status;
    }
}
