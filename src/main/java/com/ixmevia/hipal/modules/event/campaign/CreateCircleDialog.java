/*
 * Shows a centered, full-width dialog-style screen where the user names a new circle and asks the
 * server to create it. Confirm checks the network and a non-empty trimmed name. It then serializes
 * a CircleEntity holding only that name and passes it to CircleAPI.createCircle with this activity
 * and request code 1100. The reply comes back through resultBack under that same code. On success
 * the created circle is rebuilt as a CircleEntity and returned to the caller with result code 100.
 * On failure a toast explains, and for some error codes the dialog closes.
 */
package com.ixmevia.hipal.modules.event.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建号团 对话框
 * 
 */
public class CreateCircleDialog extends BaseActivity implements OnClickListener {

	private EditText campaign_pop_circle_name_edit;
	private Button campaign_pop_cancle;
	private Button campaign_pop_confirm;
	private CircleAPI circleApi;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.campaign_enroll_create_circle_pop);
		configWindowManager();
		circleApi = new CircleAPI();
		initView();
		initListener();
	}

	public void configWindowManager() {
		Window window = this.getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
	}

	@Override
	public void initView() {
		campaign_pop_circle_name_edit = (EditText) this.findViewById(R.id.campaign_pop_circle_name_edit);
		campaign_pop_cancle = (Button) this.findViewById(R.id.campaign_pop_cancle);
		campaign_pop_confirm = (Button) this.findViewById(R.id.campaign_pop_confirm);

	}

	@Override
	public void initListener() {
		campaign_pop_cancle.setOnClickListener(this);
		campaign_pop_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.campaign_pop_cancle:
			finish();
			break;
		case R.id.campaign_pop_confirm:
			if (NetworkUtils.isNetwork(this)) {
				String content = getContent();
				// getContent trims the name, so "  " becomes "" and shows the please-input toast
				// instead of sending a request.
				if (!"".equalsIgnoreCase(content)) {
					CircleEntity circleEntity = new CircleEntity();
					circleEntity.setName(content);
					String param = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
					// 1100 is the tag resultBack switches on; the two must stay equal or the reply
					// is ignored.
					circleApi.createCircle(param, Constants.uid, this, 1100);
				} else {
					Toast.makeText(this, R.string.please_input_circle_name, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void resultBack(Object... params) {
		// params[0] must be an Integer. The cast and unboxing happen outside the try block, so any
		// other type, or null, throws here.
		int flag = (Integer) params[0];
		switch (flag) {
		case 1100:
			// A reply with no payload, or one that is not a String, is dropped silently and the
			// dialog stays open.
			if (params.length > 1) {
				if (params[1] != null && params[1] instanceof String) {
					String datas = params[1].toString();
					try {
						JSONObject jsonObj = new JSONObject(datas);
						boolean success = jsonObj.getBoolean("success");
						if (success) {
							JSONArray json = jsonObj.getJSONArray("data");
							// An empty data array leaves the dialog open with no feedback.
							for (int i = 0; i < json.length(); i++) {
								JSONObject jb = (JSONObject) json.get(i);
								// Each getString needs its key in the reply. A missing key throws
								// JSONException, which the catch below swallows, so no result is
								// returned. The optInt fields fall back to 0 instead.
								String createTime = jb.getString("createTime");
								String remark = jb.getString("remark");
								String lastUpdateTime = jb.getString("lastUpdateTime");
								String lng = jb.getString("lng");
								String groupSystemId = jb.getString("groupSystemId");
								String type = jb.getString("type");
								String city = jb.getString("city");
								String id = jb.getString("id");
								String slogan = jb.getString("slogan");
								String parentId = jb.getString("parentId");
								int userFromGroupTop = jb.optInt("userFromGroupTop");
								String maxMembers = jb.getString("maxMembers");
								String description = jb.getString("description");
								String name = jb.getString("name");
								int totalMembers = jb.optInt("totalMembers");
								String logoPath = jb.getString("logoPath");
								int totalMileage = jb.optInt("totalMileage");
								String lat = jb.getString("lat");
								String userFromGroupRole = jb.getString("userFromGroupRole");
								boolean groupUser = jb.getBoolean("groupUser");
								String groupId = jb.getString("groupId");
								String relativeDistance = jb.getString("relativeDistance");
								String base = jb.getString("base");
								String groupSystemName = jb.getString("groupSystemName");
								String activityType = jb.getString("activityType");
								CircleEntity circleEntity = new CircleEntity();
								circleEntity.setGroupId(groupId);
								circleEntity.setLogoPath(logoPath);
								circleEntity.setName(name);
								// maxMembers arrives as a string and must be numeric. For example
								// "50" becomes 50, while "" throws NumberFormatException and ends
								// in the same catch.
								circleEntity.setMaxMembers(Integer.parseInt(maxMembers));
								circleEntity.setDescription(description);
								circleEntity.setBase(base);
								circleEntity.setGroupSystemName(groupSystemName);
								circleEntity.setTotalMembers(totalMembers);
								circleEntity.setTotalMileage(totalMileage);
								circleEntity.setGroupUser(groupUser);
								circleEntity.setUserFromGroupTop(userFromGroupTop);
								circleEntity.setUserFromGroupRole(userFromGroupRole);
								// An empty coordinate is skipped rather than parsed, since
								// Double.parseDouble("") would throw. The entity then keeps its
								// unset lat or lng.
								if (!"".equals(lat) && lat != null) {
									circleEntity.setLat(Double.parseDouble(lat));
								}
								if (!"".equals(lng) && lng != null) {
									circleEntity.setLng(Double.parseDouble(lng));
								}
								Intent resutIntent = new Intent();
								resutIntent.putExtra("circleEntity", circleEntity);
								// The caller receives result code 100 with the entity under the
								// "circleEntity" extra. putExtra accepts it only because
								// CircleEntity is Serializable or Parcelable.
								setResult(100, resutIntent);
								finish();
							}
						} else {
							// getInt needs errorCode whenever success is false. If it is absent,
							// the exception is swallowed and the dialog stays open.
							int errorCode = jsonObj.getInt("errorCode");
							if (errorCode == 400) {
								ToastUtils.ShowTextToastShort(CreateCircleDialog.this, "创建号团失败");
								finish();
							} else if (errorCode == 804) {
								ToastUtils.ShowTextToastShort(CreateCircleDialog.this, "创建号团失败(号团名称已存在)");
							} else if (errorCode == 500) {
								ToastUtils.ShowTextToastShort(CreateCircleDialog.this, "创建号团失败");
								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private String getContent() {
		String str = campaign_pop_circle_name_edit.getText().toString().trim();
		return str;
	}
}
