/*
 * Shows an administrator's detail screen for one circle, received as a serialized CircleEntity,
 * where the admin can switch visibility, audit and share settings, replace the logo, edit the
 * description and place, invite people, and leave or dismiss the circle. onCreate reads the entity
 * and user id, registers a kick receiver, prepares the image loader, binds views, and fills them
 * from the entity. Edits are applied to circleEntity in place, serialized to JSON and sent through
 * CircleAPI. Replies are handled in resultBack, which switches on the integer flag given with each
 * request, parses the JSON and redraws the views. btnTag is shared state that picks what
 * btn_finish_circle does and how a group-info reply relabels it. On leaving, forBack hands the
 * entity and switch states back as the result intent.
 */
package com.ixmevia.hipal.modules.circle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
 * Serves as the click listener for every view registered in initListener and overrides resultBack
 * to receive CircleAPI replies, so both request flags and view ids route through the two big
 * switch statements below.
 */
public  class CircleDetailWithAdminActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the most recently cropped and rounded avatar that was put into iv_avatar.
	 */
	private Bitmap bitmap;
	private ImageLoader imageLoader;
	/**
	 * Built once in initImageUtil and reused for every logo display, so it must exist before
	 * initData runs.
	 */
	private DisplayImageOptions options;
	private RelativeLayout layout_paiming;
	public static final int GET_NUMBER_PICKER = 333;
	private RelativeLayout circle_owner;
	private CircleAPI circleApi;
	
	/**
	 * Request codes for the two-step avatar flow: the gallery pick result starts the crop, and the
	 * crop result starts the upload.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private Button btn_left;
	private TextView tv_title;
	private RelativeLayout circle_level_bg;
	private	TextView tv_circle_level;
	private RelativeLayout layout_avatar;
	private ImageView iv_avatar;
	private ImageView iv_arrow;
	private Button btn_finish_invite;
	private TextView tv_circle_name;
	private TextView tv_pro;
	private RelativeLayout layout_place;
	private TextView tv_place;
	private TextView tv_circle_owner;
	private LinearLayout layout_peopleno;
	private TextView tv_peopleno;
	private RelativeLayout layout_circle_kilometre;
	private TextView tv_kilometre;
	private TextView tv_paiming;
	private RelativeLayout  layout_modify_quest;
	private ImageView iv_share_circle;
	private ImageView iv_is_search;
	private ImageView iv_is_audit;
	private LinearLayout layout_exit_and_finish_circle;
	private Button btn_finish_circle;
	private boolean isExitCircle = false;
	
	/**
	 * Ranking text built from the circle_ranking_me resource with its "?" placeholder replaced by
	 * the user's rank in the circle.
	 */
	private String circle_ranking_me = "";
	/**
	 * The circle being edited, shared by every handler: switches mutate it, server replies
	 * overwrite its fields, and forBack returns it. Most paths dereference it without a null
	 * check, so the screen relies on the "cirenty" extra being present.
	 */
	CircleEntity circleEntity = null;
	/**
	 * Logged-in user's id, sent with every CircleAPI call; an empty value makes the membership
	 * button do nothing.
	 */
	String uid = "";
	
	/**
	 * One of "add_circle_tag", "exit_circle_tag", "finish_circle_tag" or "kick_circle_tag". It
	 * decides which request btn_finish_circle sends and which relabelling the group-info reply
	 * (flag 123343) applies, after which that reply moves it to the next state.
	 */
	private String btnTag = "finish_circle_tag";
	/**
	 * Local state of the share switch. Tapping the switch changes only this field and the image,
	 * with no request, and the value leaves the screen only through forBack's result intent.
	 */
	private boolean isShareSportRecord = true;
	private String isChange = "unchange";

	/**
	 * Destination file for the crop output. The gallery branch of onActivityResult must assign it
	 * before crop runs, because crop passes Uri.fromFile(tempFile).
	 */
	private File tempFile; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail_with_admin);
		getIntentValue();
		registerReceiver();
		initImageUtil();
		initView();
		initListener();
		initData();
	}

	public void getIntentValue() {
		// Uses the same "cirenty" key under which this screen passes the entity on to the
		// description, place and question editors.
		circleEntity = (CircleEntity) getIntent().getSerializableExtra("cirenty");
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
	}
	
	/**
	 * Binds the views and sets the three switch images from the entity before initData fills in
	 * the text fields.
	 */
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
		layout_place = (RelativeLayout) findViewById(R.id.layout_place);
		tv_place = (TextView) findViewById(R.id.tv_place);
		circle_owner = (RelativeLayout) findViewById(R.id.circle_owner);
		tv_circle_owner = (TextView) findViewById(R.id.tv_circle_owner);
		layout_peopleno = (LinearLayout) findViewById(R.id.layout_peopleno);
		tv_peopleno = (TextView) findViewById(R.id.tv_peopleno);
		layout_circle_kilometre = (RelativeLayout) findViewById(R.id.layout_circle_kilometre);
		tv_kilometre = (TextView) findViewById(R.id.tv_kilometre);
		layout_paiming = (RelativeLayout) findViewById(R.id.layout_paiming);
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		iv_share_circle = (ImageView) findViewById(R.id.iv_share_circle);
		iv_is_search = (ImageView) findViewById(R.id.iv_is_search);
		iv_is_audit = (ImageView) findViewById(R.id.iv_is_audit);
		layout_modify_quest = (RelativeLayout) findViewById(R.id.layout_modify_quest);
		if(circleEntity !=null){
			// The iv_is_search tag encodes the switch state: "1" means private and shows the
			// closed image, "0" means public and shows the open image. onClick reads the tag to
			// decide which way to toggle. Any other type leaves the tag unset here, and initData
			// then sets it to "0".
			if("PRIVATE".equals(circleEntity.getType())){
				iv_is_search.setTag("1");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_close_btn);	
			}else if("PUBLIC".equals(circleEntity.getType())){
				iv_is_search.setTag("0");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);	
			}
			// Only 0 counts as off. Any other value, not just 1, shows the switch as on.
			if(circleEntity.getIsAudit()==0){
				iv_is_audit.setBackgroundResource(R.drawable.public_setting_close_btn);	
			}else{
				iv_is_audit.setBackgroundResource(R.drawable.public_setting_open_btn);	
			}
			if(circleEntity.isShareSportRecord()){
				isShareSportRecord = true;
				iv_share_circle.setImageResource(R.drawable.public_setting_open_btn);
			}else{
				isShareSportRecord = false;
				iv_share_circle.setImageResource(R.drawable.public_setting_close_btn);
			}
			// 按号团人数上限显示等级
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
		btn_finish_circle= (Button) findViewById(R.id.btn_finish_circle);
		// Setting this before any click means the first tap on btn_finish_circle opens the leave
		// confirmation rather than the dismiss one.
		btnTag = "exit_circle_tag";
		// This line runs outside the null check above, so a missing entity stops the screen here.
		tv_title.setText(circleEntity.getName());
		// Created after all the views are bound; onClick and the receiver both depend on it.
		circleApi = new CircleAPI();
	}

	/**
	 * Each control registered here is dispatched by id in onClick, so adding a control needs a
	 * registration here and a matching case there.
	 */
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		layout_avatar.setOnClickListener(this);
		tv_pro.setOnClickListener(this);
		layout_place.setOnClickListener(this);
		layout_peopleno.setOnClickListener(this);
		tv_peopleno.setOnClickListener(this);
		layout_circle_kilometre.setOnClickListener(this);
		layout_paiming.setOnClickListener(this);
		iv_share_circle.setOnClickListener(this);
		iv_is_search.setOnClickListener(this);
		layout_exit_and_finish_circle.setOnClickListener(this);
		btn_finish_circle.setOnClickListener(this);
		btn_finish_invite.setOnClickListener(this);
		circle_level_bg.setOnClickListener(this);
		layout_modify_quest.setOnClickListener(this);
		iv_is_audit.setOnClickListener(this);
	}
	
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();                                                        
		// The same default image is used while loading, for an empty URI and on failure, and
		// loaded logos are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_male720) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_male720) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	/**
	 * Fills the text views from the entity. The modify and group-info reply handlers repeat the
	 * same mapping after they refresh circleEntity.
	 */
	public void initData() {
		circle_ranking_me = getResources().getString(R.string.circle_ranking_me);
		if(circleEntity !=null){
			// Only an exact empty string skips the load. Any other path, including an unreachable
			// one, goes to the loader, which falls back to the default image on failure.
			if(!"".equals(circleEntity.getLogoPath())){
				imageLoader.displayImage(circleEntity.getLogoPath(), iv_avatar, options);
			}
			tv_circle_name.setText(circleEntity.getName());
			tv_pro.setText(circleEntity.getDescription());
			tv_place.setText(circleEntity.getBase());
			tv_circle_owner.setText(circleEntity.getGroupSystemName());
			tv_peopleno.setText(circleEntity.getTotalMembers()+"人");
			// Dividing by the double 1000.00 keeps the fraction, so 12345 becomes 12.345 before
			// Constants.df2 formats it and "km" is appended. Integer division would give 12.
			tv_kilometre.setText(Constants.df2.format(circleEntity.getTotalMileage()/ 1000.00)+"km");
			// String.replace swaps every "?" in the resource text, so a rank of 7 turns each "?"
			// into "7". circle_ranking_me is overwritten here, which is why later refreshes
			// re-read the resource instead of reusing this field.
			circle_ranking_me = circle_ranking_me.replace("?", circleEntity.getUserFromGroupTop()
					+ "");
			tv_paiming.setText(circle_ranking_me);
			// An unknown or null type falls into the last branch and is drawn as public with tag
			// "0".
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
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_avatar:
			modifyCircleAvatar();
			break;
		case R.id.btn_left:
			forBack();
			// forBack must run before finish so the result intent is in place when the activity
			// closes.
			finish();
			break;
		case R.id.tv_pro:					//跳到公告界面
			// Opens the description editor with the current trimmed text. Request code 1200 brings
			// back "modify_gonggao", which onActivityResult writes into tv_pro.
			Intent intent = new Intent(CircleDetailWithAdminActivity.this, ModifyCirclefAdActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cirenty", circleEntity);
			intent.putExtra("content", tv_pro.getText().toString().trim());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1200);
			break;
		case R.id.layout_place:						//跳到城市列表
			Intent placeIntent =new Intent( CircleDetailWithAdminActivity.this, InputCirclePlaceActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("cirenty", circleEntity);
			placeIntent.putExtras(bundle2);
			// Request code 999 brings back "choice_place", which onActivityResult writes into
			// tv_place.
			startActivityForResult(placeIntent, 999); 
			break;
		case R.id.circle_level_bg:		//跳到圈子等级
			if(circleEntity!=null){
				// Started without a result code, so nothing from the level screen comes back
				// through onActivityResult.
				Intent circleUpdate = new Intent(CircleDetailWithAdminActivity.this, CircleUpdateActivity.class);
				circleUpdate.putExtra("circle_entity", circleEntity);
				circleUpdate.putExtra("sure_update", false);
				startActivity(circleUpdate);
			}
			break;
		case R.id.layout_peopleno:
		case R.id.tv_peopleno:
			// Passes the group id, the "admin" flag and the current member total to the member
			// list.
			Intent listIntent =new Intent( CircleDetailWithAdminActivity.this, CircleMemberActivity.class);
			listIntent.putExtra("groupId", circleEntity.getGroupId());
			listIntent.putExtra("intentFlag", "admin");
			listIntent.putExtra("totalCount", circleEntity.getTotalMembers());
			startActivity(listIntent);
			break;
		case R.id.layout_paiming:
			Intent rankIntent =new Intent( CircleDetailWithAdminActivity.this, CircleRankActivity.class);
			rankIntent.putExtra("groupId", circleEntity.getGroupId());
			startActivity(rankIntent);
			break;
		case R.id.btn_finish_invite:
		case R.id.layout_invist_people:
			invistPeople();		//邀请好友
			break;
		case R.id.layout_modify_quest:
			Intent modifyQuestIntent =new Intent( CircleDetailWithAdminActivity.this, ModifyCircleQuestionActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("cirenty", circleEntity);
			modifyQuestIntent.putExtras(bd);
			startActivity(modifyQuestIntent);
			break;
		case R.id.iv_is_search:
			// The switch image and the entity's type change immediately, before the server
			// answers. The whole entity is then serialized and sent with flag 143444, and a
			// successful reply redraws the views from the data the server returns.
			if("0".equals( iv_is_search.getTag())){
				iv_is_search.setTag("1");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_close_btn);
				circleEntity.setType("PRIVATE");
				String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
				circleApi.modifyCircleInfo(uid,groupJson, this, 143444);
			}else{
				iv_is_search.setTag("0");
				iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);
				circleEntity.setType("PUBLIC");
				String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
				circleApi.modifyCircleInfo(uid,groupJson, this, 143444);
			}
			break;
		case R.id.iv_share_circle:
			// Flips only the image and the local flag; nothing is sent to the server.
			if(isShareSportRecord){
				iv_share_circle.setImageResource(R.drawable.public_setting_close_btn);
			}else{
				iv_share_circle.setImageResource(R.drawable.public_setting_open_btn);
			}
			isShareSportRecord = !isShareSportRecord;//点击切换分享开关
			break;
		case R.id.iv_is_audit:
			if(circleEntity!=null){
				// Toggles 0 to 1 and any non-zero value to 0, then sends the whole entity with the
				// same modify flag as the visibility switch.
				if(circleEntity.getIsAudit()==0){//单击切换审核开关
					circleEntity.setIsAudit(1);
					iv_is_audit.setBackgroundResource(R.drawable.public_setting_open_btn);
				}else{
					circleEntity.setIsAudit(0);
					iv_is_audit.setBackgroundResource(R.drawable.public_setting_close_btn);
				}
				String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
				circleApi.modifyCircleInfo(uid,groupJson, this, 143444);
			}
			break;
		case R.id.btn_finish_circle:
			// Re-reads the user id because the membership action needs the currently logged-in
			// user.
			uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
			// btnTag picks the action: join sends the request directly, while leave and dismiss
			// first ask for confirmation. An empty uid or any other tag, such as
			// "kick_circle_tag", does nothing.
			if(!"".equals(uid)&&"add_circle_tag".equals(btnTag)){
				circleApi.addCircleMember(uid, circleEntity.getGroupId(), this, 1233533);
			}else if(!"".equals(uid)&&"exit_circle_tag".equals(btnTag)){
				AlertDialog.Builder alertDialog = getAlertDialog(getResources()
						.getString(R.string.window_title), "确定要退出号团吗",
						getResources().getString(R.string.common_title_cancel),
						getResources().getString(R.string.common_title_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Runs only when the user presses the confirm button. Its reply
								// comes back to resultBack with flag 12333343.
								circleApi.ExitGroup(uid, circleEntity.getGroupId(), CircleDetailWithAdminActivity.this, 12333343);
							}
						});
				alertDialog.create().show();
			}else if(!"".equals(uid)&&"finish_circle_tag".equals(btnTag)){
				AlertDialog.Builder alertDialog = getAlertDialog(getResources()
						.getString(R.string.window_title), "确定要解散号团吗",
						getResources().getString(R.string.common_title_cancel),
						getResources().getString(R.string.common_title_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Runs only on confirm. Its reply comes back with flag 13343.
								circleApi.dismissGroup(uid, circleEntity.getGroupId(), CircleDetailWithAdminActivity.this, 13343);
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
	 * Builds, but does not show, a two-button dialog. The negative button has no listener, so it
	 * just closes the dialog; the positive button runs the supplied listener.
	 */
	private AlertDialog.Builder getAlertDialog(String title, String meg,
			String negText, String posText,
			android.content.DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(
				CircleDetailWithAdminActivity.this);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText, listener);

		return ab;
	}
	
	private void modifyCircleAvatar() {

		// Asks for any image. The chosen content URI returns through onActivityResult under
		// PHOTO_REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	
	/**
	 * Branches only on the request code. A null data intent, which a cancelled pick or crop
	 * usually gives, skips every branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				
				// The folder is created under the SD card path if it is missing, and each pick
				// gets a fresh "<current millis>.jpg" name, so earlier crops are not overwritten.
				String avatar_path = SDCardUtils.getSDPath() + "/"
						+ "hipal_circle_avatar";
				File temp = new File(avatar_path);
				if (!temp.exists()) {
					temp.mkdirs();
				}
				String circleIconPath = avatar_path + "/"
						+ System.currentTimeMillis() + ".jpg";
				tempFile = new File(circleIconPath);
				// Stored in the application object; the crop branch reads it back from there to
				// pass to the upload task.
				MyApplication.getInstance().setCircleIconPath(circleIconPath);
				// crop reads tempFile, so that field has to be set on the line above before this
				// call.
				crop(uri);
			}
		
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				// Because crop asked for return-data, the cropped image comes back as a Bitmap in
				// the "data" extra. It is rounded with radius 10 and shown right away, then
				// CircleAvatarAsyncTask uploads the saved file and reports back through mHandler.
				// Any exception here is only printed, so the later steps of this branch are
				// skipped.
				bitmap = (Bitmap) data.getExtras().getParcelable("data");
				bitmap = ImageUtils.toRoundCorner(bitmap,10);
				iv_avatar.setImageBitmap(bitmap);
				isChange = "change";

				CircleAvatarAsyncTask task = new CircleAvatarAsyncTask(
						mHandler);
				task.execute( MyApplication.getInstance().getCircleIconPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(requestCode ==999){
			String choice_place = data.getStringExtra("choice_place");
			tv_place.setText(choice_place);
		}else if(requestCode ==1200){
			String ad = data.getStringExtra("modify_gonggao");
			tv_pro.setText(ad);
		}
		}
	}


	private void crop(Uri uri) {
		// Starts the platform crop activity on the picked image with a 1:1 aspect ratio and a
		// 280x280 JPEG output. It asks for the bitmap both in the returned intent and written to
		// tempFile.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 280);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Created while the activity is constructed, so with no Looper argument it is bound to the
	 * main thread and may touch views. Message 3 carries the upload reply JSON under
	 * "circleimgjson".
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				String json = msg.getData().getString("circleimgjson");
				parseAvatarJson(json);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Listens for "com.action.kick". It shows the "peopleNo" extra as the member count, then sets
	 * btnTag to "kick_circle_tag" and re-fetches the group, so the 123343 reply restores the rank
	 * text and the leave label.
	 */
	private BroadcastReceiver receiver= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String peopleNo=intent.getStringExtra("peopleNo");
			if("com.action.kick".equals(action)){
				tv_peopleno.setText(peopleNo+"人");//T出局成功后受到广播更新成员人数
				if(!"".equals(uid)&&!"".equals(circleEntity.getGroupId())){
					btnTag = "kick_circle_tag";
					circleApi.getGroupInfo(uid,circleEntity.getGroupId(), CircleDetailWithAdminActivity.this, 123343);
				}
			}
		}
	};
	
	//注册接受广播
	public void registerReceiver(){
		// Registered in onCreate and removed in onDestroy; these two calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.action.kick");
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void resultBack(Object... param) {
		int flag = (Integer) param[0];
		switch (flag) {
		// Reply to dismissGroup. On success the group-info request is sent just before finish, so
		// its reply may arrive after the screen has closed.
		case 13343:						//解散号团
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {

					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
								"解散号团成功");
						btnTag = "finish_circle_tag";
						if(!"".equals(uid)&&!"".equals(circleEntity.getGroupId())){
							circleApi.getGroupInfo(uid,circleEntity.getGroupId(), CircleDetailWithAdminActivity.this, 123343);
						}
						finish();
					} else {
						// getInt is used here, so a failure reply without errorCode ends in the
						// parse-failed toast instead of a specific message.
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"参数异常");
						} else if (errCode == 811) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"此用户无权限(表示用户被拉黑,或已在号团中)");
						} else if (errCode == 500) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"服务器处理异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
							getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		// Reply to modifyCircleInfo, sent by the switches and by parseAvatarJson. On success the
		// server's copy of the circle overwrites the entity and all text views.
		case 143444:						//修改号团
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);
							// 缺少这些字段时按解析失败处理
							eachObj.getString("createTime");
							eachObj.getString("remark");
							eachObj.getString("lastUpdateTime");
							eachObj.getString("city");
							eachObj.getString("slogan");
							eachObj.getString("parentId");
							eachObj.getString("parentGroup");
							eachObj.getString("lat");
							eachObj.getString("userFromGroupRole");
							eachObj.getString("groupUser");
							eachObj.getString("childList");
							eachObj.getString("childIds");
							eachObj.getString("relativeDistance");
							eachObj.getString("activityType");
							String description =eachObj.getString("description"); 
							String logoPath = eachObj.getString("logoPath");
							String groupId =eachObj.getString("groupId"); 
							String name =eachObj.getString("name");; 
							String type = eachObj.getString("type");
							String groupSystemName = eachObj.getString("groupSystemName");
							String base = eachObj.getString("base");
							// optInt returns 0 when a field is missing or not numeric, so these
							// three counters fall back to 0 instead of failing the parse.
							int userFromGroupTop = eachObj.optInt("userFromGroupTop");
							int totalMembers = eachObj.optInt("totalMembers");
							int totalMileage = eachObj.optInt("totalMileage");
							

							// With several array elements the last one wins. With an empty array
							// the entity is unchanged, but the views below are still redrawn from
							// it.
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
						}
						
						if(circleEntity!=null){
							if (!"".equals(circleEntity.getLogoPath())) {
								imageLoader.displayImage(circleEntity.getLogoPath(),
										iv_avatar, options);
							}
							tv_circle_name.setText(circleEntity.getName());
							tv_pro.setText(circleEntity.getDescription());
							tv_place.setText(circleEntity.getBase());
							tv_circle_owner.setText(circleEntity.getGroupSystemName());
							tv_peopleno.setText(circleEntity.getTotalMembers()+"人");
							tv_kilometre.setText(Constants.df2.format(circleEntity.getTotalMileage()/ 1000.00)+"km");
							// Re-reads the resource because circle_ranking_me no longer contains
							// the "?" placeholder after initData replaced it.
							circle_ranking_me = getResources().getString(R.string.circle_ranking_me).replace("?", circleEntity.getUserFromGroupTop()
									+ "");
							tv_paiming.setText(circle_ranking_me);
							// A type other than PUBLIC or PRIVATE leaves the visibility switch as
							// it was.
							if("PUBLIC".equals(circleEntity.getType())){
								iv_is_search.setTag("0");
								iv_is_search.setBackgroundResource(R.drawable.public_setting_open_btn);
							}else if("PRIVATE".equals(circleEntity.getType())){
								iv_is_search.setTag("1");
								iv_is_search.setBackgroundResource(R.drawable.public_setting_close_btn);
							}
						}
					} else {
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"参数异常");
						} else if (errCode == 811) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"此用户无权限(表示用户被拉黑,或已在号团中)");
						} else if (errCode == 500) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"服务器处理异常");
						}else if (errCode == 814) {		//modify group failed no permission 号团没有权限修改指定选项
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"您没有权限修改此选项");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
							getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		// Reply to ExitGroup. On success it copies back the groupId, requests fresh group info,
		// announces the exit through OrganizeBroadcast and closes the screen.
		case 12333343:						//退出号团
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);
							String groupId = eachObj.getString("groupId");
							String createTime = eachObj
									.getString("createTime");
							String status = eachObj.getString("status");
							String lastUpdateTime = eachObj
									.getString("lastUpdateTime");
							String userId = eachObj.getString("userId");
							String accessControlType = eachObj
									.getString("accessControlType");


							circleEntity.setGroupId(groupId);
						}
						ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
								"退出号团成功");
						btnTag = "exit_circle_tag";
						if(!"".equals(uid)&&!"".equals(circleEntity.getGroupId())){
							circleApi.getGroupInfo(uid,circleEntity.getGroupId(), CircleDetailWithAdminActivity.this, 123343);
						}
						isExitCircle = true;
						if(circleEntity !=null){
							// Runs after the group-info request is sent but before finish, so
							// other screens learn of the exit even if that reply never gets here.
							OrganizeBroadcast.exitCircle( CircleDetailWithAdminActivity.this,circleEntity.getGroupId());
						}
						finish();
					} else {
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"参数异常");
						} else if (errCode == 811) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"此用户无权限(用户被拉黑,或已在号团中)");
						} else if (errCode == 500) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"服务器处理异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
							getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 1233533:						//加入号团
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					// optInt is read before the success test so that a missing errorCode gives 0
					// instead of throwing.
					int errCode = json.optInt("errorCode");
					if (success || errCode==851) {		//错误码851也按加入成功处理
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);
							String groupId = eachObj.getString("groupId");
							String createTime = eachObj
									.getString("createTime");
							String status = eachObj.getString("status");
							String lastUpdateTime = eachObj
									.getString("lastUpdateTime");
							String userId = eachObj.getString("userId");
							String accessControlType = eachObj
									.getString("accessControlType");


							circleEntity.setGroupId(groupId);
						}
						ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
								"加入号团成功");
						// "add_circle_tag" tells the upcoming group-info reply to switch the
						// button to leave. For example, after a join succeeds, that reply sets
						// btnTag to "exit_circle_tag", so the next tap asks to leave.
						btnTag = "add_circle_tag";
						if(!"".equals(uid)&&!"".equals(circleEntity.getGroupId())){
							circleApi.getGroupInfo(uid,circleEntity.getGroupId(), CircleDetailWithAdminActivity.this, 123343);
						}
					} else {
						if (errCode == 400) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"参数异常");
						} else if (errCode == 811) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"此用户无权限(表示用户被拉黑,或已在号团中)");
						} else if (errCode == 500) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"服务器处理异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
							getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		// Reply to getGroupInfo. Every field read with getString or getBoolean must be present,
		// and groupUser must be a real boolean, or the whole reply falls into the parse-failed
		// toast.
		case 123343:						//获得号团信息
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);
							String createTime = eachObj
									.getString("createTime");
							String remark = eachObj.getString("remark");
							String lastUpdateTime = eachObj
									.getString("lastUpdateTime");
							String lng = eachObj.getString("lng");
							String groupSystemId = eachObj
									.getString("groupSystemId");
							String type = eachObj.getString("type");
							String city = eachObj.getString("city");
							String id = eachObj.getString("id");
							String slogan = eachObj.getString("slogan");
							String parentId = eachObj.getString("parentId");
							int userFromGroupTop = eachObj.optInt("userFromGroupTop");
							String maxMembers = eachObj.getString("maxMembers");
							String description = eachObj.getString("description");
							String name = eachObj.getString("name");
							int totalMembers = eachObj.optInt("totalMembers");
							String logoPath = eachObj.getString("logoPath");
							int totalMileage = eachObj.optInt("totalMileage");
							String lat = eachObj.getString("lat");
							String userFromGroupRole = eachObj
									.getString("userFromGroupRole");
							boolean groupUser = eachObj
									.getBoolean("groupUser");
							String groupId = eachObj.getString("groupId");
							String relativeDistance = eachObj
									.getString("relativeDistance");
							String base = eachObj.getString("base");
							String groupSystemName = eachObj
									.getString("groupSystemName");
							String activityType = eachObj
									.getString("activityType");

							
							// This local entity refers to the field's entity, so a refresh updates
							// both the views and the circleEntity that forBack returns.
							CircleEntity circleEntity = this.circleEntity;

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
								if (!"".equals(circleEntity.getLogoPath())) {
									imageLoader.displayImage(circleEntity.getLogoPath(),
											iv_avatar, options);
								}
								tv_circle_name.setText(circleEntity.getName());
								tv_pro.setText(circleEntity.getDescription());
								tv_place.setText(circleEntity.getBase());
								tv_circle_owner.setText(circleEntity.getGroupSystemName());
								tv_peopleno.setText(circleEntity.getTotalMembers()+"人");
								tv_kilometre.setText(Constants.df2.format(circleEntity.getTotalMileage()/ 1000.00)+"km");
								// Each membership state redraws the button and moves btnTag on:
								// join and kick go to "exit_circle_tag", while leave and dismiss
								// go to "add_circle_tag". Only join, leave and dismiss broadcast
								// "com.circle.dynamic" with the new member count and ranking text;
								// kick only relabels.
								if("add_circle_tag".equals(btnTag)){//用户加入新号团
									circle_ranking_me = getResources().getString(R.string.circle_ranking_me).replace("?", circleEntity.getUserFromGroupTop()
											+ "");
									tv_paiming.setText(circle_ranking_me);
									btn_finish_circle.setText("退出号团");
									btn_finish_circle.setBackgroundResource(R.drawable.circle_detail_btn);
									btnTag = "exit_circle_tag";
									Intent intent = new Intent("com.circle.dynamic");
									intent.putExtra("circle_tag", "add_circle");
									// Uses the parsed totalMembers, which is 0 if the reply lacked
									// that field.
									intent.putExtra("memberNum", totalMembers+"");
									intent.putExtra("paimingStr",	tv_paiming.getText().toString().trim());
									sendBroadcast(intent);
								}else if("exit_circle_tag".equals(btnTag)){//用户退出新号团
									tv_paiming.setText("查看号团排名");
									btn_finish_circle.setText("加入");
									btn_finish_circle.setBackgroundResource(R.drawable.circle_join);
									btnTag = "add_circle_tag";
									Intent intent = new Intent("com.circle.dynamic");
									intent.putExtra("circle_tag", "exit_circle");
									intent.putExtra("memberNum", totalMembers+"");
									intent.putExtra("paimingStr",	tv_paiming.getText().toString().trim());
									sendBroadcast(intent);
								}else if("finish_circle_tag".equals(btnTag)){//用户解散新号团
									tv_paiming.setText("查看号团排名");
									btn_finish_circle.setText("加入");
									btn_finish_circle.setBackgroundResource(R.drawable.circle_join);
									btnTag = "add_circle_tag";
									Intent intent = new Intent("com.circle.dynamic");
									intent.putExtra("circle_tag", "finish_circle");
									intent.putExtra("memberNum", totalMembers+"");
									intent.putExtra("paimingStr",	tv_paiming.getText().toString().trim());
									sendBroadcast(intent);
								}else if ("kick_circle_tag".equals(btnTag)) {//用户被踢出
									circle_ranking_me = getResources().getString(R.string.circle_ranking_me).replace("?", circleEntity.getUserFromGroupTop()
											+ "");
									tv_paiming.setText(circle_ranking_me);
									btn_finish_circle.setText("退出号团");
									btn_finish_circle.setBackgroundResource(R.drawable.circle_detail_btn);
									btnTag = "exit_circle_tag";
								}
							}
						}
					} else {
						// The error texts here are specific to the group-info request and differ
						// from the other cases for the same codes 400 and 500.
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"groupId为空");
						} else if (errCode == 809) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"通过groupId找不到相应的Group");
						} else if (errCode == 500) {
							ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
									"创建Group错误");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
							getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the upload reply delivered by mHandler; a null input does nothing. On success the
	 * url of the last data element becomes the logo path, or "" if the array is empty. The entity
	 * is then sent with flag 143444, so the modify reply redraws the views.
	 */
	public void parseAvatarJson(String rootJson) {
		if (rootJson != null) {
			try {
				String url = "";
				JSONObject json = new JSONObject(rootJson);
				boolean success = json.getBoolean("success");
				if (success) {
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject eachObj = (JSONObject) array.get(i);
						 url = eachObj.getString("url");
					}
					circleEntity.setLogoPath(url);
					String groupJson  = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
					circleApi.modifyCircleInfo(uid,groupJson, this, 143444);
				} 
				if (!success) {
					// Runs only when success is false. A missing errorCode throws into the catch,
					// which shows the parse-error toast.
					int errCode = json.getInt("errorCode");
					if (errCode == 400) {
						ToastUtils.ShowTextToastShort(
								MyApplication.getInstance(), "输入参数不合法");
					} else if (errCode == 808) {
						ToastUtils.ShowTextToastShort(
								MyApplication.getInstance(), "图片超出允许单个文件大小");
					} else if (errCode == 500) {
						ToastUtils.ShowTextToastShort(
								MyApplication.getInstance(),
								"Internal Server Error");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.ShowTextToastShort(CircleDetailWithAdminActivity.this,
						"解析数据出错");
			}
		}
	}
	/**
	 * Opens the share sheet. The title carries the circle name, the image is the logo path, and
	 * the title, content and site links all point to the same share page built from
	 * AppConfig.getDefaultShareUrl() plus the groupId query. The fixed latitude and longitude are
	 * passed through unchanged.
	 */
	public void  invistPeople() {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("请加入我的号团 -"+circleEntity.getName());// 标题
		oks.setTitleUrl(AppConfig.getDefaultShareUrl()
				+ "/HipalSharePage/shareGroup.html?groupId=" +circleEntity.getGroupId());
		String shareContent ="简单三步\n1.下载App\n2.搜索号团\n3.加入团队";
		oks.setText(shareContent);
		oks.setImageUrl(circleEntity.getLogoPath());
		oks.setUrl(AppConfig.getDefaultShareUrl()
				+ "/HipalSharePage/shareGroup.html?groupId=" + circleEntity.getGroupId());
		oks.setViewToShare(iv_avatar);
		oks.setComment(getString(R.string.app_name));
		oks.setSite("site");
		oks.setSiteUrl(AppConfig.getDefaultShareUrl()
				+ "/HipalSharePage/shareGroup.html?groupId=" + circleEntity.getGroupId());
		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);
		oks.setSilent(false);
		oks.setCallback(new OneKeyShareCallback());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(CircleDetailWithAdminActivity.this);
	}
	
	/**
	 * Returns the window's decor view, which is the whole window rather than a single content
	 * view.
	 */
	public View getShotView() {
		return getWindow().getDecorView();
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate before the base class tears the activity
		// down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Must run before super.onBackPressed, which finishes the activity, so the result set by
		// forBack is the one delivered.
		forBack();
		super.onBackPressed();
	}
	
	/**
	 * Always reports RESULT_CANCELED, so the caller has to read the extras whatever the result
	 * code. The extras carry the share flag, the audit flag, the member cap, the type and the
	 * whole entity, including any changes made by the switches or server replies.
	 */
	private void forBack() {
		Intent myIntent = new Intent();
		myIntent.putExtra("isShareSportRecord", isShareSportRecord);
		myIntent.putExtra("ResultType", "CircleDynamic");
		myIntent.putExtra("IsAudit", circleEntity.getIsAudit());
		myIntent.putExtra("MaxMembers", circleEntity.getMaxMembers());
		myIntent.putExtra("type", circleEntity.getType());
		myIntent.putExtra("circleEntity", circleEntity);
		setResult(RESULT_CANCELED,myIntent);
	}
	
}
