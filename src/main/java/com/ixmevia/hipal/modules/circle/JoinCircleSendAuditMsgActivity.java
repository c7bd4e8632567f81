/*
 * Lets the logged-in user write a verification message and ask to join a group. onCreate reads the
 * group id from the intent and the user id from the application's login info, then binds the views
 * and listeners. The send button checks the input, disables itself and calls addCircleMember with
 * request code 1233533. resultBack handles that reply; when the server returns error code 851, it
 * marks the user as joined and posts a greeting share with code 12, whose reply broadcasts
 * "com.action.join" and closes the screen. onBackPressed reports isJoinCirlce back to the caller.
 */
package com.ixmevia.hipal.modules.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * JoinCircleSendAuditMsgActivity
 * @Description 加入群组填写审核信息界面
 */
public class JoinCircleSendAuditMsgActivity extends BaseActivity implements View.OnClickListener {
	
	private Button join_circle_back_btn;//返回按钮
	private Button join_circle_send_btn;//发送按钮
	
	private EditText join_circle_audit_content_edit;//填写内容
	private String  groupId,uid;
	
	private CircleAPI circleApi;
	/**
	 * Set to true only when the join reply carries error code 851, and handed back to the caller
	 * only through onBackPressed.
	 */
	private boolean isJoinCirlce = false;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_circle_send_audit_msg);
		// Must run before any send: a null or empty groupId or uid makes the send button return
		// without a request.
		getIntentValue();
		
		circleApi = new CircleAPI();
		initView();
		initListener();
	}
	
	private void getIntentValue(){
		groupId = getIntent().getStringExtra("groupId");
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
	}

	/**
	 * 初始化页面
	 */
	@Override
	public void initView() {
		join_circle_back_btn=(Button)findViewById(R.id.join_circle_back_btn);
		join_circle_send_btn=(Button)findViewById(R.id.join_circle_send_btn);
		join_circle_audit_content_edit=(EditText)findViewById(R.id.join_circle_audit_content_edit);
	}
	
	@Override
	public void initListener(){
		super.initListener();
		join_circle_back_btn.setOnClickListener(this);
		join_circle_send_btn.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 返回结果回调
	 */

	@Override
	public void resultBack(Object... param) {
		// param[0] is the request code given to the CircleAPI call: 1233533 for the join request,
		// 12 for the greeting share.
		int flag = (Integer) param[0];
		
		switch (flag) {
		case 1233533:
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
					
				try {
					JSONObject json = new JSONObject(datas);
					
					boolean success = json.getBoolean("success");
					
					if (success) {//申请成功
						
						ToastUtils.ShowTextToastShort(this, "已成功发送请求,请等待管理员审核.");
						// Closes every CircleDynamicActivity2 held in the shared
						// Constants.activitys list before this screen finishes.
						if(Constants.activitys != null){
							for (Activity activity : Constants.activitys) {
								if( activity instanceof CircleDynamicActivity2){
									activity.finish();
								}
							}
						}
						finish();
					}else {
						int errCode = json.getInt("errorCode");
						// The button stays disabled only for 851, where the user is already in and
						// a share follows; any other code lets them retry. For example, 817
						// re-enables it and shows the group-full toast.
						join_circle_send_btn.setEnabled(errCode != 851);
						
						switch (errCode) {
							case 400:
								ToastUtils.ShowTextToastShort(this, "申请失败,参数异常");
								break;
							
							case 500:
								ToastUtils.ShowTextToastShort(this, "申请失败,服务器处理异常");
								break;
							
							case 801:
								ToastUtils.ShowTextToastShort(this, "申请失败,没有找到该号团");
								break;
							
							case 804:
								ToastUtils.ShowTextToastShort(this, "您已加入了此号团,不能重复加入.");
								break;
							
							case 811:
								ToastUtils.ShowTextToastShort(this, "申请失败,您已被管理员加入了黑名单");
								break;
							
							case 817:
								ToastUtils.ShowTextToastShort(this, "申请失败,号团人数已满.");
								break;
							
							case 851:
								// The server treats 851 as an immediate join rather than a pending
								// review, so the flag that onBackPressed returns flips here.
								isJoinCirlce = true;
								ToastUtils.ShowTextToastShort(this, "加入号团成功.");
								String userId = MyApplication.getInstance().getLoginUserInfo().getUserId();
								String nickName = MyApplication.getInstance().getLoginUserInfo().getNickName();
								// Builds the greeting from the nickname, e.g. a nickname N gives
								// "新人[N]报道.".
								String content = "新人[" + nickName + "]报道.";
								JSONObject shareParams = CircleShareUtils.getShareTextOrImageParams(groupId, userId, content, null);
								
								// If no share params are built, no code-12 reply arrives, so the
								// screen stays open with isJoinCirlce already true.
								if( shareParams != null){
									circleApi.circleShareTextOrImage(shareParams.toString(), this, 12);
								}
								
								break;
							
							default:
								break;
						}
				   }
				} catch (JSONException e) {
					e.printStackTrace();
					// Re-enabled so the user can resend after an unreadable reply.
					join_circle_send_btn.setEnabled(true);
					
					ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
			
		case 12:
			// Ends the 851 path. The broadcast announces the join, and finish() here sets no
			// result, unlike onBackPressed.
			Intent intent =new Intent("com.action.join");
			sendBroadcast(intent);
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Result code 1 tells the caller where the result came from and whether a join took place.
		intent.putExtra("ResultType", "From_JoinCircleSendAuditMsgActivity");
		intent.putExtra("isJoinCirlce", isJoinCirlce);
		setResult(1, intent);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.join_circle_back_btn:
			// The on-screen back button finishes without setResult, so only the system back key
			// returns isJoinCirlce.
			finish();
			break;
			
		//发送按钮
		case R.id.join_circle_send_btn:
			// Trimming means a message of only spaces counts as empty and is rejected.
			String content = join_circle_audit_content_edit.getText().toString().trim();
			if (content == null || content.length() <= 0) {
				Toast.makeText(this, "请输入验证内容", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (uid == null || uid.length() <= 0 || groupId == null || groupId.length() <= 0) {
				return;
			}
			
			// Disabled until resultBack decides, which prevents duplicate join requests while one
			// is in flight.
			join_circle_send_btn.setEnabled(false);
			circleApi.addCircleMember(uid, groupId, content, this, 1233533);
			break;

		default:
			break;
		}
	}
}
