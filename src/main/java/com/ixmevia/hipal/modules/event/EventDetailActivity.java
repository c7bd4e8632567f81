/*
 * Shows one event's details in a two-page pager and drives the bottom join or exit button, a
 * dropdown "more" menu and the replies to EventAPI requests. onCreate reads the position and the
 * serialized entity from the intent, builds the views and the two fragments, then asks for a fresh
 * detail with request code 128. Each reply comes back through resultBack, keyed by its first
 * parameter: 25 for exit, 128 for detail, 129 for direct apply and 132215 for close. The detail
 * reply goes through mHandler, which replaces activityEntity, rebinds the title, button and menu,
 * rebroadcasts the entity and picks the page. A "com.action.statue" receiver registered in
 * initFragment and unregistered in onDestroy updates the bottom button from outside.
 * getIntentExtra must run before initView, because initView already reads activityEntity.
 */
package com.ixmevia.hipal.modules.event;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.adapter.EventDetailViewPagerAdapter;
import com.ixmevia.hipal.modules.event.campaign.CampaignEnrollActivity;
import com.ixmevia.hipal.modules.event.campaign.CampaignEnrollSelectCircle;
import com.ixmevia.hipal.modules.event.campaign.CampaignSendMessage;
import com.ixmevia.hipal.modules.event.fragment.EventDetailFragment;
import com.ixmevia.hipal.modules.event.fragment.EventDynamicFragment;
import com.ixmevia.hipal.modules.organize.OrganizeBroadcast;
import com.ixmevia.hipal.modules.sport.summary.ShareActivity;
import com.ixmevia.hipal.modules.sport.view.SportContinueOrEndViewPage;
import com.ixmevia.hipal.utils.EventUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 显示活动信息的详情。
 */
public class EventDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener,PlatformActionListener {
	/**
	 * Message code that resultBack's case 128 posts and mHandler's switch matches; it only has to
	 * differ from any other what value this handler receives.
	 */
	private static final int VIEWPAGER_DETAIL=2321;
	/**
	 * List position from the intent, -1 when the extra is absent; passed to both fragments and
	 * echoed back in the exit broadcast.
	 */
	private int position=-1;
	private RelativeLayout layout_container;
	/**
	 * Page order is fixed: index 0 is the detail fragment and index 1 the dynamic fragment, which
	 * is what setCurrentItem(0) and setCurrentItem(1) in mHandler rely on.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	private RelativeLayout discover_campaign_detail_title;// 标题栏，弹出菜单的锚点
	private Button btn_left_back;// 返回按钮
	private TextView tv_middle_title;
	private Button btn_right_more;// 更多按钮
	/**
	 * Both section fields stay null until clickTopMenu first inflates the menu, and each later
	 * opening points them at the newly inflated views; case 129 checks for null before toggling
	 * them.
	 */
	LinearLayout layout_first_section = null;// 管理员的更多菜单
	LinearLayout layout_second_section = null;// 是活动成员的更多菜单

	private SportContinueOrEndViewPage viewpager;
	private EventDetailViewPagerAdapter mAdapter;
	private LinearLayout layout_bottom_btn;
	private TextView bottom_btn;
	EventDetailFragment detailFragment = null;
	EventDynamicFragment dynamicFragment = null;
	/**
	 * Starts as the entity from the intent and is replaced by the server copy once the detail
	 * reply is handled; almost every handler reads it without a null check, so it must be present
	 * from onCreate on.
	 */
	private ActivityEntity activityEntity;

	private EventAPI eventApi;

	private JsonUtils jsonUtils;
	/**
	 * True while the "more" menu is open; the more button flips it on each click, and every menu
	 * item resets it to false when it dismisses the popup.
	 */
	private boolean isRn=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		getIntentExtra();
		initView();
		initFragment();
		initListener();
		initData();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void initView() {
		layout_container=(RelativeLayout)findViewById(R.id.layout_container);
        discover_campaign_detail_title = (RelativeLayout) findViewById(R.id.discover_campaign_detail_title);
		btn_left_back = (Button) findViewById(R.id.public_discover_campaign_detail_back_btn);
		btn_right_more = (Button) findViewById(R.id.public_discover_campaign_detail_more_btn);
		tv_middle_title = (TextView) findViewById(R.id.public_discover_campaign_detail_title);
		viewpager = (SportContinueOrEndViewPage) findViewById(R.id.viewpager);
		layout_bottom_btn = (LinearLayout) findViewById(R.id.layout_bottom_btn);
		bottom_btn = (TextView) findViewById(R.id.bottom_btn);
		//设置标题
		tv_middle_title.setText(activityEntity.getActivityName());
		eventApi = new EventAPI();
		jsonUtils=new JsonUtils();
	}

	/**
	 * 获取传递的参数
	 */
	public void getIntentExtra() {
		// 获得调用者传递的数据，存储到成员变量方便后续使用
		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, so callers must always put at
		// least the "ActivityEntity" extra.
		Bundle bd = intent.getExtras();
		position=bd.getInt("position", -1);
		activityEntity = (ActivityEntity) bd.getSerializable("ActivityEntity");
	}

	/**
	 * 初始化fragment
	 */
	public void initFragment() {
		registerStatueReceiver();
		detailFragment = new EventDetailFragment();
		dynamicFragment = new EventDynamicFragment();
		fragments.add(detailFragment);
		fragments.add(dynamicFragment);
		mAdapter = new EventDetailViewPagerAdapter(getSupportFragmentManager(),
				viewpager, fragments);
		viewpager.setAdapter(mAdapter);

		detailFragment.setValueFromFragmentActivity(activityEntity,position);
		dynamicFragment.setValueFromFragmentActivity(activityEntity,position);
	}

	/**
	 * The detail request is sent only for a logged-in user with a non-empty id; without one,
	 * bindView never runs and the bottom button keeps its layout text. Code 128 routes the reply
	 * to the matching case in resultBack.
	 */
	private void initData() {
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		if (!TextUtils.isEmpty(uid)) {
			eventApi.getActivityDetail(activityEntity.getEventId(), uid,
					EventDetailActivity.this, 128);
		}
	}

	@Override
	public void initListener() {
		btn_left_back.setOnClickListener(this);
		btn_right_more.setOnClickListener(this);
		bottom_btn.setOnClickListener(this);
	}

	/**
	 * Returns the builder without showing it, so the caller must create and show the dialog; the
	 * negative button has no listener and only closes it.
	 */
	public AlertDialog.Builder getAlertDialog(String title, String meg, String negText,
			String posText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title).setMessage(meg);
		// 设置取消按钮
		ab.setNegativeButton(negText, null);
		// 设置确定按钮
		ab.setPositiveButton(posText, listener);
		return ab;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_discover_campaign_detail_back_btn:// 返回按钮
			finish();
			break;
		case R.id.public_discover_campaign_detail_more_btn:// 更多按钮
			// When the menu is open the click closes it and restores the down arrow; otherwise it
			// shows the up arrow and clickTopMenu builds and shows the menu again.
			if(isRn){
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
			}else{
				btn_right_more.setBackgroundResource(R.drawable.expand_up_btn);
				clickTopMenu();
			}
			isRn=!isRn;
			break;

		// Members who are not the creator (role compared case-insensitively to "SYSTEM") confirm
		// and then send exitEvent with code 25; a creator only gets a toast and no request is
		// sent.
		case R.id.bottom_btn:// 底部按钮
			// 有可能跳入报名或者 取消报名
			if (activityEntity.isMember()) {// 如果是成员 就是把活动取消报名
				String role = activityEntity.getRole();
				if(!"SYSTEM".equalsIgnoreCase(role))
				{
				AlertDialog.Builder alertDialog = getAlertDialog(
						getResources().getString(R.string.window_title),
						"确定要退出活动吗",
						getResources().getString(R.string.common_title_cancel),
						getResources().getString(R.string.common_title_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Recreated on demand so that the confirmation callback can always
								// send the exit request.
								if(eventApi==null)
								{
									eventApi=new EventAPI();
								}
								eventApi
										.exitEvent(
												activityEntity.getEventId(),
												MyApplication.getInstance().getLoginUserInfo().getUserId(),
												EventDetailActivity.this,
												25);
							}
						});

			alertDialog.create().show();
				}
				else
				{
					ToastUtils.ShowTextToastShort(this, "您是活动创建者,不允许退出..");
				}
			} else {
				// 不是成员
				//先判断活动是否开启中
				if(!activityEntity.isAllowedApply()){
					ToastUtils.ShowTextToastShort(this, activityEntity.isStartSignup()
							? "活动已结束" : getResources().getString(R.string.unopened));
					return;
				}

				// 根据活动的人是否报名满了来判断是否可以点击
				long totalMenbers = activityEntity.getTotalMembers();
				long maxMenbers = activityEntity.getMaxMembers();
				// With 20 of 20 places taken the label becomes "full" and nothing is sent; a
				// maximum of 0 makes this true for every count.
				if (totalMenbers >= maxMenbers) {
					bottom_btn.setText("人数已满");
					return;
				}
				// Events joined by circle always go to circle selection, carrying the entity and
				// its option list, even when the list is empty.
				if ("GROUP".equalsIgnoreCase(activityEntity.getJoinScope())) {// 是按照圈子报名的活动
					Intent intent = new Intent(EventDetailActivity.this,
							CampaignEnrollSelectCircle.class);
					intent.putExtra("activityEntity", activityEntity);
					intent.putExtra("list",
							(Serializable) activityEntity.getApplyOptionList());
					startActivity(intent);
					return;
				}
				// 如果有报名信息就进入 报名界面 否则直接报名
				if (activityEntity.getApplyOptionList() != null
						&& activityEntity.getApplyOptionList().size() > 0) {
					Intent intent = new Intent(EventDetailActivity.this,
							CampaignEnrollActivity.class);
					intent.putExtra("activityEntity", activityEntity);
					intent.putExtra("list",
							(Serializable) activityEntity.getApplyOptionList());
					startActivity(intent);
				}
				else{
					String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
					eventApi.ApplyActivityNoneOption(
							activityEntity.getEventId(), "USER", uid,uid,
							EventDetailActivity.this, 129);
				}
			}
			break;
		}
	}

	@Override
	public void resultBack(Object... param) {
		int flag = (Integer) param[0];
		switch (flag) {
		case 25:// 退出活动
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof java.lang.String) {
				String datas = param[1].toString();
				try {
					// The parsed object is discarded. This only checks that the body is JSON; a
					// malformed body is caught below and reported to the user.
					new JSONObject(datas);
					// 解析结果，成功则通知列表并关闭页面，失败则提示原因
					boolean flagExit = jsonUtils.getBoolean(datas, "success");
					// On success the list is told through "com.action.exit_event" (with position
					// and type "ExitCampaign") and OrganizeBroadcast before the page finishes.
					if (flagExit) {
						ToastUtils.ShowTextToastShort(EventDetailActivity.this, "退出活动成功");
						// 退出已参加过滤该参加的条目
						Intent intent = new Intent();
						intent.setAction("com.action.exit_event");
						intent.putExtra("position", position);
						intent.putExtra(
								"type", "ExitCampaign");
						sendBroadcast(intent);
                        if(activityEntity!=null)
                        {
                        	OrganizeBroadcast.exitEvent(EventDetailActivity.this, activityEntity.getEventId());
                        }
						finish();
					} else {
						// Only the listed error codes show a message; any other code fails
						// silently.
						int reason=jsonUtils.getErrorCode(datas);
						switch (reason) {
						case 400:
							UIThreadUtils.runOnUiThread(EventDetailActivity.this,"退出活动失败(输入参数不合法)");
							break;
						case 500:
							UIThreadUtils.runOnUiThread(EventDetailActivity.this,"退出活动失败(服务器异常)");
							break;
						case 809:
							UIThreadUtils.runOnUiThread(EventDetailActivity.this,"退出活动失败(活动不存在)");
							break;
						case 811:
							UIThreadUtils.runOnUiThread(EventDetailActivity.this,"退出活动失败(无操作权限)");
							break;
						case 814:
							UIThreadUtils.runOnUiThread(EventDetailActivity.this,"退出活动失败(您是活动创建者,不允许退出)");
							break;

						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(EventDetailActivity.this, getResources()
							.getString(R.string.json_parse_failed));
				}

			}
			break;
		// A successful reply with an empty data array posts no message, so the current entity and
		// views are kept.
		case 128://获取活动详情
			// On success the parsed entity is posted to mHandler rather than bound here, so
			// binding and the broadcast run in handleMessage on the thread the handler belongs to.
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof java.lang.String) {
				String datas = param[1].toString();
                ActivityEntity entity=null;
                JSONObject json;
				try {
					json = new JSONObject(datas);
                    boolean flagEvent=json.getBoolean("success");
                    if(flagEvent){
                        JSONArray dataArray=json.getJSONArray("data");
                        if(dataArray!=null&&dataArray.length()>0) {
                             entity= EventUtils.getEventUtilsInstance(this).parseDetailData(dataArray);
                        }
                        if(entity!=null) {
                            Message message=Message.obtain();
                            message.what=VIEWPAGER_DETAIL;
                            message.obj=entity;
                            mHandler.sendMessage(message);
                        }
                    }else {
                        // getInt throws JSONException when errorCode is missing, and that lands in
                        // the catch below as a parse failure.
                        int reason=json.getInt("errorCode");
                        switch (reason){
                            case 400:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"eventId 为空");
                                break;
                            case 500:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"服务异常");
                                break;
                            case 801:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"通过eventId 不能获取到Event");
                            default:
                                break;
                        }
                    }
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(EventDetailActivity.this, getResources()
							.getString(R.string.json_parse_failed));
				}

			}
			break;
		// A successful direct apply marks the entity as a member and sets the label from the
		// returned status: 1 shows approved and sends the join broadcast, 0 shows submitted for
		// approval. Any isAudit other than 0 or 1 leaves the label and sections as they were, but
		// the success toast is still shown.
		case 129:// 直接报名
			if(param.length>0&&param[1]!=null&&param[1] instanceof java.lang.String){
                String datas=param[1].toString();
                JSONObject json;
                try {
                    json=new JSONObject(datas);
                    boolean flagApply=json.getBoolean("success");
                    if(flagApply){
                        JSONArray dataArray=json.getJSONArray("data");
                        if(dataArray!=null&&dataArray.length()>0){
                            // Only the first element of data is read; later elements are ignored.
                            JSONObject eachObj=(JSONObject)dataArray.get(0);
                            String applyId=eachObj.optString("applyId");
                            JSONArray applyOptionValues=eachObj.optJSONArray("applyOptionValues");
                            String applyType= eachObj.optString("applyType");
                            String createTime = eachObj.optString("createTime");
                            String eventId=eachObj.optString("eventId");
                            // optInt and optString return 0 or an empty string for missing keys,
                            // so absent fields never throw here.
                            int id = eachObj.optInt("id");
                            String lastUpdateTime=eachObj.optString("lastUpdateTime");
                            int status = eachObj.optInt("status");
                            // The server's numeric userId is stored as a String; a missing field
                            // becomes "0".
                            int userId=eachObj.optInt("userId");
                            String userRole=eachObj.optString("userRole");
                            UserInfo entity=new UserInfo();
                            entity.setApplyId(applyId);
                            entity.setApplyType(applyType);
                            entity.setCreateTime(createTime);
                            entity.setEventId(eventId);
                            entity.setLastUpdateTime(lastUpdateTime);
                            entity.setStatus(status);
                            entity.setUserId(String.valueOf(userId));
                            entity.setUserRole(userRole);
                            // Setting member locally means the next bottom-button click takes the
                            // exit path without waiting for a detail refresh.
                            activityEntity.setMember(true);
                            if(activityEntity.getIsAudit()==1){
                                if(status==1){
                                    bottom_btn.setText(getResources().getString(R.string.approved));
                                    if(activityEntity!=null)
                                    {
                                    	OrganizeBroadcast.joinEvent(this, activityEntity);
                                    }
                                } else if(status==0){
                                    bottom_btn.setText(getResources().getString(R.string.submitted_approva));
                                }
                                // The admin section is hidden and the member section shown only if
                                // the menu was opened before, because these fields are null until
                                // then.
                                if(layout_first_section==null){

                                }else{
                                    layout_first_section.setVisibility(View.GONE);
                                }
                                if(layout_second_section==null){

                                }else{
                                    layout_second_section.setVisibility(View.VISIBLE);
                                }
                            }else if(activityEntity.getIsAudit()==0){
                                if(status==1){
                                    bottom_btn.setText(getResources().getString(R.string.approved));
                                    if(activityEntity!=null)
                                    {
                                    	OrganizeBroadcast.joinEvent(this, activityEntity);
                                    }
                                } else if(status==0){
                                    bottom_btn.setText(getResources().getString(R.string.submitted_approva));
                                }
                                if(layout_first_section==null){

                                }else{
                                    layout_first_section.setVisibility(View.GONE);
                                }
                                if(layout_second_section==null){

                                }else{
                                    layout_second_section.setVisibility(View.VISIBLE);
                                }
                            }
                            UIThreadUtils.runOnUiThread(EventDetailActivity.this, "报名成功");
                        }
                    }else {
                        int reason=json.getInt("errorCode");
                        switch (reason){
                            case 400:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"输入参数不合法");
                                break;
                            case 500:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"服务器异常");
                                break;
                            case 804:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"用户已经申请,不能重复申请");
                                break;
                            case 809:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"活动不存在");
                                break;
                            case 811:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this," 当前用户对象不存在");
                                break;
                            case 814:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"当前用户在当前圈子不为SYSTEM,无权限做此操作 ");
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIThreadUtils.runOnUiThread(EventDetailActivity.this, getResources()
                            .getString(R.string.json_parse_failed));
                }
			}
			break;
		// On a successful close, EventMainActivity is started with action
		// "com.action.close_event", OrganizeBroadcast announces the close, and this page finishes.
		case  132215://关闭活动
			if(param.length>0&&param[1]!=null&&param[1] instanceof java.lang.String){
                String datas=param[1].toString();
                JSONObject json=null;
				try {
					json=new JSONObject(datas);
                    boolean flagClose=json.getBoolean("success");
                    if(flagClose){
                        Intent intent=new Intent(EventDetailActivity.this,EventMainActivity.class);
                        intent.setAction("com.action.close_event");
                        startActivity(intent);
                        if(activityEntity!=null)
                        {
                        	OrganizeBroadcast.closeEvent(EventDetailActivity.this, activityEntity.getEventId());
                        }
                        finish();
                    }else {
                        // Error codes that are not listed produce no message.
                        int reason=json.getInt("errorCode");
                        switch (reason){
                            case 400:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"eventId 为空");
                                break;
                            case 500:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"服务异常");
                                break;
                            case 801:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"通过eventId 不能获取到Event");
                                break;
                            case 814:
                                UIThreadUtils.runOnUiThread(EventDetailActivity.this,"该userId 不是该Event 的SYSTEM");
                                break;
                        }
                    }
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(EventDetailActivity.this, getResources()
							.getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	}
    /**
     * Built when the activity object is created, so the no-argument Handler uses that thread's
     * looper; resultBack hands it the parsed detail entity under VIEWPAGER_DETAIL.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIEWPAGER_DETAIL:
                    // This replaces the entity received from the intent.
                    activityEntity=(ActivityEntity)msg.obj;
                    bindView(activityEntity);
                    //广播更新后的活动详情
                    Intent intent=new Intent();
                    // The refreshed entity is broadcast under "com.action.days" to
                    // whatever listens for it.
                    intent.setAction("com.action.days");
                    intent.putExtra("activityEntity",activityEntity);
                    sendBroadcast(intent);
                    // A member of an event with status 1 lands on the dynamic page (index 1) with
                    // setScorll(true); everyone else is held on the detail page (index 0) with
                    // setScorll(false).
                    if(activityEntity!=null&&activityEntity.getStatus()==1&&activityEntity.isMember()){
                        viewpager.setCurrentItem(1);
                        viewpager.setScorll(true);
                    }else{
                        //如果还未报名就是跳转到活动详情
                        viewpager.setCurrentItem(0);
                        viewpager.setScorll(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each label write overrides the earlier ones, so the last matching rule wins. Example: a
     * non-member, applying not allowed, signup started and ended, 30 of 30 places taken: signup,
     * then full, then finished, then full again from the non-member check, so the final label is
     * full. For members, status 1 gives signed-up to a SYSTEM role and exit to others, status 0
     * gives reviewing, and any other status keeps the earlier label.
     */
    private void bindView(ActivityEntity activityEntity) {
        if(activityEntity!=null){
            tv_middle_title.setText(activityEntity.getActivityName());
            boolean allowed=activityEntity.isAllowedApply();
            //已经开始
            boolean started=activityEntity.isStartedActivity();
            //结束
            boolean end=activityEntity.isEndActivity();
            //报名已经开始
            boolean isStartSignup=activityEntity.isStartSignup();
            //报名已经结束
            boolean isEndSignup=activityEntity.isEndSignup();

            long total=activityEntity.getTotalMembers();
            long max=activityEntity.getMaxMembers();
            if(isStartSignup){
                bottom_btn.setText(getResources().getString(R.string.signup));
            }
            if(!allowed){
                if(!isStartSignup){
                    bottom_btn.setText(getResources().getString(R.string.unopened));
                }
                if(total>=max){
                    bottom_btn.setText(getResources().getString(R.string.fulled));
                }
                if(isEndSignup){
                    bottom_btn.setText(getResources().getString(R.string.finshed));
                }
            }
            if(activityEntity.isMember()){
                if(activityEntity.getStatus()==1){
                    String role=activityEntity.getRole();
                    if("SYSTEM".equalsIgnoreCase(role))
                    {
                        bottom_btn.setText(getResources().getString(R.string.signuped));
                    }
                    else
                    {
                        bottom_btn.setText(getResources().getString(R.string.activity_exit));
                    }
                }else if(activityEntity.getStatus()==0){
                    //报名审核中..
                    bottom_btn.setText(getResources().getString(R.string.reviewing));
                }
            }else{
                long totals=activityEntity.getTotalMembers();
                long maxs=activityEntity.getMaxMembers();
                //如果参加人数大于等于最大人数
                if(totals>=maxs){
                    bottom_btn.setText(getResources().getString(R.string.fulled));
                }
            }
            //刷新右上角菜单
            if(activityEntity.isMember()){
                btn_right_more.setVisibility(View.VISIBLE);
            }else{
                btn_right_more.setVisibility(View.GONE);
            }
        }
    }
	/**
	 * Called once from initFragment; registering it again would need a matching unregister beyond
	 * the single one in onDestroy.
	 */
	public void registerStatueReceiver(){
		IntentFilter filter=new IntentFilter("com.action.statue");
		registerReceiver(statueReceiver, filter);
	}
	/**
	 * The "status" extra must be a decimal integer string, because Integer.parseInt throws
	 * otherwise. Whatever the status value, the more button is shown and the bottom button is
	 * disabled for the rest of this page's life; labels are set only for 1 (approved) and 0
	 * (submitted).
	 */
	public BroadcastReceiver statueReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if("com.action.statue".equals(action)){
				String sta=intent.getStringExtra("status");
				UserInfo userInfo=(UserInfo)intent.getSerializableExtra("UserInfo");//目前没用到
				int statuss=Integer.parseInt(sta);
				btn_right_more.setVisibility(View.VISIBLE);
				if(activityEntity.getIsAudit()==1){
					if(statuss==1){
						bottom_btn.setText(getResources().getString(R.string.approved));
					}else if(statuss==0){
						bottom_btn.setText(getResources().getString(R.string.submitted_approva));
					}
				}else if(activityEntity.getIsAudit()==0){
					if(statuss==1){
						bottom_btn.setText(getResources().getString(R.string.approved));
					}else if(statuss==0){
						bottom_btn.setText(getResources().getString(R.string.submitted_approva));
					}
				}
				bottom_btn.setClickable(false);
				bottom_btn.setEnabled(false);
			}
		}
	};
    /**
     * Created once and reused; clickTopMenu gives it new content on each opening.
     */
    private PopupWindow popupWindow;

    /**
     * Inflates a new menu on every opening and stores its two sections in the fields that case 129
     * later toggles. The window fills the screen, does not take focus and ignores outside touches,
     * so dismissal comes from the layout_popu_other area or from any item. The admin section stays
     * visible only when status is 1 and role equals "SYSTEM" exactly, a case-sensitive comparison
     * unlike the bottom button's.
     */
    private void clickTopMenu() {
        LinearLayout view = (LinearLayout) View.inflate(EventDetailActivity.this, R.layout.detail_more, null);
        LinearLayout layout_popu_container = (LinearLayout) view.findViewById(R.id.layout_popu_container);
        layout_first_section = (LinearLayout) view.findViewById(R.id.layout_first_section);
        layout_second_section = (LinearLayout) view.findViewById(R.id.layout_second_section);
        LinearLayout layout_tongji = (LinearLayout) view.findViewById(R.id.layout_tongji);
        LinearLayout layout_send_notice = (LinearLayout) view.findViewById(R.id.layout_send_notice);
        LinearLayout layout_close_event = (LinearLayout) view.findViewById(R.id.layout_close_event);
        LinearLayout layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
        LinearLayout layout_about_event = (LinearLayout) view.findViewById(R.id.layout_about_event);
        LinearLayout layout_jubao = (LinearLayout) view.findViewById(R.id.layout_jubao);

        LinearLayout layout_popu_other = (LinearLayout) view.findViewById(R.id.layout_popu_other);
        if(popupWindow==null){
            popupWindow = new PopupWindow((Context)this);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // popupWindow不获取焦点
            popupWindow.setFocusable(false);
            /**
             * popupWindow接收触摸事件
             */
            popupWindow.setTouchable(true);
            /**
             * 如果设置为false则点击外面，popupWindow不消失 true为消失
             */
            popupWindow.setOutsideTouchable(false);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(discover_campaign_detail_title);
        popupWindow.update();
        //没有加入不显示加入的
        if(activityEntity.getStatus()==1){

        }else{
            layout_first_section.setVisibility(View.GONE);
        }
        //不是管理员就隐藏管理菜单
        if("SYSTEM".equals(activityEntity.getRole())){
        }else{
            layout_first_section.setVisibility(View.GONE);
        }
        // Tapping the area outside the menu items closes the popup and resets the toggle and
        // arrow, the same steps that each item runs before its own action.
        layout_popu_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                    isRn=false;
                    btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
                }
            }
        });
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                    isRn=false;
                    btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
                }
                Intent intent=new Intent(EventDetailActivity.this,ShareActivity.class);
                intent.putExtra("activityEntity",activityEntity);
                startActivity(intent);
            }
        });
        layout_about_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                    isRn=false;
                    btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
                }
                // The about page is a static page under the default share URL, opened in the
                // shared web view.
                String url=AppConfig.getDefaultShareUrl()+"/aboutevent.html";
                Intent intent=new Intent(EventDetailActivity.this, CommonWebViewActivity.class);
                intent.putExtra(CommonWebViewActivity.TITLE_KEY, "关于活动");
                intent.putExtra(CommonWebViewActivity.URL_KEY,url);
                startActivity(intent);
            }
        });
        layout_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                    isRn=false;
                    btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
                }
                String basePath=AppConfig.getDefaultCircleUrl();
                String eventId="";
                if(activityEntity!=null)
                {
                	eventId = activityEntity.getEventId();
                }
                // Builds the report URL from the event id, the activity report function type and
                // Constants.uid as the reporter.
                String url=basePath+"/accusiation/accuAction!tipOff?linkId="+eventId
                        + "&functionType="
                        + Constants.ACTIVITY_REPORT
                        + "&whistleblower="
                        + Constants.uid;
                Intent intent=new Intent(EventDetailActivity.this, CommonWebViewActivity.class);
                intent.putExtra(CommonWebViewActivity.TITLE_KEY, getResources().getString(R.string.about_hipal_report));
                intent.putExtra(CommonWebViewActivity.URL_KEY, url);
                startActivity(intent);
            }
        });
        layout_tongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                    isRn=false;
                    btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
                }
                String basePath=AppConfig.getDefaultCircleUrl();
                // Statistics are requested with the event id and the current member count as
                // countNumber, both taken from whichever entity is current.
                String url=basePath+"/eventReport/eventCountAction!getEventReportChart?eventId="
                        +activityEntity.getEventId()+"&countNumber="+activityEntity.getTotalMembers();
                Intent intent=new Intent(EventDetailActivity.this, CommonWebViewActivity.class);
                intent.putExtra(CommonWebViewActivity.TITLE_KEY, "统计");
                intent.putExtra(CommonWebViewActivity.URL_KEY, url);
                startActivity(intent);
            }
        });
        layout_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                    isRn=false;
                    btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
                }
                Intent intent=new Intent(EventDetailActivity.this,CampaignSendMessage.class);
                Bundle bun=new Bundle();
                // Uses the same "ActivityEntity" bundle key that getIntentExtra reads, so the
                // message screen receives the entity in the same way.
                bun.putSerializable("ActivityEntity", activityEntity);
                intent.putExtras(bun);
                startActivity(intent);
            }
        });
        layout_close_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                    isRn=false;
                    btn_right_more.setBackgroundResource(R.drawable.expand_down_btn);
                }
                // EventUtils builds the JSON body from the entity; code 132215 routes the reply to
                // the close case in resultBack.
                String paramsjson = EventUtils.getEventUtilsInstance(EventDetailActivity.this).closeEvent(activityEntity, eventApi);
                String uid =MyApplication.getInstance().getLoginUserInfo().getUserId();
                eventApi.closeEvent(uid,paramsjson,EventDetailActivity.this,132215);
            }
        });

    }
    /**
     * PlatformActionListener requires these callbacks; all three bodies are empty, so share
     * results are not handled in this class.
     */
    @Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1,
						   HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (statueReceiver != null) {
			unregisterReceiver(statueReceiver);
		}
	}
	/**
	 * Public switch for the bottom bar's visibility; passing true shows it and false hides it, and
	 * nothing in this class calls it.
	 */
	public void bottomStatue(Boolean flag){
		if(flag){
			layout_bottom_btn.setVisibility(View.VISIBLE);
		}else{
			layout_bottom_btn.setVisibility(View.GONE);
		}
	}

}
