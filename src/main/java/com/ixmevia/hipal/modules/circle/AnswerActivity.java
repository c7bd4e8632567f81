/*
 * Lets the user apply to join the circle named by the groupId extra. The send button posts the
 * typed verification text through CircleAPI, and each reply comes back to resultBack tagged with
 * its request code. A reply with success true closes any open CircleDynamicActivity2 and then this
 * page. Error code 851 means the user joined directly, so the page posts a welcome message to the
 * group; the reply to that post broadcasts com.action.join and finishes the page, and onDestroy
 * then opens CircleDynamicActivity2.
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
 * <PRE>
 * 描述信息： 加入圈子验证信息页面
 * </PRE>
 */

public class AnswerActivity extends BaseActivity implements View.OnClickListener {

	private CircleAPI circleApi;
	private String groupId;
	private Button join_circle_send_btn;
	private EditText join_circle_audit_content_edit;
	private Button join_circle_back_btn;
	private String uid;
	private boolean isJoinCirlce = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_activity);
		getIntentValue();
		circleApi = new CircleAPI();
		initView();
		initListener();
	}

	private void getIntentValue() {
		groupId = getIntent().getStringExtra("groupId");
		// The user id comes from the logged-in user, not from the intent. onClick sends no request
		// when either this id or groupId is empty.
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
	}

	public void initView() {
		join_circle_back_btn = (Button) findViewById(R.id.join_circle_back_btn);
		join_circle_send_btn = (Button) findViewById(R.id.join_circle_send_btn);
		join_circle_audit_content_edit = (EditText) findViewById(R.id.join_circle_audit_content_edit);
	}

	public void initListener() {
		super.initListener();
		join_circle_back_btn.setOnClickListener(this);
		join_circle_send_btn.setOnClickListener(this);
	}
	
	//发送消息给管理员回调处理
		private static final int SHARE_TEXT_OR_IMAGE_CODE = 12;//分享文本或图片消息代码
		@Override
		public void resultBack(Object... param) {
			// param[0] is the request code passed to CircleAPI: 12 for the welcome post and
			// 1233533 for the join request. param[1] carries the reply JSON as a String.
			int flag = (Integer) param[0];
			switch (flag) {
			case SHARE_TEXT_OR_IMAGE_CODE:
				// This is reached only after a direct join posted its welcome message. The
				// broadcast goes out before finish, and onDestroy then sees isJoinCirlce as true.
				Intent intent = new Intent("com.action.join");
				AnswerActivity.this.sendBroadcast(intent);
				 AnswerActivity.this.finish();
				break;
			case 1233533:
				if (param.length > 0 && param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						boolean success = json.getBoolean("success");
						if (success) {
							ToastUtils.ShowTextToastShort(AnswerActivity.this, 
									"已成功发送请求,请等待管理员审核.");
							// 刷新界面
							if (Constants.activitys != null) {
								// Each CircleDynamicActivity2 in the shared Constants.activitys
								// list is finished together with this page.
								for (Activity a : Constants.activitys) {
									if (a instanceof CircleDynamicActivity2) {
										a.finish();
									}
								}
							}
							AnswerActivity.this.finish();
						} else {
							int errCode = json.getInt("errorCode");
							// onClick disabled the button before sending. It is turned back on for
							// every error code except 851. For example, 817 (group full) lets the
							// user try again, while 851 keeps it off because the join already
							// happened.
							join_circle_send_btn.setEnabled(errCode != 851);
							switch (errCode) {
							case 400:
								//参数异常
								ToastUtils.ShowTextToastShort(AnswerActivity.this, 
										"申请失败,参数异常");
								break;
								
							case 500:
								//服务器处理异常
								ToastUtils.ShowTextToastShort(AnswerActivity.this, 
										"申请失败,服务器处理异常");
								break;
								
							case 801: //801:无法找到群组  
								ToastUtils.ShowTextToastShort(AnswerActivity.this, 
										"申请失败,没有找到该号团");
								break;
								
							case 804:// 804:成员已加入群组
								ToastUtils.ShowTextToastShort(AnswerActivity.this, 
										"您已加入了此号团,不能重复加入.");
								break;
								
							case 851:// 851:成功加入群组
								isJoinCirlce = true;
								ToastUtils.ShowTextToastShort(AnswerActivity.this, "加入号团成功.");
								
								//加入号团后,发送一条新人入住的消息
								String userId = MyApplication.getInstance().getLoginUserInfo().getUserId();
								String nickName = MyApplication.getInstance().getLoginUserInfo().getNickName();
								// For a nickname abc, the posted text is 新人[abc]报道. If
								// getShareTextOrImageParams returns null, nothing is posted, no
								// code-12 reply arrives, and the page stays open.
								String content = "新人[" + nickName + "]报道.";
								JSONObject shareParams = CircleShareUtils.getShareTextOrImageParams(groupId, userId, content, null);
								if (shareParams != null) {
									circleApi.circleShareTextOrImage(shareParams.toString(), AnswerActivity.this, SHARE_TEXT_OR_IMAGE_CODE);
								}
								break;
								
							case 811:// 811:已被管理员加入黑名单
								ToastUtils.ShowTextToastShort(AnswerActivity.this, 
										"申请失败,您已被管理员加入了黑名单");
								break;

							case 817:// 817:群组人数已满  
								ToastUtils.ShowTextToastShort(AnswerActivity.this, 
										"申请失败,号团人数已满.");
								break;

							default:
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that fails to parse, including one without success or errorCode,
						// turns the button back on so the user can resend.
						join_circle_send_btn.setEnabled(true);
						ToastUtils.ShowTextToastShort(AnswerActivity.this, 
								getResources().getString(R.string.json_parse_failed));
					}
				}
				break;
			default:
				break;
			}
		}


	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {	
		if (isJoinCirlce) {
			// This runs before super.onDestroy, whether the page closed through finish in
			// resultBack or through the back button after a direct join. The extras mark the
			// launch as coming from this join flow.
			Intent intent =new Intent(AnswerActivity.this, CircleDynamicActivity2.class);
			intent.putExtra("ResultType", "From_JoinCircleSendAuditMsgActivity");
			intent.putExtra("isJoinCirlce", isJoinCirlce);
			startActivity(intent);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_circle_back_btn:
			finish();
			break;
		case R.id.join_circle_send_btn:
			String content = join_circle_audit_content_edit.getText()
					.toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and just
			// shows a toast.
			if (content == null || content.length() <= 0) {
				Toast.makeText(AnswerActivity.this, "请输入验证内容", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (uid != null && uid.length() > 0 && groupId != null
					&& groupId.length() > 0) {
				// Disabling the button before the call stops a second tap from sending a duplicate
				// request while the first one is pending.
				join_circle_send_btn.setEnabled(false);
				circleApi.addCircleMember(uid, groupId, content, this, 1233533);
			}
			break;
		default:
			break;
		}
	}

}
