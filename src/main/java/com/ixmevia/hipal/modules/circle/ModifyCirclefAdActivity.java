/*
 * Edits a group's announcement, which is stored as the entity's description. onCreate reads the
 * entity "cirenty" and the current text "content", and initView puts that text into the edit box.
 * The modify button sends a JSON copy of the entity carrying the new description through
 * modifyCircleInfo with code 143444. On success, resultBack copies fields from the reply into the
 * held entity and returns the submitted text under "modify_gonggao" with result code 1200.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.circle.view.EditMaxLengthWatcher;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCirclefAdActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView  tv_title;
	private Button leftBtn,rightBtn;
	private EditText circle_ad;
	private CircleAPI api;
	
	private String content = "";
	
	CircleEntity circleEntity = null;
	/**
	 * The last trimmed text the user submitted; resultBack returns it to the caller.
	 */
	String circleAdText = "";
	
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView because initView puts content into the edit box.
		getIntentValue();
		setContentView(R.layout.modify_circle_ad);
		initView();
		initListener();
	}
	
	public void getIntentValue(){
		Intent inte = getIntent();
		circleEntity = (CircleEntity) inte.getSerializableExtra("cirenty");
		content = inte.getStringExtra("content");
	}
	
	/**
	 * 初始化页面
	 */
	@Override
	public void initView() {
		super.initView();
		leftBtn=(Button)findViewById(R.id.btn_left);
		rightBtn =(Button)findViewById(R.id.btn_right);
		tv_title=(TextView)findViewById(R.id.tv_title);
		circle_ad=(EditText)findViewById(R.id.circle_ad);
		tv_title.setText("修改号团公告");
		rightBtn.setText("修改");
		circle_ad.setText(content);
		api=new CircleAPI();
	}
	
	@Override
	public void initListener(){
		super.initListener();
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		circle_ad.addTextChangedListener(new EditMaxLengthWatcher(150,circle_ad));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_right:
				circleAdText = circle_ad.getText().toString().trim();
				String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
				// Unchanged text, compared after trimming, closes the screen without a request and
				// without a result.
				if( circleAdText.equals(circleEntity.getDescription()) ){
					finish();
					return ;
				}
				// Text that is empty after trimming is rejected with a toast and nothing is sent.
				if(circleAdText.length()>0){
					// The new description goes only into the JSON sent. The entity gets the old
					// one back right away, and resultBack sets the description from the reply.
					String oldDescription = circleEntity.getDescription();
					circleEntity.setDescription(circle_ad.getText().toString().trim());
					String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
					circleEntity.setDescription(oldDescription);
					api.modifyCircleInfo(uid, groupJson, this, 143444);
				}else {
					Toast.makeText(this, "号团公告不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}


	@Override
	public void resultBack(Object... param) {
		// 143444 is the code that the modify button passes to modifyCircleInfo.
		int flag = (Integer) param[0];
		switch (flag) {
			case 143444:
				if(param.length > 0 && param[1] != null && param[1] instanceof String){
					String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						boolean success = json.getBoolean("success");
						if (success) {
							JSONArray dataArray = json.getJSONArray("data");
							// Each element overwrites the same entity fields, so the last element
							// in "data" wins.
							for(int i=0;i<dataArray.length();i++){
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								// getString throws JSONException when a key is absent, so every
								// one of these keys must be in each element or the whole reply
								// fails with the parse toast.
								String createTime = eachObj.getString("createTime");
								String remark = eachObj.getString("remark");
								String lastUpdateTime = eachObj.getString("lastUpdateTime");
								String lng = eachObj.optString("lng");
								int groupSystemId = eachObj.optInt("groupSystemId");
								String type = eachObj.getString("type");
								String city = eachObj.getString("city");
								int id = eachObj.optInt("id");
								String slogan = eachObj.getString("slogan");
								String parentId = eachObj.getString("parentId");
								int userFromGroupTop = eachObj.optInt("userFromGroupTop");
								int maxMembers = eachObj.optInt("maxMembers");
								String description = eachObj.getString("description");//description
								String name = eachObj.getString("name");
								String parentGroup = eachObj.getString("parentGroup");
								int totalMembers = eachObj.optInt("totalMembers");
								String logoPath = eachObj.getString("logoPath");
								int totalMileage = eachObj.optInt("totalMileage");
								String lat = eachObj.getString("lat");
								String userFromGroupRole = eachObj.getString("userFromGroupRole");
								String groupUser = eachObj.getString("groupUser");//groupUser
								String childList = eachObj.getString("childList");
								String childIds = eachObj.getString("childIds");
								String groupId = eachObj.getString("groupId");//groupId
								String relativeDistance = eachObj.getString("relativeDistance");
								String base = eachObj.getString("base");
								String groupSystemName = eachObj.getString("groupSystemName");
								String activityType = eachObj.getString("activityType");//activityType
								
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
							
							ToastUtils.ShowTextToastShort(this, "号团公告修改成功");
							// The result carries the text the user submitted, not the description
							// from the reply.
							Intent modifyIntent = new Intent();
							modifyIntent.putExtra("modify_gonggao", circleAdText);
							setResult(1200, modifyIntent);
							finish();
						}else {
							// Codes other than 400, 814 and 500 show nothing, and the screen stays
							// open for another try.
							int errorCode = json.getInt("errorCode");
							if (errorCode == 400) {
								ToastUtils.ShowTextToastShort(this, "参数异常");
							}else if (errorCode == 814) {
								ToastUtils.ShowTextToastShort(this, "用户无权限");
							}else if (errorCode == 500) {
								ToastUtils.ShowTextToastShort(this, "服务器处理异常");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
						ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
					}
				}
				break;
	
			default:
				break;
		}
		
	}
}
