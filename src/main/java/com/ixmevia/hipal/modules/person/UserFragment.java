package com.ixmevia.hipal.modules.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.api.FriendAPI;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.MessageDataHelper;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.account.MyAsyncTask;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity2;
import com.ixmevia.hipal.modules.event.DiscovryCommonActivity;
import com.ixmevia.hipal.modules.event.chat.EMChatHelper;
import com.ixmevia.hipal.modules.event.friend.FriendListActivity;
import com.ixmevia.hipal.modules.event.friend.view.CharacterParser;
import com.ixmevia.hipal.modules.event.friend.view.PinyinComparator;
import com.ixmevia.hipal.modules.sport.SportHistory;
import com.ixmevia.hipal.modules.sport.view.MyTextView;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.utils.AccountParseJson;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.ImageManager;
import com.ixmevia.hipal.utils.SDCardUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile tab. A logged-in user sees their header and menu entries; the uid "-100" sees the
 * login/register panel instead. MessageReceiver is registered in onCreate and released in
 * onDestroy. ModifyReceiver is registered in onCreateView and released in onDestroyView. Each pair
 * must stay matched.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 修改个人信息广播
     */
    public static String ACTION_NAME = "com.ixmevia.hipal.receiver";
    // 资源
    private Resources resource;
    // UI组件
    private Button btn_left;
    private Button btn_right;
    private LinearLayout layout_first;
    private ImageView iv_avator;
    private TextView tv_name;
    private TextView tv_signature;
    private LinearLayout layout_sport_history;
    private LinearLayout layout_sport_analyze;
    private LinearLayout layout_shop;
    private LinearLayout layout_equipment;
    private LinearLayout layout_friendlist;
    private LinearLayout person_setting_bg;
    private LinearLayout user_not_login_layout;
    private LinearLayout user_content_layout;
    private Button user_goto_login_btn;
    private Button user_goto_regist_btn;
    UserInfo userInfo = null;
    // 图像加载
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    // 事件处理对象
    private AccountAPI accountApi = null;
    private SportUtils sportUtils;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private FriendAPI friendApi;
    
    private Button message_btn; //消息按钮
    private MyTextView message_count_icon;//未读消息
    
    List<CircleMessageEntity> messageList = new ArrayList<CircleMessageEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageUtil();
        sportUtils = new SportUtils();
        // Uses getActivity(), so it relies on the fragment being attached, which holds by
        // onCreate.
        registerMessageReceiver();
        friendApi = new FriendAPI();

        String uid = Constants.uid;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Request code 1312 routes the reply to the 1312 branch of resultBack, which caches the
        // friend list for this uid.
        friendApi.getFriendInfoList(uid, this, 1312);
    }
    
    /**
     * Turns the last sport time into whole days ago and fills the "?" in the template. 0 gives
     * today, 1 yesterday, 2 to 30 gives "N" plus the days-ago text, and anything else, including a
     * negative gap, gives the month-ago text. Any exception, such as a null date, yields the
     * no-record text.
     */
    private String getLastSportDate() {
        String lastSportDate = "";
        try {
            String last_sport_date_str = getResources().getString(R.string.sport_last_sport_date);
            Date date = sportUtils.getLastSportTime(Constants.uid);
            long now_time = System.currentTimeMillis();
            long last_time = date.getTime();
            long value = now_time - last_time;
            // Integer division by 86,400,000 ms truncates. For example, 3 days 5 hours is
            // 277,200,000 ms, which gives 3; 36 hours gives 1, shown as yesterday.
            long day_value = value / (1000 * 60 * 60 * 24l);
            
            int temp_day = (int)day_value;
            
            if(temp_day == 0){
                lastSportDate = last_sport_date_str.replace("?", 
                        getResources().getString(R.string.sport_history_today));
            }else if(temp_day == 1){
                lastSportDate = last_sport_date_str.replace("?", 
                        getResources().getString(R.string.sport_history_yesterday));
            }else if(temp_day > 1 && temp_day < 31){
                lastSportDate = last_sport_date_str.replace("?", 
                        temp_day + getResources().getString(R.string.sport_history_days_ago));
            }else{
                lastSportDate = last_sport_date_str.replace("?", 
                        getResources().getString(R.string.personal_home_month_ago));
            }
        } catch (Exception e) {
            lastSportDate = getResources().getString(R.string.sport_history_none_sport_record);
        }
        return lastSportDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are dropped; they are set
        // explicitly on the next line.
        View view = View.inflate(getActivity(), R.layout.user_fragment_me_layout, null);
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        // initView must run first, because isGuest, initListener and bindValue all dereference the
        // view fields it assigns.
        initView(view);
        isGuest();
        initListener();
        bindValue();
        registerBoradcastReceiver();
        return view;
    }

    /**
     * 初始化图像加载框架
     */
    private void initImageUtil() {
        imageLoader = ImageLoader.getInstance();
        // Every failure path (stub, empty URI, load error) falls back to the same default avatar.
        // The builder keeps a single displayer, so the rounded displayer set last is the one used,
        // with radius 360.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_male720)
                .showImageForEmptyUri(R.drawable.default_male720)
                .showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new FadeInBitmapDisplayer(100))
                .displayer(new RoundedBitmapDisplayer(360)).build();
    }
    
    private void isGuest(){
        // Only this uid switches to the guest panel; an empty uid, as set by logoff, counts as
        // logged in here.
        if("-100".equalsIgnoreCase(Constants.uid)){
            // INVISIBLE rather than GONE keeps the header's space in the layout.
            layout_first.setVisibility(View.INVISIBLE);
            user_content_layout.setVisibility(View.GONE);
            user_not_login_layout.setVisibility(View.VISIBLE);
        }else{
            layout_first.setVisibility(View.VISIBLE);
            user_content_layout.setVisibility(View.VISIBLE);
            user_not_login_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with umengOnPageEnd in onPause.
        UMengManager.getInstance().umengOnPageStart(UMengManager.umengViewPersonHome);
        // Runs on every resume. A pending profile change (flag 1) is pushed to the server,
        // otherwise the header is rebound.
        executeSaveData();
        setIconShow();
    }

    /**
     * With no login user info the views keep whatever they showed. With an empty logo URL the
     * default avatar is picked by gender "0" or "1"; any other gender leaves the previous image.
     */
    public void bindValue() {
        userInfo = MyApplication.getInstance().getLoginUserInfo();
        if (userInfo != null) {
            tv_name.setText(userInfo.getNickName());
            tv_signature.setText(userInfo.getSignature());
            if (!"".equals(userInfo.getLogoUrl())) {
                imageLoader.displayImage(userInfo.getLogoUrl(), iv_avator, options);
            } else {
                final String gender = userInfo.getGender();
                String uri = "";
                if ("0".equals(gender)) {
                    uri = "drawable://2130837825";
                    imageLoader.displayImage(uri, iv_avator, options);
                }
                if ("1".equals(gender)) {
                    uri = "drawable://2130837823";
                    imageLoader.displayImage(uri, iv_avator, options);
                }
            }
        }
    }

    /** 初始化UI界面 **/
    private void initView(View view) {
        // Created here rather than in onCreate; accountApi must exist before executeSaveData runs
        // in onResume.
        resource = getResources();
        accountApi = new AccountAPI();
        
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_right = (Button) view.findViewById(R.id.btn_right);
        layout_first = (LinearLayout) view.findViewById(R.id.layout_first);
        iv_avator = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_signature = (TextView) view.findViewById(R.id.tv_Signature);
        layout_sport_history = (LinearLayout) view.findViewById(R.id.layout_sport_history);
        layout_sport_analyze = (LinearLayout) view.findViewById(R.id.layout_sport_analyze);
        layout_shop = (LinearLayout) view.findViewById(R.id.layout_shop);
        layout_equipment = (LinearLayout) view.findViewById(R.id.layout_equipment);
        layout_friendlist = (LinearLayout) view.findViewById(R.id.layout_friendlist);
        person_setting_bg = (LinearLayout) view.findViewById(R.id.person_setting_bg);
        
        user_not_login_layout = (LinearLayout) view.findViewById(R.id.user_not_login_layout);
        user_goto_login_btn = (Button) view.findViewById(R.id.user_goto_login_btn);
        user_goto_regist_btn = (Button) view.findViewById(R.id.user_goto_regist_btn);
        user_content_layout = (LinearLayout) view.findViewById(R.id.user_content_layout);
        
        message_btn = (Button) view.findViewById(R.id.sport_toolbar_message_btn);
        message_count_icon = (MyTextView) view.findViewById(R.id.message_count_icon);
    }

    @Override
    public void initListener() {
        layout_first.setOnClickListener(this);
        layout_shop.setOnClickListener(this);
        layout_equipment.setOnClickListener(this);
        layout_friendlist.setOnClickListener(this);
        layout_sport_history.setOnClickListener(this);
        layout_sport_analyze.setOnClickListener(this);
        person_setting_bg.setOnClickListener(this);
        user_goto_login_btn.setOnClickListener(this);
        user_goto_regist_btn.setOnClickListener(this);
        message_btn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageManager.clearImageLoad();
        if(MessageReceiver != null){
            getActivity().unregisterReceiver(MessageReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengManager.getInstance().umengOnPageEnd(UMengManager.umengViewPersonHome);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_equipment:// 运动装备
                Intent equipmentIntent = new Intent(getActivity(), DiscovryCommonActivity.class);
                // The owner parameter is "user_" followed by the current uid, e.g. owner=user_42.
                String equipUrl = AppConfig.getDefaultEquipmentUrl() + "product/productAction!"
                        + "myTreasure?owner=user_" + Constants.uid;
                equipmentIntent.putExtra("url", equipUrl);
                equipmentIntent.putExtra("title",getResources()
                        .getString(R.string.discovery_sport_equipment));
                startActivity(equipmentIntent);
                UMengManager.getInstance().umengActionEventCount(
                        UMengManager.umengEventDiscoverCreditsMall,
                        getActivity());
                break;
            case R.id.iv_arrow:// 个人资料编辑
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent);
                break;
                
            case R.id.sport_toolbar_message_btn:
                Intent messageIntent = new Intent(getActivity(), DiscoverMessageActivity2.class);
                // The cast holds because messageList is an ArrayList, which implements
                // Serializable.
                messageIntent.putExtra("messageList", (Serializable)messageList);
                getActivity().startActivity(messageIntent);
                break;
            case R.id.layout_first:// 第一个布局（带个人资料）
                Intent pfintent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(pfintent);
                UMengManager.getInstance().umengActionEventCount(
                        UMengManager.umengEventPersonEdit, getActivity());
                break;
            // The guest panel's buttons go through logoff so the guest session is cleared before
            // the login screen opens.
            case R.id.user_goto_login_btn:
                logoff(false);
                break;
            case R.id.user_goto_regist_btn:
            	// true adds the isRegist extra for the login screen.
            	logoff(true);
                break;
            case R.id.layout_sport_history:// 运动历史
                Intent history = new Intent(getActivity(), SportHistory.class);
                startActivity(history);
                break;
            case R.id.layout_sport_analyze:// 运动分析
                Intent analyze = new Intent(getActivity(), SportAnalysisActivity.class);
                startActivity(analyze);
                UMengManager.getInstance().umengActionEventCount(
                        UMengManager.umengEventPersonSportAnalysis,
                        getActivity());
                break;
            case R.id.layout_shop:// 运动商城
                Intent shopIntent = new Intent(getActivity(), DiscovryCommonActivity.class);
                String shopUrl = AppConfig.getDefaultCircleUrl() + "/jifenPage/jifen.html"
                        + "?userid=" + Constants.uid;
                shopIntent.putExtra("url", shopUrl);
                shopIntent.putExtra("title",
                        getResources().getString(R.string.discovery_sport_shop));
                startActivity(shopIntent);
                UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventDiscoverCreditsMall,getActivity());
                break;
            case R.id.layout_friendlist:// 跳转到朋友列表
                Intent intetn = new Intent(getActivity(), FriendListActivity.class);
                startActivity(intetn);
                break;
            case R.id.person_setting_bg:
                Intent personSetting = new Intent(getActivity(), PersonSettingActivity.class);
                // Request code 1 is the one onActivityResult checks for a logoff request.
                startActivityForResult(personSetting, 1);
                break;
        }
    }
    
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        if(data != null){
            if (requestCode == 1) {  
                Bundle bundle = data.getExtras();
                // getBoolean returns false when the key is absent, so only an explicit true logs
                // off.
                boolean islogoff = bundle.getBoolean(Constants.LOGOFF_KEY);
                if(islogoff){
                	//退出登录
                	logoff(false);
                }
            }
        }
    }
    
    /**
     * Order matters here. The email is read before user info is cleared so the login screen can
     * prefill it. The uid is cleared in memory and in storage. The login activity is started
     * before the host's logoff runs. The host must be a NavigationActivity or the cast throws.
     */
    private void logoff(boolean isRegist){
    	String username = "";
    	if(MyApplication.getInstance().getLoginUserInfo()!=null){
    		username = MyApplication.getInstance().getLoginUserInfo().getEmail();
    	}
    	Constants.uid = "";
        UserLoginHelper.saveUidToLocal("", MyApplication.getInstance());
        //清空移动设置中的数据
        GlobalSettings.clear();
        //跳转到登录页面
        Intent logoffIntent = new Intent(getActivity(),LoginOrRegisterActivity.class);
        logoffIntent.putExtra("username", username);
        if(isRegist){
            logoffIntent.putExtra("isRegist", isRegist);
        }
        getActivity().startActivity(logoffIntent);
        NavigationActivity activity = (NavigationActivity)getActivity();
        // clearAll calls getActivity(), so it has to run while the fragment is still attached.
        clearAll();
        activity.logoff();
        UMengManager.getInstance().umengActionEventCount(
                UMengManager.umengEventMenuLogout,
                getActivity());
    }

    /**
     * 清空用户信息（用户注销）
     */
    public void clearAll(){
        if(MyApplication.getInstance().getLoginUserInfo() != null){
            MyApplication.getInstance().setLoginUserInfo(null);
        }
        SharedPreferences spff = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        if(spff != null){
            SharedPreferences.Editor uEditor = spff.edit();
            uEditor.clear();
            // commit writes synchronously, so later reads see the empty preferences.
            uEditor.commit();
        }
        //清除缓存文件
        try {
            String avatar_path = SDCardUtils.getSDPath() + "/" + "hipal_cash";
            File f = new File(avatar_path);
            FileUtils.RecursionDeleteFile(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must mirror registerBoradcastReceiver in onCreateView; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(ModifyReceiver);
    }

    /**
     * Flag 0 drops any temp user info and rebinds. Flag 1 either uploads the new icon first, with
     * the reply arriving through mHandler into parseAvatarJson, or sends the profile update
     * directly. Other values do nothing. The flag returns to 0 only on a successful 1006 reply, so
     * a failed update is retried on the next resume.
     */
    public void executeSaveData() {
        int modifyTag = MyApplication.getInstance().getIsPersonModify();
        switch (modifyTag) {
            case 0: // 无修改情况
                MyApplication.getInstance().setTempUserInfo(null);
                this.bindValue();
                break;
            case 1: // 有修改的情况
                String userIconPath = MyApplication.getInstance().getUserIconPath();
                if (!"".equals(userIconPath)) {
                    MyAsyncTask task = new MyAsyncTask(mHandler);
                    task.execute(userIconPath);
                } else {
                    UserInfo userInfo = switchUserinfo();
                    String str = GsonParseJsonUtils.getJsonStringByEntity(userInfo);
                    accountApi.modifyUserInfo(str, userInfo.getCaptcha(), this, 1006);
                }
                break;
        }
    }

    /*
     * 执行设置用户信息
     */
    public UserInfo switchUserinfo() {
        UserInfo tempUserInfo = MyApplication.getInstance().getTempUserInfo();
        UserInfo us = MyApplication.getInstance().getLoginUserInfo();
        if (tempUserInfo != null) {
            us.setLogoUrl(tempUserInfo.getLogoUrl());
            us.setNickName(tempUserInfo.getNickName());
            us.setSignature(tempUserInfo.getSignature());
            us.setGender(tempUserInfo.getGender());
            us.setBirthday(tempUserInfo.getBirthday());
            us.setMetrology(tempUserInfo.getMetrology());
            us.setWeight(tempUserInfo.getWeight());
            us.setHeight(tempUserInfo.getHeight());
            us.setPhone(tempUserInfo.getPhone());
            us.setEmail(tempUserInfo.getEmail());
        }
        return us;
    }
    
    @Override
    public void resultBack(Object... param) {
        super.resultBack(param);
        // param[0] must be the Integer request code passed to the API call.
        final int flag = (Integer) param[0];
        switch (flag) {
            case 1006:// 修改用户信息
                if (param.length > 0) {
                    if (param[1] != null) {
                        if (param[1] instanceof String) {
                            String datas = param[1].toString();
                            try {
                                parseModifyUserInfoJson(datas);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            // Builds one single-entry map per friend, keyed by the user id as a string. The list
            // is cached under "friend_list" plus the current uid, even when it is empty. Error
            // codes other than 811, 809 and 500 are silent.
            case 1312:// 获取好友列表
                if (param.length > 0) {
                    if (param[1] != null) {
                        if (param[1] instanceof String) {
                            String datas = param[1].toString();
                            JSONObject json;
                            try {
                                json = new JSONObject(datas);
                                boolean success = json.getBoolean("success");
                                if (success) {
                                    JSONArray dataArray = json.getJSONArray("data");
                                    List<Map<String, UserInfo>> friendlist = new ArrayList<Map<String, UserInfo>>();
                                    if (dataArray != null && dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject eachObj = (JSONObject) dataArray.get(i);
                                            String birthday = eachObj.optString("birthday");
                                            String bloodType = eachObj.optString("bloodType");
                                            String createTime = eachObj.optString("createTime");
                                            String currentPosition = eachObj.optString("currentPosition");
                                            String email = eachObj.optString("email");
                                            String gender = eachObj.optString("gender");
                                            String height = eachObj.optString("height");
                                            int id = eachObj.optInt("id");
                                            int lastRecordMileage = eachObj.optInt("lastRecordMileage");
                                            String lastUpdateTime = eachObj.optString("lastUpdateTime");
                                            String logoUrl = eachObj.optString("logoUrl");
                                            String metrology = eachObj.optString("metrology");
                                            boolean myFriend = eachObj.optBoolean("myFriend");
                                            String nickName = eachObj.optString("nickName");
                                            String phone = eachObj.optString("phone");
                                            String signature = eachObj.optString("signature");
                                            int totalMileage = eachObj.optInt("totalMileage");
                                            int userId = eachObj.optInt("userId");
                                            String userName = eachObj.optString("userName");
                                            String weight = eachObj.optString("weight");
                                            
                                            UserInfo userinfo = new UserInfo();
                                            userinfo.setUserId(userId + "");
                                            userinfo.setNickName(nickName);
                                            userinfo.setLogoUrl(logoUrl);
                                            userinfo.setGender(gender);
                                            userinfo.setBloodType(bloodType);
                                            userinfo.setEmail(email);
                                            userinfo.setSignature(signature);
                                            userinfo.setTotalMileage(totalMileage);
                                            userinfo.setLastRecordMileage(lastRecordMileage);
                                            
                                            // 汉字转换成拼音
                                            String pinyin = characterParser.getSelling(nickName);
                                            // The first character of the converted name is
                                            // uppercased. A to Z becomes the sort letter; anything
                                            // else, such as a digit or symbol, is grouped under
                                            // "#".
                                            String sortString = (pinyin == null || pinyin.length() == 0)
                                                    ? "#" : pinyin.substring(0, 1).toUpperCase();
                                            // 正则表达式，判断首字母是否是英文字母
                                            if (sortString.matches("[A-Z]")) {
                                                userinfo.setSortLetters(sortString.toUpperCase());
                                            } else {
                                                userinfo.setSortLetters("#");
                                            }
                                            Map<String, UserInfo> friendMap = new HashMap<String, UserInfo>();
                                            friendMap.put(userId + "", userinfo);
                                            friendlist.add(friendMap);
                                        }
                                    }
                                    
                                    FileUtils.saveDataToCache1(("friend_list"+Constants.uid), friendlist);
                                } else {
                                    int errCode = json.getInt("errorCode");
                                    if(errCode == 811){
                                        UIThreadUtils.runOnUiThread(getActivity(), "您无权限操作");
                                    }else if(errCode == 809){
                                        UIThreadUtils.runOnUiThread(getActivity(), "用户不存在");
                                    }else if(errCode == 500){
                                        UIThreadUtils.runOnUiThread(getActivity(), "服务器异常");
                                    }
                                }
                                
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UIThreadUtils.runOnUiThread(getActivity(), getResources()
                                        .getString(R.string.json_parse_failed));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户信息
     * 
     * @param rootJson
     */
    private void parseModifyUserInfoJson(String rootJson) {
        try {
            userInfo = MyApplication.getInstance().getLoginUserInfo();
            JSONObject json = new JSONObject(rootJson);
            boolean success = json.getBoolean("success");
            if (success) {
                MyApplication.getInstance().setIsPersonModify(0);
                JSONArray dataArray = json.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject eachObj = (JSONObject) dataArray.get(i);
                    AccountParseJson.parseUserJson(getActivity(), userInfo, eachObj);
                    // Re-read from the application so the null check sees the current login info.
                    userInfo = MyApplication.getInstance().getLoginUserInfo();
                    if (userInfo != null) {
                        Intent mIntent = new Intent(ACTION_NAME);
                        getActivity().sendBroadcast(mIntent);
                    }
                }
            }

            if (!success) {
                int errCode = json.getInt("errorCode");
                if (errCode == 400) {
                    ToastUtils.ShowTextToastShort(getActivity(), "userId 为空的情况下");
                } else if (errCode == 404) {
                    ToastUtils.ShowTextToastShort(getActivity(), "更新用户信息失败");
                } else if (errCode == 805) {
                    ToastUtils.ShowTextToastShort(getActivity(), "若验证码不相等");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.ShowTextToastShort(getActivity(), "json parse failed");
        }
    }

    /**
     * Handles the avatar upload reply. On success the returned URL goes into the temp user info,
     * and the full profile is then sent as request 1006. A null reply is ignored without a
     * message.
     */
    public void parseAvatarJson(String rootJson) {
        userInfo = MyApplication.getInstance().getLoginUserInfo();
        UserInfo tempU = MyApplication.getInstance().getTempUserInfo();
        if (rootJson != null) {
            JSONObject json;
            try {
                json = new JSONObject(rootJson);
                boolean success = json.getBoolean("success");
                if (success) {
                    String url = "";
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject eachObj = (JSONObject) array.get(i);
                        // If several objects are returned, the last URL wins; an empty array
                        // leaves the URL as "".
                        url = eachObj.getString("url");
                    }
                    tempU.setLogoUrl(url);
                    UserInfo userInfo = switchUserinfo();
                    String str = GsonParseJsonUtils.getJsonStringByEntity(userInfo);
                    accountApi.modifyUserInfo(str, userInfo.getCaptcha(), this, 1006);
                }
                if (!success) {
                    int errCode = json.getInt("errorCode");
                    if (errCode == 400) {
                        ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "用户名为空");
                    } else if (errCode == 801) {
                        ToastUtils.ShowTextToastShort(MyApplication.getInstance(),
                                "email/phone 已经在系统中注册过");
                    } else if (errCode == 417) {
                        ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "生成userId错误");
                    } else if (errCode == 500) {
                        ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "创建UserInfo错误");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.ShowTextToastShort(getActivity(), "json parse failed");
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the fragment, the
     * main thread, so parsing and toasts run there. The message data must carry "userimgjson".
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String json = bundle.getString("userimgjson");
            parseAvatarJson(json);
        }
    };
    

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        myIntentFilter.addAction(Constants.UPDATE_USER_LAST_SPORT_DATE);
        // Listens for the profile-update broadcast and the last-sport-date update.
        getActivity().registerReceiver(ModifyReceiver, myIntentFilter);
    }

    private BroadcastReceiver ModifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_NAME.equals(action)) {
                // Assumes a login user exists. Here the gender defaults are set directly, without
                // the rounding options used in bindValue.
                userInfo = MyApplication.getInstance().getLoginUserInfo();
                tv_name.setText(userInfo.getNickName());
                tv_signature.setText(userInfo.getSignature());
                if (!"".equals(userInfo.getLogoUrl())) {
                    imageLoader.displayImage(userInfo.getLogoUrl(), iv_avator, options);
                } else {
                    final String gender = userInfo.getGender();
                    if ("0".equals(gender)) {
                        iv_avator.setImageResource(R.drawable.default_male);
                    }
                    if ("1".equals(gender)) {
                        iv_avator.setImageResource(R.drawable.default_female);
                    }
                }
            }else if(Constants.UPDATE_USER_LAST_SPORT_DATE.equalsIgnoreCase(action)){
                getLastSportDate();
            }
        }
    };
    
    //消息接收机制
    public void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.show_message");
        
        filter.addAction("com.action.chat.count");
   
        filter.addAction("com.action.modify_userinfo");
        
        getActivity().registerReceiver(MessageReceiver, filter);
    }

    public BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // New circle messages and chat counts both refresh the badge; a profile change rebinds
            // the header.
            if("com.action.show_message".equals(action) || "com.action.chat.count".equals(action)){
                setIconShow();
            }else if("com.action.modify_userinfo".equals(action)){
                bindValue();
            }
        }
    };
    
    private void setIconShow(){
        // The badge shows untreated circle messages plus unread chat messages; for example, 2 and
        // 3 show "5".
        int count = MessageDataHelper.getUntreatedCount() + EMChatHelper.getUnreadCount();
        setIconShow(count);
    }
    private void setIconShow(int count){
        // Zero hides the badge rather than showing "0".
        if(count > 0){
            message_count_icon.setVisibility(View.VISIBLE);
            message_count_icon.setText(count + "");
        }else{
            message_count_icon.setVisibility(View.GONE);
        }
    }
    
}
