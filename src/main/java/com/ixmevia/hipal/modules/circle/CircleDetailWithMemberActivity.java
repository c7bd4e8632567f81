/*
 * Shows one circle passed in through the "cirenty" intent extra and lets the user open its member
 * list, ranking and edit screens, flip a share switch, invite others through a share sheet, and
 * join or leave the circle. onCreate must read the entity first, then set up the image loader,
 * views, listeners and initial text in that order. Join and exit requests go through CircleAPI
 * with an integer flag, and the JSON reply comes back in resultBack, which dispatches on that
 * flag. A successful join or exit then requests the group info, and that reply rewrites the
 * entity, refreshes the views and broadcasts "com.circle.dynamic". The share flag, exit flag and
 * entity go back to the caller through mySetResult.
 */
package com.ixmevia.hipal.modules.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.adapter.DynamicAdapter;
import com.ixmevia.hipal.modules.organize.OrganizeBroadcast;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 号团详情界面
 */
public class CircleDetailWithMemberActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_left;
    private TextView tv_title;
    private RelativeLayout circle_level_bg;
    private TextView tv_circle_level;
    private RelativeLayout layout_avatar;
    private ImageView iv_avatar;
    private ImageView iv_arrow;
    private Button btn_finish_invite;
    private TextView tv_circle_name;
    private TextView tv_pro;
    private RelativeLayout layout_place;
    private TextView tv_place;
    private RelativeLayout circle_owner;
    private TextView tv_circle_owner;
    private LinearLayout layout_peopleno;
    private TextView tv_peopleno;
    private RelativeLayout layout_circle_kilometre;
    private TextView tv_kilometre;
    private RelativeLayout layout_paiming;
    private TextView tv_paiming;
    private ImageView tv_share_circle;
    private LinearLayout layout_exit_circle;
    private Button btn_exit_circle;

    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private ImageLoader imageLoader;

    /**
     * Becomes true only after the server confirms an exit, and mySetResult passes it back in the
     * "isExitCircle" extra.
     */
    private boolean isExitCircle = false;
    /**
     * Mirrors the share switch: initView seeds it from the entity, each tap flips it, and
     * mySetResult returns it in the "isShareSportRecord" extra.
     */
    private boolean isShareSportRecord = true;

    /**
     * Holds the ranking text after the "?" placeholder in the string resource has been replaced
     * with the user's rank.
     */
    private String circle_ranking_me = "";

    /**
     * Read by the views and overwritten field by field when a group-info reply arrives, so the
     * result intent carries the refreshed values.
     */
    CircleEntity circleEntity = null;

    CircleAPI circleApi;

    /**
     * Filled from the logged-in user when the join/exit button is tapped; the callbacks reuse it
     * to request group info.
     */
    String uid = "";
    /**
     * Records the last membership action: "add_circle_tag" makes the button join and, after a join
     * reply, tells the group-info handler to show the member state; "exit_circle_tag" makes the
     * button leave and later flips the view back to the join state.
     */
    private String btnTag = "add_circle_tag";

    public Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {

        };
    };

    /**
     * getIntentValue runs first because initView and initData read circleEntity, and initImageUtil
     * must come before initData, which loads the logo with imageLoader and options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_detail);
        getIntentValue();
        initImageUtil();
        initView();
        initListener();
        initData();
    }

    public void getIntentValue(){
        // Yields null when the extra is missing; later steps check for null only in some places.
        circleEntity = (CircleEntity) getIntent().getSerializableExtra("cirenty");
    }

    private void initImageUtil() {
        // 初始化图片加载器
        imageLoader = ImageLoader.getInstance(); 
        // The default avatar appears while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and stretched to the view size.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720).showImageForEmptyUri(R.drawable.default_male720).showImageOnFail(R.drawable.default_male720)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new FadeInBitmapDisplayer(100))// 图片加载好后渐入的动画时间
                .displayer(new RoundedBitmapDisplayer(10)) // 设置为圆角，弧度为多少
                .build();// 构建完成
    }

    @Override
    public void initView() {
        super.initView();

        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        circle_level_bg = (RelativeLayout) findViewById(R.id.circle_level_bg);
        tv_circle_level = (TextView) findViewById(R.id.tv_circle_level);
        layout_avatar = (RelativeLayout) findViewById(R.id.layout_avatar);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        btn_finish_invite = (Button) findViewById(R.id.btn_finish_invite);
        tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
        tv_pro = (TextView) findViewById(R.id.tv_pro);
        layout_place= (RelativeLayout) findViewById(R.id.layout_place);
        tv_place = (TextView) findViewById(R.id.tv_place);
        circle_owner = (RelativeLayout) findViewById(R.id.circle_owner);
        tv_circle_owner = (TextView) findViewById(R.id.tv_circle_owner);
        layout_peopleno = (LinearLayout) findViewById(R.id.layout_peopleno);
        tv_peopleno = (TextView) findViewById(R.id.tv_peopleno);
        layout_circle_kilometre = (RelativeLayout) findViewById(R.id.layout_circle_kilometre);
        tv_kilometre = (TextView) findViewById(R.id.tv_kilometre);
        layout_paiming = (RelativeLayout) findViewById(R.id.layout_paiming);
        tv_paiming = (TextView) findViewById(R.id.tv_paiming);
        tv_share_circle = (ImageView) findViewById(R.id.tv_share_circle);

        // The switch icon and the flag are both set from the entity so the first tap flips them
        // together.
        if(circleEntity != null){
            if(circleEntity.isShareSportRecord()){
                isShareSportRecord = true;
                tv_share_circle.setImageResource(R.drawable.public_setting_open_btn);
            }else{
                isShareSportRecord = false;
                tv_share_circle.setImageResource(R.drawable.public_setting_close_btn);
            }

            // Maps the member cap to a level label, e.g. 600 shows cricle_level_3; any other cap
            // leaves the layout's default text.
            switch (circleEntity.getMaxMembers()) {
                case 150:
                    tv_circle_level.setText(R.string.cricle_level_1);
                    break;
                case 300:
                    tv_circle_level.setText(R.string.cricle_level_2);
                    break;
                case 600:
                    tv_circle_level.setText(R.string.cricle_level_3);
                    break;
                case 1500:
                    tv_circle_level.setText(R.string.cricle_level_4);
                    break;
                case 3000:
                    tv_circle_level.setText(R.string.cricle_level_5);
                    break;
                default:
                    break;
            }
        }


        layout_exit_circle = (LinearLayout) findViewById(R.id.layout_exit_circle);
        btn_exit_circle = (Button) findViewById(R.id.btn_exit_circle);

        // Reads the name without a null check, so this line needs the entity to be present.
        tv_title.setText(circleEntity.getName());

        // Starts in the leave state, so the first tap on the button asks to leave unless a join
        // has already set the tag back.
        btnTag = "exit_circle_tag";//默认正常现实退出号团，加入号团按钮

        // Created here, so the button handlers and callbacks rely on initView having run.
        circleApi = new CircleAPI();
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_left.setOnClickListener(this);
        layout_avatar.setOnClickListener(this);
        layout_peopleno.setOnClickListener(this);
        tv_peopleno.setOnClickListener(this);
        layout_circle_kilometre.setOnClickListener(this);
        layout_paiming.setOnClickListener(this);
        tv_share_circle.setOnClickListener(this);
        btn_exit_circle.setOnClickListener(this);
        btn_finish_invite.setOnClickListener(this);
        circle_level_bg.setOnClickListener(this);
    }

    public void initData(){
        // Loaded fresh from resources so the "?" placeholder is still present for the replace
        // below.
        circle_ranking_me = getResources().getString(R.string.circle_ranking_me);
        if(circleEntity != null){

            // An empty logo path skips loading and keeps the image already in the view.
            if(!"".equals(circleEntity.getLogoPath())){
                imageLoader.displayImage(circleEntity.getLogoPath(), iv_avatar, options);
            }

            tv_circle_name.setText(circleEntity.getName());//号团名称
            tv_pro.setText(circleEntity.getDescription());//号团说明
            tv_place.setText(circleEntity.getBase());//所在地
            tv_circle_owner.setText(circleEntity.getGroupSystemName());//所属部落
            tv_peopleno.setText(circleEntity.getTotalMembers() + "人");//号团人数
            // Mileage is divided by 1000 as a double before formatting, e.g. 12345 becomes 12.345
            // before Constants.df2 formats it and "km" is appended.
            tv_kilometre.setText(Constants.df2.format((double)circleEntity.getTotalMileage()/1000.0) + "km");//总公里数
            // String.replace swaps every "?" in the template, e.g. a rank of 7 puts "7" in each
            // placeholder.
            circle_ranking_me = circle_ranking_me.replace("?", circleEntity.getUserFromGroupTop() + "");
            tv_paiming.setText(circle_ranking_me);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The result is set before finish so the caller receives the share and exit flags and
            // the entity.
            case R.id.btn_left:
                mySetResult();
                finish();
                break;
            // Opens the edit screen with the current entity and "sure_update" set to false.
            case R.id.circle_level_bg://编辑号团界面
                if(circleEntity != null){
                    Intent circleUpdate = new Intent(this,CircleUpdateActivity.class);
                    circleUpdate.putExtra("circle_entity",circleEntity);
                    circleUpdate.putExtra("sure_update",false);
                    startActivity(circleUpdate);
                }
                break;
            // The row and its count text both open the member list for this group, with
            // "intentFlag" set to "member".
            case R.id.layout_peopleno: //号团成员列表
            case R.id.tv_peopleno:
                    Intent listIntent = new Intent(this,
                            CircleMemberActivity.class);
                    listIntent.putExtra("groupId",circleEntity.getGroupId());
                    listIntent.putExtra("intentFlag","member");
                    startActivity(listIntent);
                break;
            case R.id.layout_paiming: //号团排名列表
                    Intent rankIntent = new Intent(this, CircleRankActivity.class);
                    rankIntent.putExtra("groupId",circleEntity.getGroupId());
                    startActivity(rankIntent);
                break;
            // Only the icon and the local flag change here; the new value leaves this screen
            // solely through mySetResult.
            case R.id.tv_share_circle:
                if(isShareSportRecord){
                    //关闭动态
                    tv_share_circle.setImageResource(R.drawable.public_setting_close_btn);
                }else{
                    tv_share_circle.setImageResource(R.drawable.public_setting_open_btn);
                }
                // Equivalent to negating the flag, so true becomes false and false becomes true.
                isShareSportRecord = !isShareSportRecord ? true : false;
                break;
            // Both the finish-invite button and the invite row open the same share sheet.
            case R.id.btn_finish_invite://分享号团
            case R.id.layout_invist_people: // 邀请成员
                // 邀请加入
                invistPeople();
                break;
            case R.id.btn_exit_circle:
                // The user id is read at tap time and kept in the field, because the later
                // callbacks use it to ask for group info.
                uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
                // With an empty uid neither branch runs and the tap does nothing; otherwise btnTag
                // chooses between joining right away and asking for confirmation before leaving.
                if(!"".equals(uid) && "add_circle_tag".equals(btnTag)){
                    circleApi.addCircleMember(uid, circleEntity.getGroupId(), this, 1233533);
                }else if(!"".equals(uid) && "exit_circle_tag".equals(btnTag)){
                    // The negative button has no listener, so cancelling just closes the dialog
                    // without a request.
                    AlertDialog.Builder alertDialog = getAlertDialog(getResources().getString(R.string.window_title), "确定要退出号团吗", getResources().getString(R.string.common_title_cancel),
                            getResources().getString(R.string.common_title_confirm),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    //退出号团
                                    circleApi.ExitGroup(uid, circleEntity.getGroupId(), CircleDetailWithMemberActivity.this, 12333343);
                                    // Called as soon as the user confirms, before the server has
                                    // replied to the exit request.
                                    CircleDynamicActivity2.setGroupUser(false);
                                }
                            });
                    alertDialog.create().show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        mySetResult();
        super.onBackPressed();
    }

    /**
     * Packs the share flag, exit flag and entity under result code 1; it is called from the back
     * button, the hardware back key and a successful exit.
     */
    private void mySetResult(){
        Intent myIntent = new Intent();
        myIntent.putExtra("isShareSportRecord", isShareSportRecord);
        myIntent.putExtra("ResultType", "CircleDynamic");
        myIntent.putExtra("isExitCircle", isExitCircle);
        myIntent.putExtra("circleEntity", circleEntity);
        setResult(1, myIntent);
    }

    /**
     * 邀请好友加入
     */
    public void invistPeople() {
        // Builds the invite share sheet from the circle's name, logo and group id, with
        // OneKeyShareCallback and ShareContentCustomizeDemo handling the outcome and per-platform
        // content.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("请加入我的号团 -" + circleEntity.getName());
        oks.setTitleUrl("www.share.example");

        String shareContent = "简单三步\n1.下载App\n2.搜索号团\n3.加入团队";
        oks.setText(shareContent);
        oks.setImageUrl(circleEntity.getLogoPath());

        // The link is the configured base URL plus the share page path and the group id, e.g.
        // group "g1" gives base + "/HipalSharePage/shareGroup.html?groupId=g1".
        oks.setUrl(AppConfig.getDefaultShareUrl()+"/HipalSharePage/shareGroup.html?groupId="+circleEntity.getGroupId());
        // The avatar view is handed over as the view to share, next to the logo URL set above.
        oks.setViewToShare(iv_avatar);

        oks.setComment(getString(R.string.app_name));
        oks.setSite("site");
        oks.setSiteUrl("http://www.share.example/mobile");
        oks.setLatitude(23.122620f);
        oks.setLongitude(113.372340f);
        oks.setSilent(false);
        oks.setCallback(new OneKeyShareCallback());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // Shows the platform chooser; the share itself runs after the user picks a target.
        oks.show(this); // 直接调用

    }

    @Override
    public void resultBack(Object... param) {
        // param[0] is the request flag passed to CircleAPI and param[1] is the response body,
        // which each case expects to be a String.
        int flag = (Integer)param[0];
        switch (flag) {
            case 1233533://加入号团
                // Replies with a null or non-String body are ignored without a message.
                if(param.length > 0 && param[1] != null && param[1] instanceof String){
                    String datas = param[1].toString();
                    try{
                        JSONObject json = new JSONObject(datas);
                        boolean success = json.getBoolean("success");
                        // optInt gives 0 when "errorCode" is absent, so a reply that failed
                        // without a code matches none of the branches below and shows nothing.
                        int errCode = json.optInt("errorCode");
                        // 错误码851也按加入成功处理
                        if (success || errCode == 851) {
                            // Each entry's groupId is copied into the entity, so with several
                            // entries the last one wins; a missing key throws and ends in the
                            // parse-failed toast.
                            JSONArray dataArray = json.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject eachObj = (JSONObject) dataArray.get(i);
                                //groupId,createTime,status,lastUpdateTime,userId,accessControlType
                                String groupId = eachObj.getString("groupId");
                                eachObj.getString("createTime");
                                eachObj.getString("status");
                                eachObj.getString("lastUpdateTime");
                                eachObj.getString("userId");
                                eachObj.getString("accessControlType");

                                circleEntity.setGroupId(groupId);
                            }
                            ToastUtils.ShowTextToastShort(this, "加入号团成功");
                            // This flag is set once the server accepts the join.
                            DynamicAdapter.setGroupUser(true);
                            // Marks the join so the group-info reply below switches the button to
                            // "退出号团" and broadcasts "add_circle".
                            btnTag = "add_circle_tag";

                            // The refresh runs only with a known user and a non-empty group id
                            // taken from the reply.
                            if(!"".equals(uid) && !"".equals(circleEntity.getGroupId())){
                                circleApi.getGroupInfo(uid,circleEntity.getGroupId(), this, 123343);
                            }
                        }else{
                            // Error codes other than 400, 811 and 500 fail without any message.
                            if(errCode == 400){
                                ToastUtils.ShowTextToastShort(this, "参数异常");
                            }else if(errCode == 811){
                                ToastUtils.ShowTextToastShort(this, "此用户无权限(表示用户被拉黑,或已在号团中)");
                            }else if(errCode == 500){
                                ToastUtils.ShowTextToastShort(this, "服务器处理异常");
                            }
                        }
                    }catch (JSONException e) {
                        // Any missing field or bad JSON lands here, so a half-read reply may
                        // already have changed the entity's group id before the toast.
                        e.printStackTrace();
                        ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
                    }
                }
                break;
            case 12333343: //退出号团
                if(param.length > 0 && param[1] != null && param[1] instanceof String){
                    String datas = param[1].toString();
                    try{
                        JSONObject json = new JSONObject(datas);
                        // getBoolean throws when "success" is absent, which also ends in the
                        // parse-failed toast.
                        if(json.getBoolean("success")){
                            JSONArray dataArray = json.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject eachObj = (JSONObject) dataArray.get(i);
                                //groupId,createTime,status,lastUpdateTime,userId,accessControlType
                                String groupId = eachObj.getString("groupId");
                                eachObj.getString("createTime");
                                eachObj.getString("status");
                                eachObj.getString("lastUpdateTime");
                                eachObj.getString("userId");
                                eachObj.getString("accessControlType");

                                circleEntity.setGroupId(groupId);
                            }
                            ToastUtils.ShowTextToastShort(this, "退出号团成功");

                            // Sets the leave state, which the group-info handler treats as the cue
                            // to show the join button.
                            btnTag = "exit_circle_tag";

                            if(!"".equals(uid) && !"".equals(circleEntity.getGroupId())){
                                circleApi.getGroupInfo(uid,circleEntity.getGroupId(), this, 123343);
                            }

                            // Set before mySetResult so the result intent reports the exit.
                            isExitCircle = true;
                            if(circleEntity != null) {
                                // Announces the exit with the group id taken from the reply.
                                OrganizeBroadcast.exitCircle(CircleDetailWithMemberActivity.this, circleEntity.getGroupId());
                            }
                            // The screen closes right after the group-info request is sent, so
                            // that reply may arrive after finish.
                            mySetResult();
                            finish();
                        }else{
                            // Unlike the join case, getInt throws when "errorCode" is missing,
                            // which leads to the parse-failed toast.
                            int errCode = json.getInt("errorCode");
                            if(errCode == 400){
                                ToastUtils.ShowTextToastShort(this, "参数异常");
                            }else if(errCode == 500){
                                ToastUtils.ShowTextToastShort(this, "服务器处理异常");
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
                    }
                }
                break;
            case 123343: //获取号团信息
                if(param.length >0 && param[1] != null && param[1] instanceof String){
                    String datas = param[1].toString();
                    try{
                        JSONObject json = new JSONObject(datas);
                        if(json.getBoolean("success")){
                            // Each entry is read in full; getString throws on any missing key, so
                            // every listed field must be present even when its value is not used.
                            JSONArray dataArray = json.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject eachObj = (JSONObject) dataArray.get(i);
                                eachObj.getString("createTime");
                                eachObj.getString("remark");
                                eachObj.getString("lastUpdateTime");
                                eachObj.getString("lng");
                                eachObj.getString("groupSystemId");
                                eachObj.getString("type");
                                eachObj.getString("city");
                                eachObj.getString("id");
                                eachObj.getString("slogan");
                                eachObj.getString("parentId");
                                // optInt fills in 0 for an absent rank, member count or mileage,
                                // while the getString and getBoolean fields must be present.
                                int userFromGroupTop = eachObj.optInt("userFromGroupTop");
                                eachObj.getString("maxMembers");
                                String description = eachObj.getString("description");
                                String name = eachObj.getString("name");
                                int totalMembers = eachObj.optInt("totalMembers");
                                String logoPath = eachObj.getString("logoPath");
                                int totalMileage = eachObj.optInt("totalMileage");
                                eachObj.getString("lat");
                                String userFromGroupRole = eachObj.getString("userFromGroupRole");
                                boolean groupUser = eachObj.getBoolean("groupUser");
                                String groupId = eachObj.getString("groupId");
                                eachObj.getString("relativeDistance");
                                String base = eachObj.getString("base");
                                String groupSystemName = eachObj.getString("groupSystemName");
                                eachObj.getString("activityType");

                                // This local circleEntity refers to the field's entity, so the
                                // refresh updates both the views and the entity that
                                // mySetResult sends back.
                                CircleEntity circleEntity = this.circleEntity;

                                // The setters run for each entry, so with several entries the
                                // entity keeps the last entry's values.
                                circleEntity.setGroupId(groupId);
                                circleEntity.setLogoPath(logoPath);
                                circleEntity.setName(name);
                                circleEntity.setDescription(description);
                                circleEntity.setBase(base);
                                circleEntity.setGroupSystemName(groupSystemName);
                                circleEntity.setTotalMembers(totalMembers);
                                circleEntity.setTotalMileage(totalMileage);
                                circleEntity.setGroupUser(groupUser);

                                circleEntity.setUserFromGroupTop(userFromGroupTop);
                                circleEntity.setUserFromGroupRole(userFromGroupRole);

                                //刷新UI
                                if(circleEntity != null){
                                    if(!"".equals(circleEntity.getLogoPath())){
                                        imageLoader.displayImage(circleEntity.getLogoPath(), iv_avatar, options);
                                    }
                                    tv_circle_name.setText(circleEntity.getName());//号团名称
                                    tv_pro.setText(circleEntity.getDescription());//号团说明
                                    tv_place.setText(circleEntity.getBase());//所在地
                                    tv_circle_owner.setText(circleEntity.getGroupSystemName());//所属部落
                                    tv_peopleno.setText(circleEntity.getTotalMembers() + "人");//号团人数
                                    tv_kilometre.setText(Constants.df2.format((double)circleEntity.getTotalMileage()/1000.0) + "km");//总公里数
                                    // Default text, replaced just below when the reply follows a
                                    // join.
                                    tv_paiming.setText("查看号团排名");
                                    // A join tag here means this reply came after a join, so the
                                    // screen switches to the member state and the tag flips to the
                                    // leave state.
                                    if("add_circle_tag".equals(btnTag)){
                                        // Uses a fresh copy of the template because
                                        // circle_ranking_me has already had its "?" replaced in
                                        // initData.
                                        circle_ranking_me = getResources().getString(R.string.circle_ranking_me).replace("?", circleEntity.getUserFromGroupTop() + "");
                                        tv_paiming.setText(circle_ranking_me);//查看号团排名
                                        btn_exit_circle.setText("退出号团");
                                        btn_exit_circle.setBackgroundResource(R.drawable.circle_detail_btn);
                                        btnTag = "exit_circle_tag";

                                        //发送广播消息
                                        Intent intent =  new Intent("com.circle.dynamic");
                                        intent.putExtra("circle_tag", "add_circle");
                                        intent.putExtra("memberNum", totalMembers + "");
                                        intent.putExtra("paimingStr", tv_paiming.getText().toString().trim());
                                        sendBroadcast(intent);


                                    }else{
                                        // Reached after an exit or any refresh without a pending
                                        // join; it shows the join button and sets btnTag so the
                                        // next tap joins.
                                        tv_paiming.setText("查看号团排名");//查看号团排名
                                        btn_exit_circle.setText("加入");
                                        btn_exit_circle.setBackgroundResource(R.drawable.circle_join);
                                        btnTag = "add_circle_tag";
                                        //发送广播消息
                                        Intent intent = new Intent("com.circle.dynamic");
                                        intent.putExtra("circle_tag", "exit_circle");
                                        intent.putExtra("memberNum", totalMembers + "");
                                        intent.putExtra("paimingStr", tv_paiming.getText().toString().trim());
                                        sendBroadcast(intent);
                                    }
                                }
                            }
                        }else{
                            // Codes other than 400, 809 and 500 fail silently; a missing
                            // "errorCode" throws into the parse-failed toast.
                            int errCode = json.getInt("errorCode");
                            if(errCode == 400){
                                ToastUtils.ShowTextToastShort(this, "groupId为空");
                            }else if(errCode == 809){
                                ToastUtils.ShowTextToastShort(this, "通过groupId找不到相应的Group");
                            }else if(errCode == 500){
                                ToastUtils.ShowTextToastShort(this, "创建Group错误");
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the builder unshown so the caller decides when to create and show it; only the
     * positive button runs a listener.
     */
    private AlertDialog.Builder getAlertDialog(String title, String meg, String negText,
                                               String posText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(title).setMessage(meg);
        ab.setNegativeButton(negText, null);
        ab.setPositiveButton(posText, listener);
        return ab;
    }
}
