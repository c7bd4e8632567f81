package com.ixmevia.hipal.modules.organize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torleto.util.FFHelper;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.db.dao.MessageDataHelper;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.circle.AddCircleActivity;
import com.ixmevia.hipal.modules.event.CreateEvent;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity2;
import com.ixmevia.hipal.modules.event.chat.EMChatHelper;
import com.ixmevia.hipal.modules.sport.view.MyTextView;

import java.lang.ref.SoftReference;

/**
 * 此界面控制 “组织”主界面 两个子界面-圈子和活动 切换
 * <p>
 * 调用getData(Position) 切换子界面
 */
public class OrganizeFragment extends BaseFragment implements View.OnClickListener, NavigationActivity.MyFragmenListener {

    /**
     * Written both by getData and by the tab listener. onGroupSwitch and create() read it, so the
     * toolbar icon, the shown sub-page and the create action always agree.
     */
    private int currentPosition = 0;// 当前 子界面位置
    /**
     * Soft references let the sub-pages be reclaimed under memory pressure; the getters rebuild
     * them when cleared.
     */
    private SoftReference<CircleSubFragment> mCircle;
    private SoftReference<ActivitySubFragment> mEvent;

    private static final int POSITION_CIRCLE = 0;// 圈子界面位置
    private static final int POSITION_EVENT = 1;// 活动界面位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView so both receivers outlive view
        // recreation; onDestroy removes both.
        registerReceiver();
        registerMsgCountReceiver();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.organize_fragment_layout, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }


    /**
     * 切换子界面
     */
    @Override
    public void getData(int Position) {
        // Stored before clicking. performClick fires the check listener only if the tab actually
        // changes, and before the view exists the click is skipped, so onViewCreated picks up this
        // value instead.
        currentPosition = Position;
        int id = 0;
        // Any value other than POSITION_CIRCLE selects the event tab.
        if (Position == POSITION_CIRCLE) {
            id = R.id.my_title;
        } else {
            id = R.id.recomand_title;
        }
        RadioButton btn = (RadioButton) getView(id);
        if (btn != null) {
            btn.performClick();
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView attaches click listeners, which makes the buttons clickable
        // again, so checkLogin must disable them afterwards. onGroupSwitch then shows the page for
        // currentPosition, possibly set by an earlier getData.
        initView(view);
        checkLogin();
        onGroupSwitch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with umengOnPageEnd in onPause under the same page key.
        UMengManager.getInstance(). umengOnPageStart(UMengManager.umengViewGroupHome);
        // Refreshes the badge on every return, since counts may change while the page is hidden.
        showMessageCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengManager.getInstance().umengOnPageEnd(UMengManager.umengViewGroupHome);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity in onCreate. msgCountReceiver is a field
        // initializer, so it is non-null here.
        unregisterReceiver();
        if (msgCountReceiver != null) {
            getActivity().unregisterReceiver(msgCountReceiver);
        }
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.leftbtn://创建活动或圈子
    		create();
    		break;
    	case R.id.sport_toolbar_message_btn://活动消息
    		discoverMessage();
    		break;
    	case R.id.circle_user_goto_login_btn:
    	case R.id.circle_user_goto_regist_btn:
    		// Both buttons open the same screen; only the register button sets the flag.
    		boolean isRegist = v.getId() == R.id.circle_user_goto_regist_btn;
            logoff(isRegist);
            break;
		default:
			break;
    	}
    }

    // 初始化
    private void initView(View view) {
        setOnClickListener(R.id.circle_user_goto_login_btn, this);
        setOnClickListener(R.id.circle_user_goto_regist_btn, this);
        setOnClickListener(R.id.leftbtn, this);
        setOnClickListener(R.id.sport_toolbar_message_btn, this);

        RadioGroup titleGroup = (RadioGroup) getView(R.id.title_group);
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // onGroupChanged updates currentPosition before onGroupSwitch reads it.
                onGroupChanged(checkedId);
                onGroupSwitch();
            }
        });
    }

    /**
     * 切换事件
     */
    private void onGroupChanged(int checkedId) {
        RadioButton recomand_title = (RadioButton) getView(R.id.recomand_title);
        RadioButton my_title = (RadioButton) getView(R.id.my_title);

        // The selected tab gets the checked background and blue text, the other the unchecked
        // background and white text; unknown ids change nothing.
        switch (checkedId) {
            case R.id.recomand_title:
                currentPosition = POSITION_EVENT;// 活动位置
                recomand_title.setBackgroundResource(R.drawable.recomand_title_right_checked);
                my_title.setBackgroundResource(R.drawable.recomand_title_left_uncheck);

                recomand_title.setTextColor(Color.parseColor("#0087ca"));
                my_title.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.my_title:
                currentPosition = POSITION_CIRCLE;// 圈子位置
                my_title.setBackgroundResource(R.drawable.recomand_title_lef_checked);
                recomand_title.setBackgroundResource(R.drawable.recomand_title_right_uncheck);

                recomand_title.setTextColor(Color.parseColor("#ffffff"));
                my_title.setTextColor(Color.parseColor("#0087ca"));
                break;
            default:
                break;
        }
    }

    private void onGroupSwitch() {
    	// The left toolbar button acts as add circle or create event; its icon follows the tab so
    	// it matches what create() opens.
    	int resId = currentPosition == POSITION_CIRCLE ? R.drawable.add_circle_icon : R.drawable.create_event_icon;
        setBackgroundResource(R.id.leftbtn, resId);
        Fragment fragment = currentPosition == POSITION_CIRCLE ? getCircleFragment() : getEventFragment();
        // The getter may yield null if its soft reference has been cleared; nothing is attached
        // then.
        if (fragment != null) {
        	try {
				FFHelper.add(getChildFragmentManager(), fragment, R.id.content_panel);
			} catch (Exception e) {
				// Attach failures are only logged; the tab and icon change is kept.
				e.printStackTrace();
			}
        }
    }

    
    Fragment getCircleFragment() {
    	// Rebuilt when never created or when the collector cleared the reference; a rebuilt page
    	// starts with fresh state.
    	if (mCircle == null || mCircle.get() == null) {
    		CircleSubFragment circle = new CircleSubFragment();
        	mCircle = new SoftReference<CircleSubFragment>(circle);
    	}
    	return mCircle.get();
    }
    
    Fragment getEventFragment() {
    	if (mEvent == null || mEvent.get() == null) {
    		ActivitySubFragment event = new ActivitySubFragment();
        	mEvent = new SoftReference<ActivitySubFragment>(event);
    	}
    	return mEvent.get();
    }


    /**
     * 判断是否有登录 没有登录显示相应界面
     */
    private boolean checkLogin() {
        boolean logined = Global.isLogined();
        View noLoginLayout = getView(R.id.circle_user_not_login_layout);
        // The login prompt covers the page when logged out, and the create and message buttons are
        // disabled so they need an account.
        noLoginLayout.setVisibility(logined ? View.GONE : View.VISIBLE);
        
        int[] ids = new int[] { 
        		R.id.leftbtn, 
        		R.id.sport_toolbar_message_btn, 
        		};
        for (int id : ids) {
        	setEnable(id, logined);
		}
        return logined;
    }
    
    @SuppressWarnings("deprecation")
	private void create() {
    	if (currentPosition == POSITION_CIRCLE) {
    		Intent i = new Intent(getActivity(), AddCircleActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), CreateEvent.class);
            startActivity(i);
        }
    }
    
    /**
     * 创建新圈子
     */
    public void myCreateNewCircle(CircleEntity circle) {
    }
    
    /**
     * 退出circle
     */
    public void myExitCircle(CircleEntity circle) {
    }

    
    private void discoverMessage() {
        Intent messageIntent = new Intent(getActivity(),
                DiscoverMessageActivity2.class);
        getActivity().startActivity(messageIntent);
    }
    
    private void logoff(boolean isRegist) {
        Intent intent = new Intent(getActivity(),
                LoginOrRegisterActivity.class);
        if (isRegist) {
            intent.putExtra("isRegist", isRegist);
        }
        getActivity().startActivity(intent);
        // The host must be a NavigationActivity, or this cast throws ClassCastException. The login
        // screen is started before the activity logs off.
        NavigationActivity activity = (NavigationActivity) getActivity();
        activity.logoff();
    }

    private BroadcastReceiver mReceiver;

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.show_message");
        filter.addAction("com.action.chat.count");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.action.show_message".equals(action)
                        || "com.action.chat.count"
                        .equals(action)) {
                    showMessageCount();
                }
            }
        };
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        if (null != mReceiver) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 圈聊消息总数
     */
    int totalChatCount = 0;
    private void registerMsgCountReceiver() {
        IntentFilter filter = new IntentFilter("com.action.chat.count");
        getActivity().registerReceiver(msgCountReceiver,filter);
    }

    public BroadcastReceiver msgCountReceiver = 
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action
                            .equals("com.action.chat.count")) {
                        // The count extra must be a decimal integer string. Only the field is
                        // updated; the badge is redrawn by mReceiver, which also listens for this
                        // action.
                        String count = intent.getStringExtra("count");
                        totalChatCount = Integer.parseInt(count);
                    }
                }
            };

    /**
     * 更新圈聊消息
     */
    private void showMessageCount() {
        // The badge total is pending items plus unread chat messages, e.g. 2 + 3 shows 5.
        int count = MessageDataHelper.getUntreatedCount()
                + EMChatHelper.getUnreadCount();
        showMessageCount(count);
    }

    /**
     * 显示消息数量
     * 
     * @param count
     */
    private void showMessageCount(int count) {
        View v = getView();
        // The view is null before onCreateView or after it is destroyed; the update is then
        // skipped.
        if (v != null) {
            MyTextView messageCount = (MyTextView) v
                    .findViewById(R.id.message_count_icon);
            // A zero or negative total hides the badge.
            if (count > 0) {
                messageCount.setVisibility(View.VISIBLE);
                messageCount.setText(count+"");
            } else {
                messageCount.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Returns null when the fragment has no view yet; the set helpers below then do nothing.
     */
    private View getView(int resid) {
    	View content = getView();
    	return content == null ? null : content.findViewById(resid);
    }
    
    private void setOnClickListener(int resid, View.OnClickListener listener) {
    	View v = getView(resid);
    	if (v != null) v.setOnClickListener(listener);
    }
    
    private void setBackgroundResource(int resid, int bgResid) {
    	View v = getView(resid);
    	if (v != null) v.setBackgroundResource(bgResid);
    }
    
    private void setEnable(int resid, boolean enabled) {
    	View v = getView(resid);
    	if (v != null) {
    		// Clickable and focusable are cleared too, because setOnClickListener had made the
    		// view clickable.
    		v.setEnabled(enabled);
    		v.setClickable(enabled);
    		v.setFocusable(enabled);
    	}
    }
}
