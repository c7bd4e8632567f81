/*
 * Shows one circle activity that arrives through the launching intent: its title, times, rally
 * point, description, photos, members and comments. The user can sign up for the activity and post
 * comments on it. onCreate runs a fixed order: helpers are built, intent extras are read into
 * fields, views are looked up, setView fills the views from those fields, and listeners are
 * attached last. Sign-up and comment requests go out through CircleAPI tagged 17 and 3434, and
 * resultBack switches on that tag to update the button, the member gallery or the comment list.
 * Tapping a photo opens ImageBrowseActivity at that photo.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.adapter.CircleActivityImageAdapter;
import com.ixmevia.hipal.modules.cheats.adapter.CommentAdapter;
import com.ixmevia.hipal.modules.circle.view.MyGallery;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.modules.circle.view.MyListView;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirlceActivityDetails extends BaseActivity implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

	private ActivityEntity activityEntity;
	/**
	 * Remote photo paths from the intent, in the order the photo grid shows them. onItemClick
	 * passes this same list on, so a grid position is also an index into it.
	 */
	private ArrayList<String> imageUrl;//图片路径集合

	private Button circle_release_activity_back_btn;// 返回
	private TextView circle_release_activity_title_tv;// 标题
	private TextView circle_release_activity_time_tv;// 时间
	private TextView circle_release_activity_end_tv; // 报名截止时间
	private TextView circle_release_activity_location_tv; // 集合地点
	private TextView circle_release_activity_content_tv; // 简介
	private TextView circle_release_activity_play_count_tv; // 多少人参加
	private Button circle_release_activity_play_btn; // 报名按钮
	private LinearLayout circle_release_activity_comment_btn;// 点击输入评论
	private MyListView circle_release_activity_comment_item;// 显示评论
	private LinearLayout circle_release_activity_comment_layout;// 输入评论布局

	private EditText circle_release_activity_comment_input;
	private Button circle_release_activity_comment_send;
	
	
	private SimpleDateFormat sdf;// 时间格式化器
	private MyGridView circle_release_activity_images_item;// 显示图片
	private CircleActivityImageAdapter userInfoApter; //活动成员
	private CommentAdapter commentAdapter;
	private MyGallery circle_release_activity_member_item; // 活动参与成员
	/**
	 * Sent as the activity id when joining and set as the topic of each new comment.
	 */
	private int topicId; // 动态id
	/**
	 * Set as the recipient of every comment posted from this screen.
	 */
	private int Author_uid; //用户id
	
	/**
	 * The same list object backs commentAdapter, so items that resultBack appends show up after
	 * notifyDataSetChanged.
	 */
	private List<CommentEntity> commentList;
	
	private CircleAPI circleApi;
	private WaitingProgressDialog myDialog;
	private JsonUtils jsonUtils;  //json数据解析类
	
	/**
	 * Decides the sign-up button state and the "已有N人报名" count in setView.
	 */
	private List<String> userIdList;
	/**
	 * Backs the member gallery and gains the logged-in user after a successful join.
	 */
	private List<UserInfo> userInfoList;
	
	private InputMethodManager imm = null;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_detailed_layout);
		// initObject must come before setView, which formats dates with sdf. getIntentValue and
		// initView must also come before setView, which reads the fields they set.
		initObject();
		getIntentValue();
		initView();
		setView();
		initListener();
	}
	
	/**
	 * 初始化对象
	 */
	private void initObject() {
		// Renders each date as year-month-day hour:minute, and the time row joins start and end
		// with "--".
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		circleApi = new CircleAPI();
		myDialog = new WaitingProgressDialog(this);
		jsonUtils=new JsonUtils();
	}
	
	/**
	 * 设置界面数据
	 */
	private void setView() {
		if (activityEntity != null) {
			circle_release_activity_title_tv.setText(activityEntity.getActivityName());
			Date startTime = activityEntity.getStartTime();
			Date endTime = activityEntity.getEndTime();
			Date applyEndTime = activityEntity.getApplyEndTime();
			String rallyPoint = activityEntity.getRallyPoint();
			String content = activityEntity.getContent();
			boolean isAllowedApply = activityEntity.isAllowedApply();
			boolean isEndActivity = activityEntity.isEndActivity();
			activityEntity.isStartedActivity();
			userInfoList = activityEntity.getUserInfoList();
			userIdList = activityEntity.getUserIdList();
			
			// The time rows are filled only when all three dates are present; if any one is null,
			// both rows keep their layout text.
			if (startTime != null && endTime != null && applyEndTime != null) {
				circle_release_activity_time_tv.setText(sdf.format(startTime)+ "--"+ sdf.format(endTime));
				circle_release_activity_end_tv.setText(sdf.format(applyEndTime));
			}
			if (rallyPoint != null) {
				circle_release_activity_location_tv.setText(rallyPoint);
			}
			
			// The button has three states, checked in order: ended activity gives a disabled
			// "活动已结束", a user already in userIdList gives a disabled "已报名", and an activity that
			// allows applying gives an enabled "报名". If none of these match, the button keeps its
			// layout state.
			if (isEndActivity) {
				circle_release_activity_play_btn.setEnabled(false);
				circle_release_activity_play_btn.setBackgroundResource(R.drawable.circle_sport_share_cancel);
				circle_release_activity_play_btn.setTextColor(Color.parseColor("#0087ca"));
				circle_release_activity_play_btn.setText("活动已结束");
			} else {
				// userIdList is used here and below without a null check, so the entity must carry
				// a list. contains matches Constants.uid by equals against the stored id strings.
				if (userIdList.contains(Constants.uid)) {
					circle_release_activity_play_btn.setEnabled(false);
					circle_release_activity_play_btn.setText("已报名");
					circle_release_activity_play_btn.setBackgroundResource(R.drawable.circle_sport_share_cancel);
					circle_release_activity_play_btn.setTextColor(Color.parseColor("#0087ca"));
				} else if (isAllowedApply) {
					circle_release_activity_play_btn.setEnabled(true);
					circle_release_activity_play_btn.setText("报名");
					circle_release_activity_play_btn.setBackgroundResource(R.drawable.circle_details_enlist_btn);
					circle_release_activity_play_btn.setTextColor(Color.parseColor("#ffffff"));
				}
			}

			if (content != null) {
				circle_release_activity_content_tv.setText(content);
			}
			// The count is the size of userIdList; for example, three ids give "已有3人报名".
			circle_release_activity_play_count_tv.setText("已有"
					+ userIdList.size() + "人报名");
			
			if (imageUrl != null && imageUrl.size() > 0) {
				// Each path is wrapped as an ImageItemEntity with false as its second argument,
				// one per path, so grid positions line up with imageUrl.
				List<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
				circle_release_activity_images_item.setVisibility(View.VISIBLE);
				for (String path : imageUrl) {
					images.add(new ImageItemEntity(path,false));
				}
				CircleActivityImageAdapter adapter = new CircleActivityImageAdapter(
						this, images,true);
				circle_release_activity_images_item.setAdapter(adapter);
				circle_release_activity_images_item.setOnItemClickListener(this);
			} else {
				circle_release_activity_images_item.setVisibility(View.GONE);
			}
			// The member adapter is only created for a non-empty list. When it stays null,
			// resultBack creates it after the first successful join.
			if(userInfoList !=null && userInfoList.size()>0)
			{
				userInfoApter = new CircleActivityImageAdapter(this, userInfoList);
				circle_release_activity_member_item.setAdapter(userInfoApter);
			}
			// Always created, even with no comments, because resultBack calls notifyDataSetChanged
			// on it after a comment is posted.
			commentAdapter = new CommentAdapter(this,commentList);
			circle_release_activity_comment_item.setAdapter(commentAdapter);
		}
	}
		
	/**
	 * 获取intent传递的数据
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launcher must put an extras bundle with these keys; getExtras returning null would
		// fail on this line.
		activityEntity = (ActivityEntity) bundle.getSerializable("activityEntity");
		imageUrl = bundle.getStringArrayList("ImageUrlList");
		topicId = bundle.getInt("TopicId");
		Author_uid = bundle.getInt("Author_uid");
		// Read through the intent rather than the bundle, but it comes from the same extras.
		commentList = (List<CommentEntity>) intent.getSerializableExtra("CommentList");
	}

	@Override
	public void initView() {
		super.initView();
		circle_release_activity_title_tv = (TextView) findViewById(R.id.circle_release_activity_title_tv);
		circle_release_activity_back_btn = (Button) findViewById(R.id.circle_release_activity_back_btn);
		circle_release_activity_back_btn = (Button) findViewById(R.id.circle_release_activity_back_btn);
		circle_release_activity_play_btn = (Button) findViewById(R.id.circle_release_activity_play_btn);
		circle_release_activity_time_tv = (TextView) findViewById(R.id.circle_release_activity_time_tv);
		circle_release_activity_end_tv = (TextView) findViewById(R.id.circle_release_activity_end_tv);
		circle_release_activity_location_tv = (TextView) findViewById(R.id.circle_release_activity_location_tv);
		circle_release_activity_content_tv = (TextView) findViewById(R.id.circle_release_activity_content_tv);
		circle_release_activity_play_count_tv = (TextView) findViewById(R.id.circle_release_activity_play_count_tv);
		circle_release_activity_comment_item = (MyListView) findViewById(R.id.circle_release_activity_comment_item);
		circle_release_activity_images_item = (MyGridView) findViewById(R.id.circle_release_activity_images_item);
		circle_release_activity_member_item = (MyGallery) findViewById(R.id.circle_release_activity_member_item);
		circle_release_activity_comment_btn = (LinearLayout) findViewById(R.id.circle_release_activity_comment_btn);
		circle_release_activity_comment_layout = (LinearLayout) findViewById(R.id.circle_release_activity_comment_layout);
		circle_release_activity_comment_input = (EditText)findViewById(R.id.circle_release_activity_comment_input);
 		circle_release_activity_comment_send = (Button) findViewById(R.id.circle_release_activity_comment_send);
		// Kept in a field so that resultBack can hide the keyboard after a comment is sent.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	}

	@Override
	public void initListener() {
		super.initListener();
		circle_release_activity_back_btn.setOnClickListener(this);
		circle_release_activity_play_btn.setOnClickListener(this);
		circle_release_activity_time_tv.setOnClickListener(this);
		circle_release_activity_comment_btn.setOnClickListener(this);
		circle_release_activity_comment_send.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// param[0] is the request tag given to CircleAPI (17 for joining, 3434 for commenting),
		// and param[1] is the raw JSON reply string.
		int flag=(Integer)param[0];
		// The waiting dialog is dismissed for both tags, although only the join request shows it.
		if (myDialog!=null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		switch (flag) {
		case 17: // 加入活动
			if (param.length > 1 && param[1] != null && param[1] instanceof String) {
				String data = (String) param[1];
				if (jsonUtils.getBoolean(data, "success")) {
					Toast.makeText(this, "加入活动成功..", Toast.LENGTH_SHORT).show();
					circle_release_activity_play_btn.setBackgroundResource(R.drawable.circle_sport_share_cancel);
					circle_release_activity_play_btn.setTextColor(Color.parseColor("#0087ca"));
					// The list can still be null when the intent carried no members.
					if (userInfoList == null) {
						userInfoList = new ArrayList<UserInfo>();
					}
					// The local gallery is updated by adding the logged-in user, without reloading
					// the activity from the server.
					userInfoList.add(MyApplication.getInstance().getLoginUserInfo());
					if(userInfoApter!=null)
					{
						userInfoApter.notifyDataSetChanged();
					} else {
						userInfoApter = new CircleActivityImageAdapter(this, userInfoList);
						circle_release_activity_member_item.setAdapter(userInfoApter);
					}
					// The button is disabled after a successful join so that the same join cannot
					// be sent again from this screen.
					circle_release_activity_play_btn.setText("已报名");
					circle_release_activity_play_btn.setEnabled(false);
		       } else {
					// Each known error code maps to its own toast; any other code fails without a
					// message.
					int errorCode = jsonUtils.getErrorCode(data);
					switch (errorCode) {
					case 400:// 输入参数不合法
						Toast.makeText(this, "加入活动失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
						break;
					case 500:// 服务器异常
						Toast.makeText(this, "加入活动失败,服务器异常.", Toast.LENGTH_SHORT).show();
						break;

					case 804:// 已加入该活动
						Toast.makeText(this, "加入活动失败,您已加入该活动.", Toast.LENGTH_SHORT).show();
						break;
					case 809:// 未找到该活动
						Toast.makeText(this, "加入活动失败,未找到该活动.", Toast.LENGTH_SHORT).show();
						break;
					case 820:// 活动报名已截止
						Toast.makeText(this, "加入活动失败,活动报名已截止.", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
				}
			}
		}
			break;
		case 3434: // 发表评论
			// The keyboard is hidden and the input row collapsed before the reply is parsed, so
			// this happens on failure and on unreadable replies too.
			imm.hideSoftInputFromWindow(circle_release_activity_comment_input.getWindowToken(), 0);
			circle_release_activity_comment_layout.setVisibility(View.GONE);
			if (param.length > 1 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					if (json.getBoolean("success")) {
						ToastUtils.ShowTextToastShort(this, "发表评论成功");
						 // 清空输入内容  
						circle_release_activity_comment_input.setText(""); 
						// Each comment the server returns is appended. getString throws if
						// "content" or "imgs" is missing, which is caught below, while optInt
						// falls back to 0 for missing ids.
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);
							int topicId = eachObj.optInt("topicId");
							String content = eachObj.getString("content");
							String imgs = eachObj.getString("imgs");
							int fromUserId = eachObj.optInt("fromUserId");
							int toUserId = eachObj.optInt("toUserId");
							CommentEntity commentEntity = new CommentEntity();
							commentEntity.setContent(content);
							commentEntity.setImgs(imgs);
							// The nickname comes from the logged-in user, not from the reply,
							// because the poster is always the current user.
							commentEntity.setNickName(MyApplication.getInstance().getLoginUserInfo().getNickName());
							commentEntity.setToUserId(toUserId);
							commentEntity.setTopicId(topicId);
							commentEntity.setFromUserId(fromUserId);
							commentList.add(commentEntity);
						}
						commentAdapter.notifyDataSetChanged();
					} else {
						// Only 400 and 500 produce a toast. getInt throws JSONException when the
						// key is absent, and the catch below handles it.
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							ToastUtils.ShowTextToastShort(this,"输入参数不合法");
						} else if (errCode == 500) {
							ToastUtils.ShowTextToastShort(this,"服务器异常");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_release_activity_back_btn:
			this.finish();
			break;
		case R.id.circle_release_activity_time_tv:
			// Shows the full time text in a long toast.
			Toast.makeText(this, ""+circle_release_activity_time_tv.getText(), Toast.LENGTH_LONG).show();
			break;
		case R.id.circle_release_activity_play_btn:
			// The dialog stays up until resultBack dismisses it when the reply for tag 17 arrives.
			if (myDialog!=null && !myDialog.isShowing()) {
				myDialog.show();
			}
			circleApi.joinActivity(Constants.uid, topicId+"", this, 17);
			break;
		case R.id.circle_release_activity_comment_btn:
			// Reveals the input row and moves focus to the input before toggling the keyboard,
			// which opens it on the input's window.
			circle_release_activity_comment_layout.setVisibility(View.VISIBLE);
			circle_release_activity_comment_input.setFocusable(true);
			circle_release_activity_comment_input.requestFocus();
			circle_release_activity_comment_input.setFocusableInTouchMode(true);
			imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
            //切换键盘的显示与隐藏  
            imm.toggleSoftInputFromWindow(circle_release_activity_comment_input.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);  
			break;
			
		case R.id.circle_release_activity_comment_send:  //点击发送评论
			// The text is trimmed before the check, so input of only spaces counts as empty and
			// gets the prompt toast.
			String content = circle_release_activity_comment_input.getText().toString().trim();
			if (content != null && content.length() > 0) {
				CommentEntity comment = new CommentEntity();
				comment.setContent(content);
				comment.setImgs("");
				comment.setTopicId(topicId);
				comment.setToUserId(Author_uid);
				// The logged-in user id is stored as a string and parsed here; a non-numeric id
				// would throw NumberFormatException.
				comment.setFromUserId(Integer.parseInt(MyApplication
						.getInstance().getLoginUserInfo().getUserId()));
				// The entity is serialized to JSON and sent with tag 3434. No waiting dialog is
				// shown for this request.
				String str = GsonParseJsonUtils.getJsonStringByEntity(comment);
				circleApi.addCommentForDy(str, this, 3434);
			} else {
				Toast.makeText(this, "请输入您想说要的话..", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击图片查看大图
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the whole path list plus the tapped index, tagged REMOTE, so the browser opens at
		// the same photo and uses the paths as given. For example, tapping the third grid cell
		// opens the browser at index 2.
		Intent intent = new Intent(this, ImageBrowseActivity.class);
		intent.putStringArrayListExtra("imagePaths", imageUrl);
		intent.putExtra("Tag",Constants.REMOTE);
		intent.putExtra("position", position);
		startActivity(intent);
	}

}
