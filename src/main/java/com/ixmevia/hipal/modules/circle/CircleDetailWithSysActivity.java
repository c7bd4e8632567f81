/*
 * Shows one circle's details and lets the user edit them, starting from the CircleEntity in the
 * launching intent and the logged-in user id. onCreate runs its steps in a fixed order: the entity
 * and uid are read first, then views are bound and seeded, listeners attached, and finally the
 * data is filled and an auto-upgrade check may be sent. Edits either open other screens, whose
 * answers come back through onActivityResult, or send CircleAPI requests, whose JSON replies come
 * back through resultBack keyed by the integer passed with each request. The string btnTag carries
 * the join, exit, dissolve and kick state between the bottom button, the kick broadcast receiver
 * and the group-info reply. On leaving, forBack packs the entity and the toggle states into the
 * activity result.
 */
package com.ixmevia.hipal.modules.circle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.organize.OrganizeBroadcast;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.SDCardUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @功能 号团信息界面
 * 
 */
public class CircleDetailWithSysActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The view fields below are bound once in initView and must be set before initListener,
	 * initData, the receiver or any reply handler touches them.
	 */
	private Button btn_left;
	private TextView tv_title;
	private RelativeLayout layout_avatar;
	private RelativeLayout layout_place;
	private RelativeLayout circle_level_bg;
	private ImageView circle_level_ico;
	private RelativeLayout circle_owner;
	private Button btn_finish_invite;
	private TextView tv_circle_level;
	private RelativeLayout layout_circle_kilometre;
	private RelativeLayout layout_paiming;
	private RelativeLayout layout_modify_quest;
	private ImageView iv_share_circle;
	private ImageView iv_is_audit;
	private LinearLayout layout_exit_and_finish_circle;
	private Button btn_finish_circle;
	private ImageView iv_is_search;
	
	private ImageView iv_arrow;
	
	private LinearLayout layout_peopleno;
	private ImageView iv_avatar;
	/**
	 * Shown just before the auto-upgrade request in initData and dismissed first thing in its
	 * reply (flag 34), whatever that reply holds.
	 */
	private WaitingProgressDialog waiting;
	public static final int GET_NUMBER_PICKER = 333;
	private TextView tv_circle_name;
	private TextView tv_pro;
	private TextView tv_place;
	private TextView tv_circle_owner;
	private TextView tv_peopleno;
	private TextView tv_kilometre;
	private TextView tv_paiming;
	
	/**
	 * Target file of the crop step: it is created when the gallery result arrives and read back
	 * when the crop result arrives, so a crop result is only usable after a gallery pick in the
	 * same activity instance.
	 */
	private File tempFile ;
	private boolean isExitCircle = false;//是否已退出或解散号团
	/**
	 * Ranking template loaded in initData; every "?" in it is replaced by the user's rank before
	 * display.
	 */
	private String circle_ranking_me = "";
	/**
	 * 是否分享运动记录(true为分享，false为不分享)
	 */
	private boolean isShareSportRecord = true;
	/**
	 * Per-user preferences file; the modify-info reply (flag 143444) stores the circle's current
	 * type under the key "type".
	 */
	private SharedPreferences sp;
	
	private static final int PHOTO_REQUEST_GALLERY = 2;//相册
	private static final int PHOTO_REQUEST_CUT = 3;//结果
	private Bitmap  bitmap;
	/**
	 * Shared, mutable copy of the circle: every toggle edits it in place and sends it whole as
	 * JSON, replies copy server fields into it, and forBack returns it. The question editor's
	 * result (450) replaces it outright.
	 */
	CircleEntity circleEntity = null;
	/**
	 * 当前登录用户ID
	 */
	String uid= "";
	/**
	 * Decides what the bottom button does: "finish_circle_tag" dissolves, "exit_circle_tag"
	 * leaves, "add_circle_tag" joins, and "kick_circle_tag" marks a refresh caused by a kick
	 * broadcast. After a join or exit reply, it briefly holds the action just done, and the
	 * group-info reply then flips it to the next one.
	 */
	private String btnTag = "finish_circle_tag";
	/**
	 * The action the button held before a kick refresh, restored when its group-info reply arrives.
	 */
	private String kickPrevTag = "finish_circle_tag";
	private String isChange = "unchange";
	private CircleAPI circleApi;
	/**
	 * Set true when the auto-upgrade reply says an upgrade is possible or when the level row is
	 * tapped; cleared when the reply says no or when onNewIntent sees a new member limit.
	 */
	private boolean cricleUpgrade = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail_with_sys);
		// The file name ends with the user id, so each user keeps separate preferences.
		sp = getSharedPreferences("share_sport"+Constants.uid, Context.MODE_PRIVATE);
		waiting = new WaitingProgressDialog(this);
		// Must run before the init steps, because initView, initData and the listeners all read
		// circleEntity and uid.
		getIntentValue(); 
		// The receiver runs on the main thread, so it cannot fire before onCreate returns and the
		// views below are bound; it is removed again in onDestroy.
		registerReceiver();//注册广播接受被踢出圈子的消息
		initImageUtil();
		initView();
		initListener();
		// Runs last because it needs imageLoader from initImageUtil and circleApi, which initView
		// creates at its end.
		initData();
	}
	
	/**
	 * 广播接受有人被踢出事件
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The kick broadcast carries the new member count as a string extra, "peopleNo".
			String action = intent.getAction();
			String peopleNo = intent.getStringExtra("peopleNo");
			if("com.action.kick".equals(action)){//有人被踢出该圈子处理
				tv_peopleno.setText(peopleNo+"人");
				// Refreshes only when both the user id and the group id are non-empty, since both
				// go into the group-info request.
				if(!"".equals(uid) && !"".equals(circleEntity.getGroupId())){
					// Only an exit or dissolve action is parked in kickPrevTag; if the button is
					// in join state, it stays so and the reply takes the join branch instead of
					// the kick branch.
					if("exit_circle_tag".equals(btnTag) || "finish_circle_tag".equals(btnTag)){
						kickPrevTag = btnTag;
						btnTag = "kick_circle_tag";
					}
					// The reply arrives in resultBack under flag 123343, where the kick branch
					// restores the parked action.
					circleApi.getGroupInfo(uid, circleEntity.getGroupId(), CircleDetailWithSysActivity.this, 123343);
				}
			}
			
		}
	};
	
	/**
	 * 获取传递过来的值
	 */
	public void getIntentValue(){
		// The entity comes serialized under the extra "cirenty", the same key this screen uses
		// when passing the entity on to its editors.
		circleEntity = (CircleEntity) getIntent().getSerializableExtra("cirenty");
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
	}
	
	@Override
	public void initView() {
		super.initView();
		circle_level_bg = (RelativeLayout) findViewById(R.id.circle_level_bg);
		tv_circle_level = (TextView) findViewById(R.id.tv_circle_level);
		circle_level_ico = (ImageView) findViewById(R.id.circle_level_ico);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_avatar = (RelativeLayout) findViewById(R.id.layout_avatar);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		iv_is_audit = (ImageView) findViewById(R.id.iv_is_audit);
		tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		layout_place = (RelativeLayout) findViewById(R.id.layout_place);
		tv_place = (TextView) findViewById(R.id.tv_place);
		circle_owner = (RelativeLayout) findViewById(R.id.circle_owner);
		tv_circle_owner = (TextView) findViewById(R.id.tv_circle_owner);
		layout_peopleno = (LinearLayout) findViewById(R.id.layout_peopleno);
		tv_peopleno = (TextView) findViewById(R.id.tv_peopleno);
		btn_finish_invite = (Button) findViewById(R.id.btn_finish_invite);
		layout_circle_kilometre = (RelativeLayout) findViewById(R.id.layout_circle_kilometre);
		tv_kilometre = (TextView) findViewById(R.id.tv_kilometre);
		layout_paiming = (RelativeLayout) findViewById(R.id.layout_paiming);
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		iv_share_circle = (ImageView) findViewById(R.id.iv_share_circle);
		iv_is_search = (ImageView) findViewById(R.id.iv_is_search);
		layout_modify_quest = (RelativeLayout) findViewById(R.id.layout_modify_quest);
		// Seeds the three toggles from the entity. The search toggle's tag "1" means private
		// (closed icon) and "0" means public (open icon); the click handler reads this tag, not
		// the entity, to choose the next state.
		if(circleEntity!=null){
			if("PRIVATE".equals(circleEntity.getType())){
				iv_is_search.setTag("1");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_close_btn);
			}else if("PUBLIC".equals(circleEntity.getType())){
				iv_is_search.setTag("0");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);
			}
			if(circleEntity.getIsAudit()==0){//是否需要审核
				iv_is_audit.setBackgroundResource(R.drawable.public_setting_close_btn);
			}else{
				iv_is_audit.setBackgroundResource(R.drawable.public_setting_open_btn);
			}
			// The share flag is only held locally; it is never sent to the server here and leaves
			// through forBack.
			if(circleEntity.isShareSportRecord()){
				isShareSportRecord = true;
				iv_share_circle.setImageResource(R.drawable.public_setting_open_btn);
			}else{
				isShareSportRecord = false;
				iv_share_circle.setImageResource(R.drawable.public_setting_close_btn);
			}
			// Maps the member limit to a level label: 150, 300, 600, 1500 and 3000 give levels 1
			// to 5; for example, 600 shows level 3. Any other value leaves the layout's text as it
			// is.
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
		layout_exit_and_finish_circle = (LinearLayout) findViewById(R.id.layout_exit_and_finish_circle);
		btn_finish_circle = (Button) findViewById(R.id.btn_finish_circle);
		// Reset to dissolve first, so if the role is neither SYSTEM nor ADMIN the button keeps
		// dissolve behaviour with the layout's own text.
		btnTag = "finish_circle_tag";
		setBtnTag();
		tv_title.setText(circleEntity.getName());
		// Created here, at the end of initView, so initData, which runs next, can send the
		// auto-upgrade request.
		circleApi=new CircleAPI();
	}
	
	/**
	 * 设置btn_tag（根据当前用户身份来指定按钮文字和点击后执行的操作内容[点击事件的对应处]）
	 */
	private void setBtnTag(){
		if(circleEntity!=null){
			// SYSTEM gets the dissolve action and ADMIN the exit action; the button text is set to
			// match so the label and the click handler agree.
			if("SYSTEM".equals(circleEntity.getUserFromGroupRole())){//该用户身份是系统号团,所以此时设为（解散号团）
				btnTag = "finish_circle_tag";
				btn_finish_circle.setText(R.string.public_cirlce_dissolution);
			}else if("ADMIN".equals(circleEntity.getUserFromGroupRole())){//手机用户所在该号团的身份信息
				btnTag = "exit_circle_tag";
				btn_finish_circle.setText(R.string.public_cirlce_exit);
			}
		}
	}
	
	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		layout_avatar.setOnClickListener(this);
		tv_pro.setOnClickListener(this);
		layout_place.setOnClickListener(this);
		layout_peopleno.setOnClickListener(this);
		tv_peopleno.setOnClickListener(this);
		btn_finish_invite.setOnClickListener(this);
		layout_circle_kilometre.setOnClickListener(this);
		layout_paiming.setOnClickListener(this);
		iv_share_circle.setOnClickListener(this);
		iv_is_search.setOnClickListener(this);
		layout_exit_and_finish_circle.setOnClickListener(this);
		btn_finish_circle.setOnClickListener(this);
		iv_is_audit.setOnClickListener(this);
		circle_level_bg.setOnClickListener(this);
		layout_modify_quest.setOnClickListener(this);
	}
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure images are all the same default picture; results are cached
		// in memory and on disc, so repeated refreshes of the same logo URL need not download it
		// again.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_male720)
		.showImageForEmptyUri(R.drawable.default_male720)
		.showImageOnFail(R.drawable.default_male720)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new FadeInBitmapDisplayer(100))
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
	}
	
	public void initData() {
		circle_ranking_me = getResources().getString(R.string.circle_ranking_me);
		if(circleEntity!=null){
			// An empty logo path skips loading and leaves the stub picture in the view.
			if(!"".equals(circleEntity.getLogoPath())){
				imageLoader.displayImage(circleEntity.getLogoPath(), iv_avatar, options);
			}
			tv_circle_name.setText(circleEntity.getName());
			tv_pro.setText(circleEntity.getDescription());
			tv_place.setText(circleEntity.getBase());
			tv_circle_owner.setText(circleEntity.getGroupSystemName());
			tv_peopleno.setText(circleEntity.getTotalMembers()+"人");
			// Mileage is divided by 1000.0 for kilometres: 12345 becomes 12.345 before
			// Constants.df2 formats it.
			tv_kilometre.setText(Constants.df2.format(circleEntity.getTotalMileage()/1000.0)+"km");
			// String.replace swaps every "?" in the template, so with rank 7 each "?" becomes "7".
			tv_paiming.setText(circle_ranking_me.replace("?", circleEntity.getUserFromGroupTop()+""));
			// Unlike initView, any type other than PUBLIC or PRIVATE falls back to public (tag
			// "0").
			if("PUBLIC".equals(circleEntity.getType())){
				iv_is_search.setTag("0");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);
			}else if("PRIVATE".equals(circleEntity.getType())){
				iv_is_search.setTag("1");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_close_btn);
			}else{
				iv_is_search.setTag("0");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);
			}
			//剩余名额不超过30且人均里程不低于80公里时，请求自动升级号团
			int a = circleEntity.getMaxMembers()-circleEntity.getTotalMembers();//最大人数与人数的差
			int b = circleEntity.getTotalMembers()>0 ? (circleEntity.getTotalMileage()/1000)/circleEntity.getTotalMembers() : 0;//人均里程
			if(a<=30 && b>=80){//满足要求
				if(waiting!=null && !waiting.isShowing()){
					waiting.show();
				}
				// The string "true" is passed through to the API; the reply comes back under flag
				// 34.
				circleApi.autoUpgradeCircle(uid, circleEntity.getGroupId(), "true", this, 34);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle ;
		switch (v.getId()) {
		case R.id.btn_left:
			// forBack must come before finish so the result it sets is delivered to the caller.
			forBack();
			finish();
			break;
		case R.id.layout_avatar://头像
			modifyCircleAvatar();
			break;
		case R.id.tv_pro://简介
			// The current description text and the entity go to the editor; its answer returns
			// under request code 1200 with the key "modify_gonggao".
			intent = new Intent(this,ModifyCirclefAdActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("cirenty", circleEntity);
			intent.putExtra("content", tv_pro.getText().toString().trim());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1200);
			break;
		case R.id.layout_place://城市
			 // The chosen city comes back under request code 999 with the key "choice_place".
			 Intent placeIntent = new Intent(this, InputCirclePlaceActivity.class);
			 Bundle bundle2 = new Bundle();
			 placeIntent.putExtra("place", tv_place.getText().toString().trim());
			 bundle2.putSerializable("cirenty", circleEntity);
			 placeIntent.putExtras(bundle2);
			 startActivityForResult(placeIntent, 999);
			break;
		case R.id.circle_level_bg://号团等级
			if(circleEntity!=null){
				intent = new Intent(this,CircleUpdateActivity.class);
				intent.putExtra("circle_entity", circleEntity);
				// Marks the upgrade as wanted and passes it as "sure_update"; a changed limit
				// later arrives through onNewIntent.
				cricleUpgrade = true;
				intent.putExtra("sure_update", cricleUpgrade);
				startActivity(intent);
			}
			break;
		case R.id.layout_peopleno://人数
		case R.id.tv_peopleno:
			// The member list gets the group id, the fixed flag "system" and the current member
			// count.
			intent = new Intent(CircleDetailWithSysActivity.this,CircleMemberActivity.class);
			intent.putExtra("groupId", circleEntity.getGroupId());
			intent.putExtra("intentFlag", "system");
			intent.putExtra("totalCount", circleEntity.getTotalMembers());
			startActivity(intent);
			break;
		case R.id.layout_paiming://号团排名
			intent = new Intent(this,CircleRankActivity.class);
			intent.putExtra("groupId", circleEntity.getGroupId());
			startActivity(intent);
			break;
		case R.id.btn_finish_invite://邀请
		case R.id.layout_invist_people:
			invistPeople();
			break;
		case R.id.layout_modify_quest://考题
			intent = new Intent(this,ModifyCircleQuestionActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("cirenty", circleEntity);
			intent.putExtras(bd);
			startActivityForResult(intent, 450);
			break;
		case R.id.iv_is_search://公开/私密号团
			// Flips between public and private: the icon and tag change at once, before the server
			// answers. The modify reply (143444) then resets the toggle from the type the server
			// returns.
			if("0".equals(iv_is_search.getTag())){//打开,变为关上
				iv_is_search.setTag("1");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_close_btn);
				circleEntity.setType("PRIVATE");
				// The whole entity is serialized, so any unsent local changes in it are sent along
				// with the new type.
				String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
				circleApi.modifyCircleInfo(uid, groupJson, this, 143444);
			}else{//关闭，变为打开
				iv_is_search.setTag("0");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);
				circleEntity.setType("PUBLIC");
				String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
				circleApi.modifyCircleInfo(uid, groupJson, this, 143444);
			}
			break;
		case R.id.iv_share_circle://分享
			// Only the icon and the local flag change here; nothing is sent, and the value reaches
			// the caller through forBack.
			if(isShareSportRecord){//分享状态改为非分享
				iv_share_circle.setImageResource(R.drawable.public_setting_close_btn);
			}else{//非分享状态改为分享
				iv_share_circle.setImageResource(R.drawable.public_setting_open_btn);
			}
			isShareSportRecord = ! isShareSportRecord;
			break;
		case R.id.iv_is_audit://是否需要审核
			if(circleEntity!=null){
				// isAudit is treated as 0 for off and anything else as on; a tap always stores 1
				// or 0 and sends the whole entity.
				if(circleEntity.getIsAudit()==0){
					circleEntity.setIsAudit(1);
					iv_is_audit.setBackgroundResource(R.drawable.public_setting_open_btn);
				}else{
					circleEntity.setIsAudit(0);
					iv_is_audit.setBackgroundResource(R.drawable.public_setting_close_btn);
				}
				String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
				circleApi.modifyCircleInfo(uid, groupJson, this, 143444);
			}
			break;
		case R.id.btn_finish_circle://加入、退出或解散号团
			// The user id is re-read on each tap, so all three branches use the current login.
			uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
			// Only the join, exit and dissolve tags act; while btnTag is "kick_circle_tag"
			// (waiting for a refresh), a tap does nothing.
			if(!"".equals(uid) && "add_circle_tag".equals(btnTag)){//加入号团
				circleApi.addCircleMember(uid, circleEntity.getGroupId(), this, 1233533);
			}else if(!"".equals(uid) && "exit_circle_tag".equals(btnTag)){
				AlertDialog.Builder alertDialog = getAlertDialog(getResources().getString(R.string.window_title), 
						"确定要退出号团吗", 
						getResources().getString(R.string.common_title_cancel), 
						getResources().getString(R.string.common_title_confirm), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Runs only on the confirm button; the reply arrives under flag
								// 12333343.
								circleApi.ExitGroup(uid, circleEntity.getGroupId(), CircleDetailWithSysActivity.this, 12333343);
							}
						});
				alertDialog.create().show();
			}else if(!"".equals(uid) && "finish_circle_tag".equals(btnTag)){
				AlertDialog.Builder alertDialog = getAlertDialog(getResources().getString(R.string.window_title), 
						"确定要解散号团吗", 
						getResources().getString(R.string.common_title_cancel), 
						getResources().getString(R.string.common_title_confirm), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Runs only on the confirm button; the reply arrives under flag
								// 13343.
								circleApi.dismissGroup(uid, circleEntity.getGroupId(), CircleDetailWithSysActivity.this, 13343);
							}
						});
				alertDialog.create().show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开系统相册选择号团头像
	 */
	private void modifyCircleAvatar() {
		// The picked image's Uri returns under PHOTO_REQUEST_GALLERY and is handed to crop.
		Intent intent = new Intent(Intent.ACTION_PICK);  
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen that returns no Intent is ignored for every request code.
		if(data!=null){
			if(requestCode == PHOTO_REQUEST_GALLERY){
				if (data != null) {
					//得到所选图片的Uri
					Uri uri = data.getData();
					// Crops are written under a fixed folder on external storage, one file per
					// pick, named by the current time in milliseconds.
					String avatar_path = SDCardUtils.getSDPath() + "/" + "hipal_circle_avatar";
					File temp = new File(avatar_path);
					if(!temp.exists()){
						temp.mkdirs();
					}
					String circleIconPath = avatar_path +"/"  + System.currentTimeMillis() + ".jpg";
					tempFile = new File(circleIconPath);
					// The path is also kept in MyApplication because the upload task reads it from
					// there.
					MyApplication.getInstance().setCircleIconPath(circleIconPath);
					crop(uri);
				}
		    }else if(requestCode == PHOTO_REQUEST_CUT){
		    	try {
		    		// The cropped file is decoded first; if the crop result also carries an inline
		    		// bitmap under "data" (requested with return-data), that bitmap is shown
		    		// instead.
		    		bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		    		 if(data.getExtras()!=null && data.getExtras().getParcelable("data")!=null){
		    			 bitmap = data.getExtras().getParcelable("data");
		    		 }
		    		 // Corners are rounded with radius 10, the same radius as the image loader's
		    		 // RoundedBitmapDisplayer.
		    		 bitmap = ImageUtils.toRoundCorner(bitmap, 10);
		    		 iv_avatar.setImageBitmap(bitmap);
		    		 isChange = "change";
		    		 // The upload sends the saved file, not the shown bitmap; its JSON comes back
		    		 // to mHandler as message 3.
		    		 CircleAvatarAsyncTask task = new CircleAvatarAsyncTask(mHandler);
		    		 task.execute(MyApplication.getInstance().getCircleIconPath());
					} catch (Exception e) {
						e.printStackTrace();
					}
		    }else if(requestCode == 999){
		    	// Only the label changes here; the circle entity is not touched.
		    	String choice_place = data.getStringExtra("choice_place");//城市
		    	tv_place.setText(choice_place);
		    }else if(requestCode == 1200){//公告
		    	String ad = data.getStringExtra("modify_gonggao");
		    	tv_pro.setText(ad.toString());
		    }else if(requestCode==450){
		    	// The question editor returns a full entity, which becomes the shared circleEntity
		    	// used by later toggles and forBack.
		    	CircleEntity entity = (CircleEntity) data.getSerializableExtra("entity");
		    	circleEntity = entity;
		    }
		}
	}
	
	private void crop(Uri uri) {
		 // Asks the system crop screen for a square (1:1) crop scaled to 280 by 280 JPEG, written
		 // to tempFile and also returned inline; the result comes back under PHOTO_REQUEST_CUT.
		 Intent intent = new Intent("com.android.camera.action.CROP");
		 intent.setDataAndType(uri, "image/*");
		 intent.putExtra("crop", "true");
		 // aspectX aspectY 是宽高的比例
		 intent.putExtra("aspectX", 1);
		 intent.putExtra("aspectY", 1);
		 // outputX,outputY 是剪裁图片的宽高
		 intent.putExtra("outputX", 280);
		 intent.putExtra("outputY", 280);
		 intent.putExtra("outputFormat", "JPEG");
		 intent.putExtra("noFaceDetection", true); // no face detection
		 intent.putExtra("return-data", true);
		 intent.putExtra("output", Uri.fromFile(tempFile));
		 startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * Created on the main thread, so the upload result is handled on the main thread where views
	 * may be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		    case 3://头像上传返回
		    	// The upload task puts its raw JSON under the key "circleimgjson".
		    	String json = msg.getData().getString("circleimgjson");
		    	parseAvatarJson(json);
		        break;
			}
		}
	};
	
	/**
	 * 上传头像后，得到的json图片url，进行parser
	 * @param rootJson
	 */
	public void parseAvatarJson(String rootJson){
		// A null reply is silently ignored.
		if(rootJson!=null){
			try {
				JSONObject json = new JSONObject(rootJson);
				boolean success = json.getBoolean("success");
				if(success){
					String url = "";
					JSONArray array = json.getJSONArray("data");
					// If data holds several items, the URL of the last one wins; with an empty
					// array the logo path becomes "".
					for(int i=0;i<array.length();i++){
						JSONObject obj = (JSONObject) array.get(i);
						url = obj.getString("url");
					}
					circleEntity.setLogoPath(url);
					String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
					// Saving the new logo URL is a separate modify request, so the server copy
					// changes only when the 143444 reply succeeds.
					circleApi.modifyCircleInfo(uid, groupJson, this, 143444);//把头像的URL上传到接口，更改圈子URL
				}
				// Known error codes get a toast; any other code fails quietly.
				if(!success){
					int errCode = json.getInt("errorCode");
					if(errCode==400){
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "输入参数不合法");
					}else if(errCode == 808){
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "图片超出允许单个文件大小");
					}else if(errCode == 500){
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "Internal Server Error");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.ShowTextToastShort(this,"解析数据出错");
			}
		}
	}
	
	
	/**
	 * 邀请
	 */
	public void invistPeople(){
		// Builds a share sheet inviting others to this circle; the share link ends with the group
		// id so the landing page can find it.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("请加入我的号团 -" + circleEntity.getName());
		oks.setTitleUrl("www.circleshare.example");
		String shareContent ="简单三步\n1.下载App\n2.搜索号团\n3.加入团队";
		oks.setText(shareContent);
		oks.setImageUrl(circleEntity.getLogoPath());
		// The link joins the app's default share base with a fixed page path and the group id.
		oks.setUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareGroup.html?groupId="+circleEntity.getGroupId());
		oks.setViewToShare(iv_avatar);
		oks.setComment(getString(R.string.app_name));
		oks.setSite("site");
		oks.setSiteUrl("http://www.circleshare.example/mobile");
        oks.setLatitude(23.122620f);
        oks.setLongitude(113.372340f);
        oks.setSilent(false);
        // Share results go to OneKeyShareCallback, and ShareContentCustomizeDemo can change
        // content for each platform before sending.
        oks.setCallback(new OneKeyShareCallback());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.show(this);
	}
	
	/**
	 * 获取当前界面的根视图
	 * 
	 * @return
	 */
	public View getShotView() {
		// Returns the window's root view, which covers the whole screen.
		return getWindow().getDecorView();
	}
	
	@Override
	public void resultBack(Object... param) {
		// param[0] is the request code given when the call was made, and param[1] is the reply
		// JSON as a String; other types or null skip handling.
		int flag = (Integer) param[0];
		switch (flag) {
		case 123343://获取号团详情
			if(param.length>0 && param[1]!=null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					// Only when success is true are the data items copied; a missing field throws
					// JSONException, which shows the parse-failed toast.
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						if(dataArray!=null && dataArray.length()>0){
							for(int i=0;i<dataArray.length();i++){
								JSONObject	eachObj = (JSONObject) dataArray.get(i);
								String lng = eachObj.getString("lng");
								String createTime = eachObj.getString("createTime");
								String type = eachObj.getString("type");
								String groupSystemId = eachObj.getString("groupSystemId");
								String remark = eachObj.getString("remark");
								String city = eachObj.getString("city");
								String id = eachObj.getString("id");
								String slogan = eachObj.getString("slogan");
								String lastUpdateTime = eachObj.getString("lastUpdateTime");
								String parentId = eachObj.getString("parentId");
								int userFromGroupTop = eachObj.optInt("userFromGroupTop");
								String maxMembers = eachObj.getString("maxMembers");
								String description = eachObj.getString("description");
								String name = eachObj.getString("name");
								int totalMembers = eachObj.optInt("totalMembers");
								String logoPath = eachObj.getString("logoPath");
								int totalMileage = eachObj.optInt("totalMileage");
								String lat = eachObj.getString("lat");
								String userFromGroupRole = eachObj.getString("userFromGroupRole");
								boolean groupUser = eachObj.getBoolean("groupUser");
								String groupId = eachObj.getString("groupId");
								String relativeDistance = eachObj.getString("relativeDistance");
								String base = eachObj.getString("base");
								String groupSystemName = eachObj.getString("groupSystemName");
								String activityType = eachObj.getString("activityType");
								// This local entity refers to the field's entity, so this reply
								// updates both the views and the circleEntity that forBack returns.
								CircleEntity circleEntity = this.circleEntity;
								// Only these fields are copied into the entity; type, limit and
								// audit keep their local values.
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
								if(circleEntity!=null){
									if(!"".equals(circleEntity.getLogoPath())){
										imageLoader.displayImage(circleEntity.getLogoPath(), iv_avatar, options);
									}
									tv_circle_name.setText(circleEntity.getName());
									tv_pro.setText(circleEntity.getDescription());
									tv_place.setText(circleEntity.getBase());
									tv_circle_owner.setText(circleEntity.getGroupSystemName());
									tv_peopleno.setText(circleEntity.getTotalMembers()+"人");
									tv_kilometre.setText(Constants.df2.format(circleEntity.getTotalMileage()/1000.0)+"km");
									// btnTag here still holds the last action: after a join it
									// shows the member rank and switches to exit; after an exit or
									// dissolve it shows the join button. Each of these sends
									// "com.circle.dynamic" with the new count and ranking text so
									// other screens can update.
									if("add_circle_tag".equals(btnTag)){//手机用户为跑团成员
										tv_paiming.setText(circle_ranking_me.replace("?", circleEntity.getUserFromGroupTop()+""));
										btn_finish_circle.setText("退出号团");
										btn_finish_circle.setBackgroundResource(R.drawable.circle_detail_btn);
										btnTag = "exit_circle_tag";
										//给来自号团动态发送广播，更换btn信息，并修改号团人数和排名
										Intent intent = new Intent("com.circle.dynamic");
										intent.putExtra("circle_tag", "add_circle");
										intent.putExtra("memberNum", totalMembers + "");
										intent.putExtra("paimingStr", tv_paiming.getText().toString().trim());
										sendBroadcast(intent);
									}else if("exit_circle_tag".equals(btnTag)){//手机用户为号团一般成员，邀请别人，以及解散号团
										tv_paiming.setText("查看号团排名");
										btn_finish_circle.setText("加入");
										btn_finish_circle.setBackgroundResource(R.drawable.circle_join);
										btnTag = "add_circle_tag";
										//给来自号团动态发送广播，更换btn信息，并修改号团人数和排名
										Intent intent = new Intent("com.circle.dynamic");
										intent.putExtra("circle_tag", "exit_circle");
										intent.putExtra("memberNum", totalMembers + "");
										intent.putExtra("paimingStr", tv_paiming.getText().toString().trim());
										sendBroadcast(intent);
									}else if("finish_circle_tag".equals(btnTag)){
										tv_paiming.setText("查看号团排名");
										btn_finish_circle.setText("加入");
										btn_finish_circle.setBackgroundResource(R.drawable.circle_join);
										btnTag = "add_circle_tag";
										//给来自号团动态发送广播，更换btn信息，并修改号团人数和排名
										Intent intent = new Intent("com.circle.dynamic");
										intent.putExtra("circle_tag", "finish_circle");
										intent.putExtra("memberNum", totalMembers + "");
										intent.putExtra("paimingStr", tv_paiming.getText().toString().trim());
										sendBroadcast(intent);
									}else if("kick_circle_tag".equals(btnTag)){
										tv_paiming.setText(circle_ranking_me.replace("?", circleEntity.getUserFromGroupTop()+""));
										btnTag = kickPrevTag;
										btn_finish_circle.setText("finish_circle_tag".equals(btnTag) ? getString(R.string.public_cirlce_dissolution) : "退出号团");
										btn_finish_circle.setBackgroundResource(R.drawable.circle_detail_btn);
									}
								}
							}
						}
					}
					// Error codes 400, 809 and 500 each show their own toast; others are ignored.
					if(!success){
						int errCode = json.getInt("errorCode");
						if(errCode==400){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "groupId为空");
						}else if(errCode==809){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "通过groupId找不到相应的Group");
						}else if(errCode == 500){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "创建Group错误");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, this.getResources().getString(R.string.json_parse_failed));
				}
			}
			break;	
		case 13343://手机用户解散圈子
			if(param.length>0 && param[1]!=null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "解散号团成功");
						// The screen closes right after success: NavigationActivity is started
						// with the dismiss action so it can refresh its circle list, and
						// OrganizeBroadcast announces the dismissal.
						btnTag = "finish_circle_tag";
						isExitCircle = true;
						Intent intent = new Intent(CircleDetailWithSysActivity.this,NavigationActivity.class);
						intent.setAction("com.action.finish_circle");//解散号团后，刷新号团列表
						intent.putExtra("circleEntity", circleEntity);
						startActivity(intent);
						if(circleEntity!=null){
							OrganizeBroadcast.dismissCircle(this, circleEntity.getGroupId());//当前号团被解散
						}
						finish();
					}
					if(!success){
						int errCode = json.getInt("errorCode");
						if(errCode==400){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "参数异常");
						}else if(errCode==811){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "此用户无权限(表示用户被拉黑,或已在号团中)");
						}else if(errCode == 500){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "服务器处理异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, this.getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 143444://更改圈子信息（更换头像，名字，圈子类型，简介等等）
			if(param.length>0 && param[1]!=null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						// Each item's fields are copied into the entity, including type, and the
						// type is also saved to preferences; with several items, the last one
						// wins.
						JSONArray dataArray = json.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++){
							JSONObject	eachObj = (JSONObject) dataArray.get(i);
							String lng = eachObj.optString("lng");
							String createTime = eachObj.getString("createTime");
							String type = eachObj.getString("type");
							String groupSystemId = eachObj.optInt("groupSystemId") + "";
							String remark = eachObj.getString("remark");
							String city = eachObj.getString("city");
							String id = eachObj.optInt("id") + "";
							String slogan = eachObj.getString("slogan");
							String lastUpdateTime = eachObj.getString("lastUpdateTime");
							String parentId = eachObj.getString("parentId");
							int userFromGroupTop = eachObj.optInt("userFromGroupTop");
							String maxMembers = eachObj.optInt("maxMembers") + "";
							String description = eachObj.getString("description");
							String name = eachObj.getString("name");
							String parentGroup = eachObj.getString("parentGroup");
							int totalMembers = eachObj.optInt("totalMembers");
							String logoPath = eachObj.getString("logoPath");
							int totalMileage = eachObj.optInt("totalMileage");
							String lat = eachObj.getString("lat");
							String userFromGroupRole = eachObj.getString("userFromGroupRole");
							String groupUser = eachObj.getString("groupUser");
							String childList = eachObj.getString("childList");
							String childIds = eachObj.getString("childIds");
							String groupId = eachObj.getString("groupId");
							String relativeDistance = eachObj.getString("relativeDistance");
							String base = eachObj.getString("base");
							String groupSystemName = eachObj.getString("groupSystemName");
							String activityType = eachObj.getString("activityType");
							circleEntity.setLogoPath(logoPath);
							circleEntity.setName(name);
							circleEntity.setDescription(description);
							circleEntity.setBase(base);
							circleEntity.setGroupSystemName(groupSystemName);
							circleEntity.setTotalMembers(totalMembers);
							circleEntity.setTotalMileage(totalMileage);
							circleEntity.setUserFromGroupTop(userFromGroupTop);
							circleEntity.setGroupId(groupId);
							circleEntity.setType(type);
							sp.edit().putString("type", circleEntity.getType()).commit();
						}
						// The views, including the public/private toggle, are rebuilt from the
						// updated entity, so a rejected toggle change is undone only when a
						// success reply says otherwise; on failure the icon keeps the local state.
						if(circleEntity!=null){
							if(!"".equals(circleEntity.getLogoPath())){
								imageLoader.displayImage(circleEntity.getLogoPath(), iv_avatar, options);
							}
							tv_circle_name.setText(circleEntity.getName());
							tv_pro.setText(circleEntity.getDescription());
							tv_place.setText(circleEntity.getBase());
							tv_peopleno.setText(circleEntity.getTotalMembers()+"人");
							tv_kilometre.setText(Constants.df2.format(circleEntity.getTotalMileage()/1000.0)+"km");
							tv_paiming.setText(circle_ranking_me.replace("?", circleEntity.getUserFromGroupTop()+""));
							if("PUBLIC".equals(circleEntity.getType())){
								iv_is_search.setTag("0");
								iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);
							}else if("PRIVATE".equals(circleEntity.getType())){
								iv_is_search.setTag("1");
								iv_is_search.setBackgroundResource(R.drawable.public_setting_close_btn);
							}
						}
					}
					if(!success){
						int errCode = json.getInt("errorCode");
						if(errCode==400){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "参数异常");
						}else if(errCode==811){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "此用户无权限(表示用户被拉黑,或已在号团中)");
						}else if(errCode == 500){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "服务器处理异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, this.getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 34://自动升级号团
			// Dismissed before any parsing, so the spinner closes even when the reply is empty or
			// malformed.
			if(waiting!=null && waiting.isShowing()){
				waiting.dismiss();
			}
			if(param.length>0 && param[1]!=null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						if(dataArray!=null){
							if(dataArray.length()>0){
								for(int a=0;a<dataArray.length();a++){
									JSONObject obj = null;
									obj = dataArray.getJSONObject(a);
									int groupId = obj.optInt("id");
									int newMaxMembers = obj.optInt("newMaxMembers");
									int oldMaxMembers = obj.optInt("oldMaxMembers");
									// The upgrade icon and cricleUpgrade follow the "upgrade"
									// field; with several items, the last one decides.
									if(obj.optBoolean("upgrade")){//true为可以升级
										circle_level_ico.setVisibility(View.VISIBLE);
										cricleUpgrade = true;
									}else{
										circle_level_ico.setVisibility(View.INVISIBLE);
										cricleUpgrade = false;
									}
								}
							}
						}
					}
					if(!success){//请求失败
						int errCode = json.getInt("errorCode");
						switch (errCode) {
						case 400://参数异常
							break;
						}
					}
				} catch (Exception e) {
					Log.i("leo", "CircleDetailWithSysActivity_error_1:"+e.toString());
				}
			}
			break;
		case 35://号团升级
			if(param.length>0 && param[1]!=null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						if(dataArray!=null){
							if(dataArray.length()>0){
								for(int a=0;a<dataArray.length();a++){
									JSONObject obj = null;
									obj = dataArray.getJSONObject(a);
									int groupId = obj.optInt("id");
									int newMaxMembers = obj.optInt("newMaxMembers");
									int oldMaxMembers = obj.optInt("oldMaxMembers");
									if(obj.optBoolean("upgrade")){//true为升级成功
										// Shows one toast per item, depending on whether "upgrade"
										// is true.
										Toast.makeText(this, "号团升级成功..", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(this, "号团升级失败..", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
					if(!success){//请求失败
						int errCode = json.getInt("errorCode");
						switch (errCode) {
						case 400://参数异常
							break;
						}
					}
				} catch (Exception e) {
					Log.i("leo", "CircleDetailWithSysActivity_error_2:"+e.toString());
				}
			}
			break;
		case 1233533://号团加入
			if(param.length>0 && param[1]!=null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++){
							JSONObject	eachObj = (JSONObject) dataArray.get(i);
							String groupId = eachObj.getString("groupId");
							String createTime = eachObj.getString("createTime");
							String status = eachObj.getString("status");
							String lastUpdateTime = eachObj.getString("lastUpdateTime");
							String userId = eachObj.getString("userId");
							String accessControlType = eachObj.getString("accessControlType");
							// The group id from the reply replaces the entity's, and the refresh
							// below uses it.
							circleEntity.setGroupId(groupId);
						}
						ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "加入号团成功");
						// Set to the join tag so that the group-info reply (flag 123343) takes the
						// join branch and turns the button into exit.
						btnTag = "add_circle_tag";
						if(!"".equals(uid) && !"".equals(circleEntity.getGroupId())){
							circleApi.getGroupInfo(uid, circleEntity.getGroupId(), CircleDetailWithSysActivity.this, 123343);//刷号团信息
						}
					}
					if(!success){
						int errCode = json.getInt("errorCode");
						if(errCode==400){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "参数异常");
						}else if(errCode==811){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "此用户无权限(表示用户被拉黑,或已在号团中)");
						}else if(errCode == 500){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "服务器处理异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, this.getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 12333343://号团退出
			if(param.length>0 && param[1]!=null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++){
							JSONObject	eachObj = (JSONObject) dataArray.get(i);
							String groupId = eachObj.getString("groupId");
							String createTime = eachObj.getString("createTime");
							String status = eachObj.getString("status");
							String lastUpdateTime = eachObj.getString("lastUpdateTime");
							String userId = eachObj.getString("userId");
							String accessControlType = eachObj.getString("accessControlType");
							circleEntity.setGroupId(groupId);
						}
						ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "退出号团成功");
						// Set to exit so that a refresh reply, if it comes, shows the join button;
						// the screen finishes right after sending it.
						btnTag = "exit_circle_tag";
						if(!"".equals(uid) && !"".equals(circleEntity.getGroupId())){
							circleApi.getGroupInfo(uid, circleEntity.getGroupId(), CircleDetailWithSysActivity.this, 123343);//刷号团信息
						}
						finish();
					}
					if(!success){
						int errCode = json.getInt("errorCode");
						if(errCode==400){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "参数异常");
						}else if(errCode==811){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "此用户无权限(表示用户被拉黑,或已在号团中)");
						}else if(errCode == 500){
							ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, "服务器处理异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithSysActivity.this, this.getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	}
	  
	public void registerReceiver(){
		IntentFilter filter = new IntentFilter();  
		// Listens only for the kick action sent when a member is removed.
		filter.addAction("com.action.kick");  
       //注册广播    
        registerReceiver(receiver, filter); 
	}
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; both must stay in place together.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	
	@Override
	public void onBackPressed() {
		// Sets the result before the default back handling finishes the activity.
		forBack();
		super.onBackPressed();
	}
	
	/**
	 * 返回界面时向上一层传递数据（是否分享运动记录、审核、等级、公开类型及号团信息）
	 */
	private void forBack(){
		Intent myIntent = new Intent();
		// The share flag, audit flag, member limit and type are also sent as separate extras next
		// to the full entity, so the caller can read them one by one.
		myIntent.putExtra("isShareSportRecord", isShareSportRecord);//用于修改运动配置
		myIntent.putExtra("ResultType", "CircleDynamic");
		myIntent.putExtra("IsAudit", circleEntity.getIsAudit());//用于修改号团审核配置信息
		myIntent.putExtra("MaxMembers", circleEntity.getMaxMembers());//用于修改号团升级配置信息
		myIntent.putExtra("type", circleEntity.getType());//用于修改公开或私密配置信息
		myIntent.putExtra("circleEntity", circleEntity);
		this.setResult(0, myIntent);
	}
	
	/**
	 * 封装统一AlertDialog.builder
	 * @param title
	 * @param meg
	 * @param negText
	 * @param posText
	 * @param listener
	 * @return
	 */
	private AlertDialog.Builder getAlertDialog(String title,String meg,String negText,String posText,DialogInterface.OnClickListener listener){
		// The negative button has no listener, so it only closes the dialog; the action runs only
		// from the positive button.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText,null);
		ab.setPositiveButton(posText,listener);
		return ab;
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null && circleEntity!=null){
			// Falls back to the current limit when the extra is missing, so such an intent changes
			// nothing.
			int maxMembers = intent.getIntExtra("MaxMembers", circleEntity.getMaxMembers());
			if(maxMembers!=circleEntity.getMaxMembers()){//号团升级了
				circleEntity.setMaxMembers(maxMembers);
				// A new limit means the upgrade is done: the upgrade icon is hidden and the level
				// label refreshed; for example, 150 to 300 shows level 2.
				circle_level_ico.setVisibility(View.INVISIBLE);
				cricleUpgrade = false;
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
		}
	}
	
}
