/*
 * Edits the single question-and-answer pair that an applicant must answer to join a group.
 * onCreate binds the views and listeners, then reads the CircleEntity extra "cirenty";
 * bindRelative sets the switch and both text fields from that entity's apply option map. Tapping
 * the switch flips needSetQuestion and iv_switch_tag together. Submitting makes saveData read the
 * tag, build a one-element apply options list, store it on the entity and send the whole entity
 * through modifyCircleInfo with code 3442. resultBack builds a fresh CircleEntity from the reply
 * and returns it to the caller under "entity" with result code 450.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.GroupApplyOptionsEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCircleQuestionActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btn_left, btn_right_txt;
	private TextView tv_title;//设置页面标题
	private LinearLayout layout_main, layout_setting_request;//布局,layout_main主要用来布局号团请求问题和答案
	private ImageView iv_switch;
	private EditText et_quest, et_answer;//加入问题和答案
	/**
	 * Drives only the toggle; saveData decides from iv_switch_tag, which every branch that changes
	 * this flag also updates.
	 */
	private boolean needSetQuestion = false;//设置是否需要加入问题和答案
	
	/**
	 * Read from the entity's "title" and "value" keys, the same keys resultBack writes when it
	 * rebuilds an entity.
	 */
	Map<String, Object> applyOptionMap = null;
	
	private CircleAPI circleApi = new CircleAPI();
	private CircleEntity circleEntity;
	
	/**
	 * Holds "open" or "close" and is the value saveData reads. It starts at "close", so a question
	 * that is missing or blank leaves the switch off.
	 */
	private String iv_switch_tag = "close";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_question_activity);
		initView();
		initListener();
		// Must follow initView, because bindRelative writes into iv_switch, layout_main and both
		// EditTexts.
		getExtraData();
		
	}
	
	/**
	 * 
	 * @Description 获取所有数据
	 */
	private void getExtraData(){
		circleEntity = (CircleEntity) getIntent().getSerializableExtra("cirenty");
		bindRelative();
		
	}
	
	/**
	 * 更新数据
	 */
	public void bindRelative() {
		circleEntity.getApplyOptions();
		applyOptionMap = circleEntity.getApplyOptionMap();
		// The switch opens only when both title and value are present and non-empty. For example,
		// title "Q" with an empty value falls into the closed branch.
		if( applyOptionMap.get("title")!=null && applyOptionMap.get("value")!=null){
			boolean titleBoolean = TextUtils.isEmpty(applyOptionMap.get("title").toString());
			boolean valueBoolean = TextUtils.isEmpty(applyOptionMap.get("value").toString());
			if( titleBoolean || valueBoolean ){
				iv_switch.setImageResource(R.drawable.public_setting_close_btn);
				layout_main.setVisibility(View.GONE);
			}else {
				layout_main.setVisibility(View.VISIBLE);
				iv_switch.setImageResource(R.drawable.public_setting_open_btn);
				iv_switch_tag = "open";
				// 开关状态与显示保持一致
				needSetQuestion = true;
				et_quest.setText(applyOptionMap.get("title").toString());
				et_answer.setText(applyOptionMap.get("value").toString());
			}
		}else {
			layout_main.setVisibility(View.GONE);
			iv_switch.setImageResource(R.drawable.public_setting_close_btn);
			iv_switch_tag = "close";
		}
		
	}
	
	@Override
	public void initView() {
		super.initView();
        btn_left = (Button)findViewById(R.id.btn_left);
        tv_title = (TextView)findViewById(R.id.tv_title);
        btn_right_txt = (Button)findViewById(R.id.btn_right_txt);
        btn_right_txt.setText("提交");
    	btn_right_txt.setVisibility(View.VISIBLE);
    	
        tv_title.setText("号团加入问题和答案");
        
        layout_main = (LinearLayout)findViewById(R.id.layout_main);
        layout_setting_request = (LinearLayout)findViewById(R.id.layout_setting_request);
        
        iv_switch = (ImageView)findViewById(R.id.iv_switch);
        et_quest = (EditText)findViewById(R.id.et_quest);
        et_answer = (EditText)findViewById(R.id.et_answer);
        
	}

	@Override
	public void initListener() {
		super.initListener();
		
		btn_left.setOnClickListener(this);
        btn_right_txt.setOnClickListener(this);
        
        iv_switch.setOnClickListener(this);
        
	}
	
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_left:
            	finish();
                break;
                
            case R.id.btn_right_txt:
            	saveData();
                break;
                
            case R.id.iv_switch:
            	// Opening also shows layout_setting_request; closing hides only layout_main.
            	needSetQuestion = !needSetQuestion;
            	if( needSetQuestion ){
            		iv_switch.setImageResource(R.drawable.public_setting_open_btn);
            		layout_main.setVisibility(View.VISIBLE);
            		layout_setting_request.setVisibility(View.VISIBLE);
            		iv_switch_tag = "open";
            	}else {
            		iv_switch.setImageResource(R.drawable.public_setting_close_btn);
            		layout_main.setVisibility(View.GONE);
            		iv_switch_tag = "close";
				}
            	break;
            	
            default:
				break;
        }
    }

	@Override
	public void resultBack(Object... param) {
		// 3442 is the request code that saveData passes to modifyCircleInfo.
		int flag = (Integer) param[0];
		switch(flag){
    	//修改号团信息的返回结果
    	case 3442:
    		if(param.length > 0 && param[1] != null && param[1] instanceof String){//返回json
				String  datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					if(json.getBoolean("success")){//请求成功
						JSONArray dataArray = json.getJSONArray("data");
						// Only the first element of "data" is used. An empty array makes get(0)
						// throw JSONException, which the catch turns into the parse-failed toast.
						JSONObject eachObj = (JSONObject) dataArray.get(0);
						// getString throws JSONException when a key is absent, so the reply must
						// carry each of these keys, while the optInt fields fall back to 0.
						String createTime = eachObj.getString("createTime");
						String remark = eachObj.getString("remark");
						String lastUpdateTime = eachObj.getString("lastUpdateTime");
						String lng = eachObj.getString("lng");
						String groupSystemId = eachObj.getString("groupSystemId");		

						String type = eachObj.getString("type");
						String city = eachObj.getString("city");
						String id = eachObj.getString("id");
						String slogan = eachObj.getString("slogan");
						String parentId = eachObj.getString("parentId");
						int userFromGroupTop = eachObj.optInt("userFromGroupTop");
						
						int maxMembers = eachObj.optInt("maxMembers");
						String description = eachObj.getString("description");//description
						String name = eachObj.getString("name");
						int totalMembers = eachObj.optInt("totalMembers");
						String logoPath = eachObj.getString("logoPath");
						int totalMileage = eachObj.optInt("totalMileage");
						String lat = eachObj.getString("lat");
						String userFromGroupRole = eachObj.getString("userFromGroupRole");
						boolean groupUser = eachObj.getBoolean("groupUser");//groupUser
						String groupId = eachObj.getString("groupId");//groupId
						String relativeDistance = eachObj.getString("relativeDistance");
						String base = eachObj.getString("base");
						String groupSystemName = eachObj.getString("groupSystemName");
						String activityType = eachObj.getString("activityType");//activityType
						
						int eventNumber = eachObj.optInt("eventNumber");
						int isAutoShare = eachObj.optInt("isAutoShare");
						int isAudit = eachObj.optInt("isAudit");
						
						String applyOptions = eachObj.optString("applyOptions");
						
						// A new entity, not the one from the intent. Fields not copied here, such
						// as city or lat, keep their defaults in what the caller receives.
						CircleEntity circleEntity = new CircleEntity();
						circleEntity.setGroupId(groupId);
						circleEntity.setLogoPath(logoPath);
						circleEntity.setName(name);
						circleEntity.setDescription(description);
						circleEntity.setBase(base);
						circleEntity.setIsAudit(isAudit);
						
						circleEntity.setGroupSystemName(groupSystemName);
						circleEntity.setTotalMembers(totalMembers);
						circleEntity.setTotalMileage(totalMileage);
						circleEntity.setGroupUser(groupUser);
						circleEntity.setUserFromGroupTop(userFromGroupTop);
						circleEntity.setUserFromGroupRole(userFromGroupRole);
						circleEntity.setEventNumber(eventNumber);
						
						circleEntity.setMaxMembers(maxMembers);
						circleEntity.setType(type);

						// Any isAutoShare value other than 0 or 1 leaves the share flag at its
						// default.
						if(isAutoShare==0){
							circleEntity.setShareSportRecord(false);
						}else if(isAutoShare==1){
							circleEntity.setShareSportRecord(true);
						}
						// Keeps only the first apply option and stores it under title, value, key
						// and index, which bindRelative reads when this screen opens again.
						if( !TextUtils.isEmpty(applyOptions) ){
							com.alibaba.fastjson.JSONArray applyArray = JSON.parseArray(applyOptions);
							com.alibaba.fastjson.JSONObject aObj = (com.alibaba.fastjson.JSONObject) applyArray.get(0);
							String title = aObj.getString("title");
							String value = aObj.getString("value");
							String key = aObj.getString("key");
							int index = aObj.getIntValue("index");
							HashMap<String, Object> applyOptionMap = new HashMap<String, Object>();
							applyOptionMap.put("title", title);
							applyOptionMap.put("value", value);
							applyOptionMap.put("key", key);
							applyOptionMap.put("index", index);
							circleEntity.setApplyOptionMap(applyOptionMap);
						}
						
						Intent linkIntent = new Intent();
						linkIntent.putExtra("entity", circleEntity);
						// The caller receives the rebuilt entity with result code 450.
						setResult(450, linkIntent);
						finish();
					}else {//请求失败
						// Error codes other than 400, 809 and 500 produce no message, and the
						// screen stays open.
						int errorCode = json.getInt("errorCode");
						if(errorCode == 400){
							ToastUtils.ShowTextToastShort(ModifyCircleQuestionActivity.this, "groupId为空");
						}else if(errorCode == 809){
							ToastUtils.ShowTextToastShort(ModifyCircleQuestionActivity.this, "通过groupId找不到相应的Group");
						}else if(errorCode == 500){
							ToastUtils.ShowTextToastShort(ModifyCircleQuestionActivity.this, "创建Group错误");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(ModifyCircleQuestionActivity.this, getResources().getString(R.string.json_parse_failed));
				}
    		}
    		break;

		default:
			break;
		}
	}

	
	/**
	 * 
	 * @Description 提交数据
	 */
	private void saveData() {
		// Switched off, the entity still gets one option whose title and value are empty, and
		// bindRelative later reads that as closed.
		if("close".equals(iv_switch_tag)){
			GroupApplyOptionsEntity entity = new GroupApplyOptionsEntity();
			entity.setIndex(0);
			entity.setKey("param0");
			entity.setTitle("");
			entity.setValue("");
			List<GroupApplyOptionsEntity> list = new ArrayList<GroupApplyOptionsEntity>();
			list.add(entity);
			
			String applyOptions = JSON.toJSONString(list);
			
			// The held entity is changed before the request, so it keeps the new options even if
			// the server rejects them.
			circleEntity.setApplyOptions(applyOptions);
			String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
			String groupJson = JSON.toJSONString(circleEntity);
			
			circleApi.modifyCircleInfo(uid, groupJson, ModifyCircleQuestionActivity.this, 3442);
		}else if("open".equals(iv_switch_tag)){
			// Both texts are sent after trimming without an emptiness check. An empty question
			// sent here reads back as switched off next time.
			String et_requestString = et_quest.getText().toString().trim();
			String et_answerString = et_answer.getText().toString().trim();
			String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
			GroupApplyOptionsEntity entity = new GroupApplyOptionsEntity();
			entity.setIndex(0);
			entity.setKey("param0");
			entity.setTitle(et_requestString);
			entity.setValue(et_answerString);
			List<GroupApplyOptionsEntity> list = new ArrayList<GroupApplyOptionsEntity>();
			list.add(entity);
			
			String applyOptions = JSON.toJSONString(list);
			
			circleEntity.setApplyOptions(applyOptions);
			String groupJson = JSON.toJSONString(circleEntity);
			
			circleApi.modifyCircleInfo(uid, groupJson, ModifyCircleQuestionActivity.this, 3442);
		}else {
			finish();
		}
	}
	
	
}
