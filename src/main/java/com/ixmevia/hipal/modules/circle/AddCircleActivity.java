/*
 * Collects the first step of creating a circle: a logo picked from the gallery, a name, an
 * activity type, a notice, and two toggles for join approval and a join question. Tapping next
 * validates the input and forwards it all as extras to InputCirclePlaceActivity. A broadcast
 * receiver waits for the created-circle broadcast, then opens that circle's page and closes this
 * screen. onCreate registers the receiver and onDestroy unregisters it. The two toggle flags live
 * in fields, and showSwitches redraws them after each change.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.ToastUtils;

/**
 * 创建号团第一步：号团头像、名称、类型、公告、加入审核和加入问题。
 * 据点和创建请求由 InputCirclePlaceActivity 完成（上传头像后调用 groups/addGroup）；创建成功的广播
 * "com.action.add_new_circle" 到达后，本页打开新号团并关闭。
 */
public class AddCircleActivity extends BaseActivity implements View.OnClickListener {

	/** 从相册选取头像 */
	private static final int PHOTO_REQUEST_GALLERY = 1;

	private Button btn_left;
	private TextView tv_title;
	private ImageView add_circle_logo_iv;
	private EditText add_circle_name_et, add_circle_desc_et;
	private RadioGroup add_circle_type_rg;
	private ImageView add_circle_audit_iv, add_circle_question_iv;
	private LinearLayout add_circle_question_layout;
	private EditText add_circle_question_et, add_circle_answer_et;
	private Button add_circle_next_btn;

	/** 号团头像的本地路径 */
	private String circleLogo = "";
	/**
	 * Join approval starts on; hasQuestion starts off, so the question fields stay hidden until
	 * toggled.
	 */
	private boolean isAudit = true;
	private boolean hasQuestion = false;
	private NewCircleReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_add_activity);
		// initView must run before initListener, which attaches click listeners to the views
		// initView looks up; showSwitches at the end of initView draws the initial toggle state.
		initView();
		initListener();
		registerNewCircleReceiver();
	}

	@Override
	public void initView() {
		super.initView();
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("创建号团");
		add_circle_logo_iv = (ImageView) findViewById(R.id.add_circle_logo_iv);
		add_circle_name_et = (EditText) findViewById(R.id.add_circle_name_et);
		add_circle_type_rg = (RadioGroup) findViewById(R.id.add_circle_type_rg);
		add_circle_desc_et = (EditText) findViewById(R.id.add_circle_desc_et);
		add_circle_audit_iv = (ImageView) findViewById(R.id.add_circle_audit_iv);
		add_circle_question_iv = (ImageView) findViewById(R.id.add_circle_question_iv);
		add_circle_question_layout = (LinearLayout) findViewById(R.id.add_circle_question_layout);
		add_circle_question_et = (EditText) findViewById(R.id.add_circle_question_et);
		add_circle_answer_et = (EditText) findViewById(R.id.add_circle_answer_et);
		add_circle_next_btn = (Button) findViewById(R.id.add_circle_next_btn);
		showSwitches();
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		add_circle_logo_iv.setOnClickListener(this);
		add_circle_audit_iv.setOnClickListener(this);
		add_circle_question_iv.setOnClickListener(this);
		add_circle_next_btn.setOnClickListener(this);
	}

	/**
	 * 注册创建成功的广播（OrganizeBroadcast.createCircle 发出）
	 */
	private void registerNewCircleReceiver() {
		receiver = new NewCircleReceiver();
		// The receiver stays registered for the whole life of this screen, so a creation finished
		// on the next screen still reaches it while this one is in the back stack.
		registerReceiver(receiver, new IntentFilter("com.action.add_new_circle"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.add_circle_logo_iv:
			startActivityForResult(ImageUtils.getPickPhotoIntent(), PHOTO_REQUEST_GALLERY);
			break;
		case R.id.add_circle_audit_iv:
			// Each tap flips the flag and redraws both switches; the question fields appear or
			// hide with hasQuestion.
			isAudit = !isAudit;
			showSwitches();
			break;
		case R.id.add_circle_question_iv:
			hasQuestion = !hasQuestion;
			showSwitches();
			break;
		case R.id.add_circle_next_btn:
			toInputPlace();
			break;
		default:
			break;
		}
	}

	/**
	 * 开关的显示：加入问题只在打开时可以填写
	 */
	private void showSwitches() {
		add_circle_audit_iv.setImageResource(isAudit ? R.drawable.public_setting_open_btn : R.drawable.public_setting_close_btn);
		add_circle_question_iv.setImageResource(hasQuestion ? R.drawable.public_setting_open_btn : R.drawable.public_setting_close_btn);
		// GONE, rather than INVISIBLE, also frees the layout space of the question fields.
		add_circle_question_layout.setVisibility(hasQuestion ? View.VISIBLE : View.GONE);
	}

	/**
	 * 检查输入后进入据点页面，由它上传头像并创建号团
	 */
	private void toInputPlace() {
		String name = add_circle_name_et.getText().toString().trim();
		// Checks run in the order logo, name, question; the first one that fails shows a toast and
		// returns, so each tap shows at most one message.
		if (TextUtils.isEmpty(circleLogo)) {
			ToastUtils.ShowTextToastShort(this, "请选择号团头像");
			return;
		}
		if (TextUtils.isEmpty(name)) {
			ToastUtils.ShowTextToastShort(this, "请输入号团名称");
			return;
		}
		String request = "";
		String answer = "";
		// With the question off, request and answer go on as empty strings; with it on, both must
		// be non-empty after trimming.
		if (hasQuestion) {
			request = add_circle_question_et.getText().toString().trim();
			answer = add_circle_answer_et.getText().toString().trim();
			if (TextUtils.isEmpty(request) || TextUtils.isEmpty(answer)) {
				ToastUtils.ShowTextToastShort(this, "请输入加入问题和答案");
				return;
			}
		}
		// activityType: 2 跑步, 1 步行, 0 骑行 (as the circle lists show them).
		String circleType;
		switch (add_circle_type_rg.getCheckedRadioButtonId()) {
		case R.id.add_circle_type_walk:
			circleType = "1";
			break;
		case R.id.add_circle_type_ride:
			circleType = "0";
			break;
		// The default branch also covers the run button and a group with nothing checked (id -1),
		// so the type is "2" unless walk or ride is chosen.
		default:
			circleType = "2";
			break;
		}
		Intent intent = new Intent(this, InputCirclePlaceActivity.class);
		intent.putExtra("circleName", name);
		intent.putExtra("circleLogo", circleLogo);
		intent.putExtra("circleType", circleType);
		intent.putExtra("gonggao", add_circle_desc_et.getText().toString().trim());
		// The place is sent empty here and is filled in on the next screen.
		intent.putExtra("place", "");
		intent.putExtra("isAudit", isAudit);
		intent.putExtra("request", request);
		intent.putExtra("answer", answer);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick and a missing result Intent are all ignored.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// A null Uri and a Uri that cannot be resolved to a file path give the same toast, and
			// circleLogo keeps its previous value.
			String path = uri != null ? ImageUtils.getPathFromUri(this, uri) : null;
			if (path == null) {
				ToastUtils.ShowTextToastShort(this, "无法读取该图片");
				return;
			}
			// The upload sends a smaller copy kept in the app's cache, not the original picture.
			circleLogo = ImageUtils.compressImage(path);
			// The preview decodes the compressed file; if decoding fails, circleLogo is still set
			// but the view keeps its old image.
			Bitmap bitmap = BitmapFactory.decodeFile(circleLogo);
			if (bitmap != null) {
				add_circle_logo_iv.setImageBitmap(ImageUtils.toRoundCorner(bitmap, 10));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and the reset keep unregisterReceiver from running twice for the same
		// receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * 号团创建成功：打开新号团，关闭本页
	 */
	private class NewCircleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Without a circleEntity extra no page opens, but the screen still finishes.
			CircleEntity circle = (CircleEntity) intent.getSerializableExtra("circleEntity");
			if (circle != null) {
				Intent circleIntent = new Intent(AddCircleActivity.this, CircleDynamicActivity2.class);
				circleIntent.putExtra("groupId", circle.getGroupId());
				// The user id comes from the logged-in user held by the application instance.
				circleIntent.putExtra("userId", MyApplication.getInstance().getLoginUserInfo().getUserId());
				circleIntent.putExtra("groupName", circle.getName());
				startActivity(circleIntent);
			}
			finish();
		}
	}
}
