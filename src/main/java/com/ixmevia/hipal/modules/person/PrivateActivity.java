/*
 * Shows which privacy option is currently selected and lets the user change it. On creation it
 * requests the user's permission entries with tag 1400; the reply is parsed into list and posted
 * through mHandler to changeValue, which displays the title of the selected entry. Tapping the row
 * passes list to PrivateActivityList. When that screen returns RESULT_CODE, the edited list is
 * serialized to JSON and sent as a modification with tag 1401, whose reply rebuilds list and
 * updates the label the same way.
 */
package com.ixmevia.hipal.modules.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.UserPermissionAPI;
import com.ixmevia.hipal.bean.PrivatePermissionEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.LocaleUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_left;
	private Button btn_right;
	private TextView tv_content;
	/**
	 * Shared store of permission entries: both replies fill it, it is handed to the selection
	 * screen, and it is posted to the handler.
	 */
	private List<PrivatePermissionEntity> list;
	private LinearLayout layout_pression_sports;
	/**
	 * Request and result codes share the value 2342; PrivateActivityList returns RESULT_CODE when
	 * the user confirms a choice.
	 */
	public static final int REQUEST_CODE=2342;
	public static final int RESULT_CODE=2342;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_activity);
		initView();
		initListener();
		// initObj runs before getPermission so that list exists when the reply arrives.
		initObj();
		getPermission();
	}

	public void initObj() {
		list= new ArrayList<PrivatePermissionEntity>();
	}

	@Override
	public void initView() {
		super.initView();
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		layout_pression_sports = (LinearLayout) findViewById(R.id.layout_pression_sports);
		tv_content=(TextView) findViewById(R.id.tv_content);
		// The right button is not used on this screen.
		btn_right.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		layout_pression_sports.setOnClickListener(this);
	}
	/**
	 * 获取这个权限的value值
	 */
	private void getPermission(){
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		UserPermissionAPI.getInstance().getPermissions(uid, this,1400);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.layout_pression_sports:
			Intent listIntent = new Intent(this, PrivateActivityList.class);
			// The cast relies on list being an ArrayList, which is Serializable; the child
			// screen's edits come back through onActivityResult.
			listIntent.putExtra("perlist", (Serializable) list);
			startActivityForResult(listIntent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// param[0] is the request tag and param[1] is the reply body as a string.
		int flag = (Integer)param[0];
		switch(flag){
		// Reply to the initial load; entries are appended to list without clearing it first.
		case 1400:
			if(param.length>0 && param[1] != null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						if(dataArray != null && dataArray.length()>0){
							JSONObject eachObj = (JSONObject)dataArray.get(0);
							// permissions is a JSON array held as a string, so it is parsed a
							// second time; each element becomes one entity carrying index, key,
							// both titles and value.
							String permissions=eachObj.optString("permissions");
							JSONArray perArray = new JSONArray(permissions);
							for (int i = 0; i < perArray.length(); i++) {
								JSONObject eachPer=(JSONObject) perArray.get(i);
								int index=eachPer.optInt("index");
								String key=eachPer.optString("key");
								String title_en=eachPer.optString("title_en");
								String title_zh=eachPer.optString("title_zh");
								String value=eachPer.optString("value");
								PrivatePermissionEntity pp=new PrivatePermissionEntity();
								pp.setIndex(index);
								pp.setKey(key);
								pp.setTitle_en(title_en);
								pp.setTitle_zh(title_zh);
								pp.setValue(value);
								list.add(pp);
							}
							eachObj.optString("createTime");
							eachObj.optInt("lastUpdateTime");
							eachObj.optString("userId");
							eachObj.optJSONArray("list");
							// The list goes through mHandler so that changeValue runs on the
							// thread that created the handler, here the main thread, where views
							// may be updated.
							Message msg=Message.obtain();
							msg.what=11;
							msg.obj=list;
							mHandler.sendMessage(msg);
						}
					}else{
						// Only error codes 811 and 500 show a message; any other failure code is
						// silent.
						int errCode = json.getInt("errorCode");
						if(errCode == 811){
							UIThreadUtils.runOnUiThread(this,"userId 在系统中不存在");
						}else if(errCode == 500){
							UIThreadUtils.runOnUiThread(this,"发送验证码失败/系统错误");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(this,getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		// Reply to a modification; unlike 1400, it clears list first so the entries reflect only
		// the server's new state.
		case 1401:
			if(param.length>0 && param[1] != null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						if(dataArray != null && dataArray.length()>0){
							if(list!=null&&list.size()>0){
								list.clear();
							}
							JSONObject eachObj = (JSONObject)dataArray.get(0);
							String permissions=eachObj.optString("permissions");
							JSONArray perArray = new JSONArray(permissions);
							for (int i = 0; i < perArray.length(); i++) {
								JSONObject eachPer=(JSONObject) perArray.get(i);
								int index=eachPer.optInt("index");
								String key=eachPer.optString("key");
								String title_en=eachPer.optString("title_en");
								String title_zh=eachPer.optString("title_zh");
								String value=eachPer.optString("value");
								PrivatePermissionEntity pp=new PrivatePermissionEntity();
								pp.setIndex(index);
								pp.setKey(key);
								pp.setTitle_en(title_en);
								pp.setTitle_zh(title_zh);
								pp.setValue(value);
								list.add(pp);
		
							}
							eachObj.optString("createTime");
							eachObj.optInt("lastUpdateTime");
							eachObj.optString("userId");
							eachObj.optJSONArray("list");
							Message msg=Message.obtain();
							msg.what=11;
							msg.obj=list;
							mHandler.sendMessage(msg);
						}
					}else{
						int errCode = json.getInt("errorCode");
						if(errCode == 811){
							UIThreadUtils.runOnUiThread(this,"userId 在系统中不存在");
						}else if(errCode == 500){
							UIThreadUtils.runOnUiThread(this,"发送验证码失败/系统错误");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(this,getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	}
	/**
	 * Handles only message 11, whose obj is the permission list.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				List<PrivatePermissionEntity> lt=(List<PrivatePermissionEntity>) msg.obj; 
				changeValue(lt);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sets tv_content to the title of the entry whose value is the string "true", in Chinese or
	 * English by locale. With any other language the label is left unchanged, and if several
	 * entries are true the last one wins. For example, values false, true, false show the second
	 * entry's title.
	 */
	public void changeValue(List<PrivatePermissionEntity> list){
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				PrivatePermissionEntity entity=list.get(i);
				if("true".equals(entity.getValue())){//显示当前选择的值
					if("ZH".equalsIgnoreCase(LocaleUtils.getLanguage())){
						tv_content.setText(entity.getTitle_zh());
					}else if("EN".equalsIgnoreCase(LocaleUtils.getLanguage())){
						tv_content.setText(entity.getTitle_en());
					}
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_CODE){
			switch (resultCode) {
			case RESULT_CODE://子界面返回的选择项
				// A child closed without confirming returns another code, so nothing is sent; only
				// a confirmed selection triggers modifyPermissions.
				List<PrivatePermissionEntity> perlist= (List<PrivatePermissionEntity>) data.getSerializableExtra("perlist");
				String listjson=GsonParseJsonUtils.getJsonStringByList(perlist);
				String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
				//修改状态
				UserPermissionAPI.getInstance().modifyPermissions(uid, listjson, this, 1401);
				break;
			}
		}
	}
}
