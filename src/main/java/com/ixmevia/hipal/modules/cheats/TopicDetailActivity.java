/*
 * Shows one topic passed in through the launching intent, together with its likes and comments,
 * and lets a group member like it or comment on it. onCreate reads the topic first, because the
 * group-info request is keyed by the topic's type id. The request's JSON reply comes back through
 * resultBack under request code 12333 and fills circleEntity. It is then handed to mHandler, which
 * builds the header, the like popup and both list adapters on the main thread. Likes (343444) and
 * comments (3434) are sent through CircleAPI and their replies are parsed in the same resultBack.
 * A successful reply appends to the topic's own like or comment list and refreshes the adapter
 * that shows that list. Membership read from circleEntity gates commenting, liking and opening the
 * linked activity.
 */
package com.ixmevia.hipal.modules.cheats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.bean.LikeEntity;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.common.view.NoLineClickSpan;
import com.ixmevia.hipal.common.view.custom_listview.HorizontalListView;
import com.ixmevia.hipal.common.view.popuwindow.ActionItem;
import com.ixmevia.hipal.common.view.popuwindow.TitlePopup;
import com.ixmevia.hipal.common.view.popuwindow.TitlePopup.OnItemOnClickListener;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.CheatsHelper;
import com.ixmevia.hipal.modules.cheats.adapter.CommentAdapter;
import com.ixmevia.hipal.modules.cheats.adapter.LikeAdapter;
import com.ixmevia.hipal.modules.circle.CirlceActivityDetails;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.ixmevia.hipal.modules.event.campaign.CampaignDetail;
import com.ixmevia.hipal.utils.DensityUtil;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back button, the share button, the like area in the header and the
 * comment send button, told apart by view id.
 */
public class TopicDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Message code for mHandler. It is separate from the CircleAPI request codes 12333, 3434 and
	 * 343444, which resultBack switches on.
	 */
	private static final int GET_GROUP_INFO = 213;
	/**
	 * Topic from the intent extra "dynamicEntity". Its comment list and like list are the lists
	 * the two adapters show, so adding to them and then calling notifyDataSetChanged updates the
	 * screen.
	 */
	private DynamicEntity dynamic = null;
	private TextView tvTitle;
	private Button btnLeft;
	private  Button btnRight;
	/**
	 * Formats the start time of a linked activity in showMain.
	 */
	private SimpleDateFormat sdf; 			
    private ListView sub_comment_listview;
    /**
     * Inflated in initView, but added to the comment list as its header only when the group info
     * has arrived.
     */
    private View headview;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private CircleAPI circleApi;
	private String uid = "";
	private String groupId = "";
	/**
	 * Filled from the group-info reply. Every gate on commenting, liking and opening activities
	 * reads isGroupUser and getUserFromGroupRole from it.
	 */
	private CircleEntity circleEntity = null;
	private EditText et_comment_input;
	private Button btn_comment_send;
	/**
	 * Built in handleMessage, in the same step that registers the like area's click listener, so
	 * it exists before any click can reach the layout_like case.
	 */
	private TitlePopup titlePopup;
	private static boolean isGroupUser = false;
	InputMethodManager imm = null;
    
	/**
	 * Created in handleMessage over the topic's like list; a successful like refreshes it.
	 */
	LikeAdapter userAdapter = null;
	private CommentAdapter commentAdapter = null;
	RelativeLayout layout_bottom_comment=null;
	
	/**
	 * Both values come from intent extras. When from is non-empty, the back button broadcasts
	 * "com.action.selection" carrying index.
	 */
	String index="";
	String from="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initImageUtil();
		initObject();
		getExtraData();
		
		initView();
		initListener();
		initData();		
	}

	private void initObject() {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		circleApi = new CircleAPI();
		uid = Constants.uid;
		
		circleEntity = new CircleEntity();
	}
	
	private void initData() {	
		// The topic's type id is used as the group id. Request code 12333 routes the reply to the
		// group-info branch of resultBack.
		groupId = dynamic.getTopicTypeId();
		circleApi.getGroupInfo(uid, groupId, this, 12333);
	}

	private void getExtraData() {		
		  Intent intent =getIntent();
		  // Missing string extras come back as null, and TextUtils.isEmpty in onClick treats null
		  // as empty.
		  dynamic = (DynamicEntity) intent.getSerializableExtra("dynamicEntity");
		  from = intent.getStringExtra("from");
		  index = intent.getStringExtra("index");
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The same default drawable is used while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	@Override
	public void initView() {
		super.initView();
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnRight = (Button) findViewById(R.id.btn_right);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("话题详情");
		// The right button is turned into a share button, and its click runs invistPeople.
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(com.ixmevia.hipal.R.drawable.image_share);
		
		sub_comment_listview = (ListView) findViewById(R.id.sub_comment_listview);
		// Inflated with no parent, so it is not on screen until addHeaderView is called later.
		headview = LayoutInflater.from(this).inflate(R.layout.topic_detail_headview, null);
		layout_bottom_comment =(RelativeLayout) findViewById(R.id.layout_bottom_comment);  
		et_comment_input   = (EditText) findViewById(R.id.et_comment_input);
		btn_comment_send   = (Button)findViewById(R.id.btn_comment_send);
	}

	@Override
	public void initListener() {
		super.initListener();
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btn_comment_send.setOnClickListener(this);
		// Any non-empty text switches the send button to its checked background. Clearing the text
		// does not switch it back; the normal background is set again only when the comment panel
		// is opened from the popup.
		et_comment_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					btn_comment_send.setBackgroundResource(com.ixmevia.hipal.R.drawable.common_comment_send_checked);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The selection broadcast is sent only when the caller supplied from; finish runs in
			// both cases.
			if(!TextUtils.isEmpty(from)){
				Intent intent = new Intent("com.action.selection");
				intent.putExtra("index", index);
				sendBroadcast(intent);
			}
			finish();
			break;
		case R.id.btn_right:
			invistPeople();
			break;
		case R.id.layout_like:
			titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
			titlePopup.show(v);			
			break;
		case R.id.btn_comment_send:
			// Gate shared with liking and opening activities: a non-member, or a member whose role
			// is PENDING_AUDIT, gets a toast and nothing is sent.
			if(!circleEntity.isGroupUser()||circleEntity.getUserFromGroupRole().equals("PENDING_AUDIT")){
				Toast.makeText(this, "您不是号团成员，不能评论",Toast.LENGTH_SHORT).show();
				return ;
			}
			// The text is trimmed, so input made only of spaces, such as "   ", becomes "" and is
			// rejected with a toast.
			String comDetail = et_comment_input.getText().toString().trim();
			if(TextUtils.isEmpty(comDetail)){
				ToastUtils.ShowTextToastShort(this, "评论内容不能为空");
				return;
			}
			CommentEntity commentEntiity = new CommentEntity();
			commentEntiity.setContent(comDetail);
			commentEntiity.setImgs("");
			// The comment goes from the logged-in user to the topic's author. The ids are parsed
			// from strings, so a non-numeric id throws NumberFormatException here.
			commentEntiity.setTopicId(Integer.valueOf(dynamic.getTopicId()));
			commentEntiity.setToUserId(Integer.parseInt(dynamic.getUserinfo().getUserId()));
			commentEntiity.setFromUserId( Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId()) );	
			String comArgs = GsonParseJsonUtils.getJsonStringByEntity( commentEntiity );		
			// Request code 3434 routes the reply to the comment branch of resultBack.
			circleApi.addCommentForDy(comArgs,this,3434);		
			break;		
		default:
			break;
		}
	}

	
	
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
        // param[0] is the request code that was passed to CircleAPI, and param[1] holds the reply
        // body as a String.
        int flag  = (Integer)param[0];
        switch(flag){
        case 3434:
		 if (param.length > 0 && param[1] != null && param[1] instanceof String) {			  
	  		  
	  		  String datas = param[1].toString();	  		 	  		     
	  		     try {
	  		      // The reply has a boolean "success". On true it has a "data" array of saved
	  		      // comments; on false it has an int "errorCode". A missing key throws
	  		      // JSONException, which is only printed, so the screen stays unchanged.
	  		      JSONObject json = new JSONObject(datas);
				  boolean success = json.getBoolean("success");			 
				  
	  		      if (success) {
		        	  et_comment_input.setText("");
		        	  JSONArray dataArray = json.getJSONArray("data");
		        	 
		        	  // Each returned comment is appended to the topic's comment list. The
		        	  // nickname is taken from the logged-in user, not from the reply.
		        	  for(int i=0;i<dataArray.length();i++){
		        		  JSONObject eachObj = (JSONObject) dataArray.get(i);
		        		  int topicId    =  eachObj.optInt("topicId");
		        		  String content =  eachObj.getString("content");
		        		  String imgs    =  eachObj.getString("imgs");
		        		  int fromUserId =  eachObj.optInt("fromUserId");
		        		  int toUserId   =  eachObj.optInt("toUserId");
		        		  String logoUrl =  eachObj.optString("logoPath");
	        		     
		        	      final CommentEntity commentEntity =  new CommentEntity();
		        	      commentEntity.setContent(content);
		        	      commentEntity.setImgs(imgs);
		        	      commentEntity.setNickName(MyApplication.getInstance().getLoginUserInfo().getNickName());
		        	      commentEntity.setToUserId(toUserId);
		        	      commentEntity.setTopicId(topicId);
		        	      commentEntity.setFromUserId(fromUserId);
		        	      commentEntity.setLogoUrl(logoUrl);
		        	      dynamic.getCommentList().add(commentEntity);
		        	      
		        	      // The refresh is posted to mHandler, once per returned item. It clears
		        	      // the input, hides the panel and keyboard, and redraws the comment list.
		        	      mHandler.post(new Runnable() {							
									@Override
									public void run() {
										et_comment_input.setText("");
						    	        layout_bottom_comment.setVisibility(View.GONE);
						    	        
						    	    	CheatsHelper.getInstance().hideSoftKeyboard(TopicDetailActivity.this);
						    	        commentAdapter.notifyDataSetChanged();								
									}
							  });
				    }	        	
			    }				
			   else if(!success){
		        	 // Only codes 400 and 500 have a message; any other failure code shows
		        	 // nothing.
		        	 int errorCode = json.getInt("errorCode");
		        	 if(errorCode == 400){
		        		 ToastUtils.ShowTextToastShort(this, "输入参数不合法");
		        	 }
		        	 else if(errorCode == 500){
		        		 ToastUtils.ShowTextToastShort(this, "服务器异常");
		         	}
			    }
			                                             								     
		   } catch (JSONException e) {
			         e.printStackTrace();
		       }				

		 }
         break;
         
        case 12333:
	     if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				  String datas  = param[1].toString();
	  		      try {
					    JSONObject json = new JSONObject(datas);
						boolean success = json.getBoolean("success");
						if (success) {
							 JSONArray  dataArray = json.getJSONArray("data");
							 // Only the first element of "data" is read. An empty array makes
							 // get(0) throw JSONException, which is caught, so no header is built.
							 JSONObject eachObj   = (JSONObject) dataArray.get(0);
								  // Every getString or getBoolean call here throws if its key is
								  // absent, which aborts the whole parse. In that case
								  // GET_GROUP_INFO is never sent, and the header, popup and
								  // adapters are never created.
								  String createTime   = eachObj.getString("createTime");
								  String remark       = eachObj.getString("remark");
								  String lastUpdateTime = eachObj.getString("lastUpdateTime");
					        	  String lng  = eachObj.getString("lng");
					        	  String groupSystemId = eachObj.getString("groupSystemId");
					        	  String type   =   eachObj.getString("type");
					        	  String city   =   eachObj.getString("city");
					        	  String id   =   eachObj.getString("id");
					        	  String slogan   =   eachObj.getString("slogan");
					        	  String parentId   =   eachObj.getString("parentId");
					        	  int userFromGroupTop  =   eachObj.optInt("userFromGroupTop");
					        	  int maxMembers  =   eachObj.optInt("maxMembers");
					        	  String description  =   eachObj.getString("description");
					        	  String name  =   eachObj.getString("name");
								  int totalMembers  =   eachObj.optInt("totalMembers"); 
								  String logoPath   =   eachObj.getString("logoPath");
								  int totalMileage  =   eachObj.optInt("totalMileage");
						          String lat   =   eachObj.getString("lat");  
						          String userFromGroupRole  =   eachObj.getString("userFromGroupRole");
						          boolean groupUser   =   eachObj.getBoolean("groupUser");
						          String groupId   =   eachObj.getString("groupId");
						          String relativeDistance  =   eachObj.getString("relativeDistance");
						          String    base  =   eachObj.getString("base");
						          String    groupSystemName  =   eachObj.getString("groupSystemName");
						          String    activityType   =   eachObj.getString("activityType");
						          int       eventNumber   =   eachObj.optInt("eventNumber");
						          int       isAutoShare   =   eachObj.optInt("isAutoShare");
						          int       isAudit       =   eachObj.optInt("isAudit");
						          String    applyOptions  =   eachObj.optString("applyOptions"); 
					        	  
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
					    
						        // optInt gives 0 for a missing key, so a missing isAutoShare turns
						        // sharing off. Values other than 0 and 1 leave the flag as it was.
						        if(isAutoShare==0){
						        	circleEntity.setShareSportRecord(false);
						        }else if(isAutoShare==1){
						        	circleEntity.setShareSportRecord(true);
						        }
						        circleEntity.setApplyOptions(applyOptions);
						        // only the first apply option is kept
						        if(!TextUtils.isEmpty(applyOptions) && !JSON.parseArray(applyOptions).isEmpty()){
						        	// Keeps title, value, key and index of the first option in a
						        	// map. fastjson's getIntValue gives 0 when "index" is absent.
						        	com.alibaba.fastjson.JSONArray applyArr = JSON.parseArray(applyOptions);
						        	com.alibaba.fastjson.JSONObject ele = (com.alibaba.fastjson.JSONObject)applyArr.get(0);
						        	String title = ele.getString("title");
						        	String value = ele.getString("value");
						        	String key = ele.getString("key");
						        	int index = ele.getIntValue("index");
						        	HashMap<String, Object> optionOne = new HashMap<String, Object>(); 
						        	optionOne.put("title", title);
						        	optionOne.put("value", value);
						        	optionOne.put("key", key);
						        	optionOne.put("index", index);					        	
						        	circleEntity.setApplyOptionMap(optionOne);					        	
						        }					        						        	
						        // Building the views is left to handleMessage on the handler's
						        // thread, with circleEntity already filled.
						        Message message = Message.obtain();
						        message.obj = circleEntity;
						        message.what = GET_GROUP_INFO;
						        mHandler.sendMessage(message);						        
						    
				}else if(!success){
			        	 // The 400, 809 and 500 codes each show their own toast; other codes show
			        	 // nothing.
			        	 int errorCode = json.getInt("errorCode");
			        	 if(errorCode == 400){
			        		 ToastUtils.ShowTextToastShort(this, "groupId为空");
			        	 }else if(errorCode == 809){
			        		 ToastUtils.ShowTextToastShort(this, "通过groupId找不到相应的Group");
			        	 }
			        	 else if(errorCode == 500){
			        		 ToastUtils.ShowTextToastShort(this, "创建Group错误");
			        	 }
			    }
		     
			
			} catch (JSONException e) {
		        e.printStackTrace();
			}
         }
       break;
       
       // Reply to the like request sent from popup position 0.
       case 343444:
    	   if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				  String datas = param[1].toString();
				 try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						layout_bottom_comment.setVisibility(View.GONE);
						// The local count and its label, the liked flag and the likers list (the
						// current user added) change. No new data is fetched from the server.
						dynamic.setNum_of_likes((dynamic.getNum_of_likes()+1));
						((TextView)headview.findViewById(R.id.tv_like_count)).setText(dynamic.getNum_of_likes()+"");
    					dynamic.setLike(true);
    					// The current user's like is built from the login info. It is appended to
    					// the list that userAdapter shows, so the new liker appears without a
    					// reload.
    					LikeEntity like = new LikeEntity();
    					like.setFromUserId(Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId()));
    					like.setNickName(MyApplication.getInstance().getLoginUserInfo().getNickName());
    					like.setLogoUrl(MyApplication.getInstance().getLoginUserInfo().getLogoUrl());
    					dynamic.getLikeList().add(like);
    					userAdapter.notifyDataSetChanged();
				    }
					else if(!success){
						// Code 804 means already liked and 811 means a self-like, which the popup
						// also blocks locally before sending.
						int errorCode = json.getInt("errorCode");
		        	 if(errorCode == 400){
		        		 ToastUtils.ShowTextToastShort(this, "输入参数不合法");
		        	 }else if(errorCode == 804){
		        		 ToastUtils.ShowTextToastShort(this, "已经点过赞了"); 
		        	 }else if(errorCode == 811){
		        		 ToastUtils.ShowTextToastShort(this, "不能给自己点赞");
		        	 }
		        	 else if(errorCode == 500){
		        		 ToastUtils.ShowTextToastShort(this, "服务器异常");
		         	}
					
					}	
					
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
    	   }
       break;
       }
	}
	

	/**
	 * Created with no looper argument while the activity is being built, so it runs on the thread
	 * that created the activity. Only GET_GROUP_INFO is handled; other codes are ignored.
	 */
	private Handler mHandler = new Handler(){			
		@Override
		public void handleMessage(Message msg) {		
			switch(msg.what){	
			
			
			case GET_GROUP_INFO:
				
				TextView view = (TextView) headview.findViewById(R.id.tv_title);				
	        	ImageView iv_avator  = (ImageView)headview.findViewById(R.id.iv_avator);
	            TextView tv_nickName = (TextView)headview.findViewById(R.id.tv_nick);
	            TextView tv_author   = (TextView)headview.findViewById(R.id.tv_author);    
	            TextView tv_time     = (TextView)headview.findViewById(R.id.tv_time);
	    	    LinearLayout layout_like    = (LinearLayout)headview.findViewById(R.id.layout_like);  
	    	    TextView tv_like_count      = (TextView)headview.findViewById(R.id.tv_like_count);
	            
				// The author's avatar and name come from the topic, and tv_author gets a fixed
				// label.
				imageLoader.displayImage(dynamic.getUserinfo().getLogoUrl(), iv_avator, options);
				tv_nickName.setText(dynamic.getUserinfo().getNickName());
				tv_author.setText("楼主");
				tv_time.setText(dynamic.getCreateTime());				
				// Fills the body section that matches the topic's content type.
				showMain(headview);		
		
			
				tv_like_count.setText(dynamic.getNum_of_likes()+"");
			
				// Clicks on the like area go to onClick, which shows the popup created just below.
				layout_like.setOnClickListener(TopicDetailActivity.this);
				
		       // The popup is 165 by 30 dp, converted to pixels for this screen. The first action
		       // added is position 0 (like) and the second is position 1 (comment), which matches
		       // the switch in MyTitlePopuItemClick.
		       titlePopup = new TitlePopup(TopicDetailActivity.this, 
				  		                         DensityUtil.dip2px(TopicDetailActivity.this, 165),
						                         DensityUtil.dip2px(TopicDetailActivity.this,30));
		       titlePopup.addAction(new ActionItem(TopicDetailActivity.this, "  赞", com.ixmevia.hipal.R.drawable.common_like_normal));
		       titlePopup.addAction(new ActionItem(TopicDetailActivity.this, "  评论", com.ixmevia.hipal.R.drawable.common_comment_icon_normal));
		       titlePopup.setItemOnClickListener(new MyTitlePopuItemClick());
			
			         
			   if(dynamic!=null){
			    	  HorizontalListView sub_users_listview  = (HorizontalListView)headview.findViewById(R.id.sub_users_listview);
			    	  // The header is added before setAdapter. On older Android versions
			    	  // addHeaderView after setAdapter throws IllegalStateException.
			    	  sub_comment_listview.addHeaderView(headview);
			    	  userAdapter   = new LikeAdapter(TopicDetailActivity.this, dynamic.getLikeList());
			          sub_users_listview.setAdapter(userAdapter);
			   
			          commentAdapter  = new CommentAdapter(TopicDetailActivity.this, dynamic.getCommentList());
			          sub_comment_listview.setAdapter(commentAdapter);
			    }
			    
				break;					
			default:
					break;			
			}               
		}		
	};   



	/**
	 * Position 0 sends a like; position 1 opens or closes the comment panel.
	 */
	class MyTitlePopuItemClick implements OnItemOnClickListener{	
		@Override
		public void onItemClick(ActionItem item, int position) {
			switch (position) {
			case 0:
					// The comment panel is closed first, even when the like is then refused.
					layout_bottom_comment.setVisibility(View.GONE);
					if(!circleEntity.isGroupUser()||circleEntity.getUserFromGroupRole().equals("PENDING_AUDIT")){
						Toast.makeText(TopicDetailActivity.this, "您不是号团成员，不能点赞", Toast.LENGTH_SHORT).show();
						return ;
					}
					
					// Ids are compared as ints, so "007" and "7" count as the same user, and a
					// self-like is refused without a request.
					if(Integer.parseInt(dynamic.getUserinfo().getUserId())==Integer.parseInt(MyApplication.getInstance().getLoginUserInfo().getUserId())){									
						ToastUtils.ShowTextToastShort(TopicDetailActivity.this,"不能给自己点赞喔");
					}else{
						 // Request code 343444 routes the reply to the like branch of resultBack.
						 circleApi.addLikeForDy(dynamic.getTopicId()+"", MyApplication.getInstance().getLoginUserInfo().getUserId(), 
								                TopicDetailActivity.this, 343444);
					}					
					
					break;
			case 1:
			
				  // Toggles the panel. Opening it resets the send button, focuses the input and
				  // asks the input method service to show the keyboard.
				  if(layout_bottom_comment.getVisibility()==View.VISIBLE){
					  layout_bottom_comment.setVisibility(View.GONE);
				  }else{
					  layout_bottom_comment.setVisibility(View.VISIBLE);
					  btn_comment_send.setBackgroundResource(R.drawable.common_comment_send_normal);
					  et_comment_input.requestFocus();
					  InputMethodManager imm =
		   	              (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		   	          imm.showSoftInput(et_comment_input, 0);
				  }				
				  break;				
			default:
				break;
			}
		}	
	}

	 /**
	  * Chooses the body section by dynamic.getContentType(). Sport record, picture with text, text
	  * only, and activity notice or event each make their own section visible and hide the other
	  * three. A type matching none of the constants leaves all four as the layout defines them.
	  */
	 private void showMain(View layout) {
		 LinearLayout layout_sport_record = (LinearLayout) layout.findViewById(R.id.layout_sport_record);
		 TextView tv_kilo  = (TextView) layout.findViewById(R.id.tv_kilo);
		 TextView tv_costtime  = (TextView) layout.findViewById(R.id.tv_costtime);
		 TextView tv_cali0  = (TextView) layout.findViewById(R.id.tv_cali0);
		 ImageView dynamic_record_sport_type = (ImageView) layout.findViewById(R.id.dynamic_record_sport_type);
	    
		 LinearLayout layout_txt  = (LinearLayout) layout.findViewById(R.id.layout_txt);
		 TextView tv_txt  = (TextView) layout.findViewById(R.id.tv_txt);  
	    
		 LinearLayout layout_txt_image_layout  = (LinearLayout) layout.findViewById(R.id.layout_txt_image_layout);
		 MyGridView ayout_txt_image_list  = (MyGridView) layout.findViewById(R.id.ayout_txt_image_list);
		 TextView tv_text  = (TextView) layout.findViewById(R.id.tv_text);  
		 MyImageView iv_sign_image  = (MyImageView) layout.findViewById(R.id.iv_sign_image);
		
		 LinearLayout layout_create_activity_layout = (LinearLayout) layout.findViewById(R.id.layout_create_activity_layout);
		 TextView layout_create_activity_title      = (TextView) layout.findViewById(R.id.layout_create_activity_title);
		 TextView activity_start_time_tv            = (TextView) layout.findViewById(R.id.activity_start_time_tv);
		 TextView activity_location_tv              = (TextView) layout.findViewById(R.id.activity_location_tv);
		 TextView activit_number_count_tv           = (TextView) layout.findViewById(R.id.activit_number_count_tv);
		 
		 
		 TextView  view1 = (TextView)layout.findViewById(R.id.tv_scan_count);
		 TextView  view2 = (TextView)layout.findViewById(R.id.tv_reply_count);
		 
		 String dy_type = dynamic.getContentType();
		 if(Constants.CIRCLE_DYNAMIC_RECORD.equals(dy_type)){
			   layout_txt.setVisibility(View.GONE);
		       layout_create_activity_layout.setVisibility(View.GONE);
		       layout_txt_image_layout.setVisibility(View.GONE);
		     
		       
		       layout_sport_record.setVisibility(View.VISIBLE);
		       layout_sport_record.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
		  							
		    		 // Opens a web page for this sport record. The page address is built from the
		    		 // default share base, the record id and two fixed flags set to 0.
		    		 String shareURL_temp = AppConfig.getDefaultShareUrl()+"/HipalSharePage/shareMySport.html?recordId="
		    				 +dynamic.getRecordEntity().getRid()+"&showModel=0&showBtn=0";
		    	  
		    		 Intent intent = new Intent(TopicDetailActivity.this, CommonWebViewActivity.class);
		    		 intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
		    		 intent.putExtra(CommonWebViewActivity.URL_KEY, shareURL_temp);
		    		 startActivity(intent);
		    		 			    		
					}
			  });
		       
		      // Types 1 and 3 use the walk icon, 2 the run icon and 4 the cycle icon. Any other
		      // value keeps the layout's image.
		      switch (dynamic.getRecordEntity().getSportType()) {
					case 1:
						dynamic_record_sport_type.setImageResource(com.ixmevia.hipal.R.drawable.sport_history_item_walk_ico);
						break;
					case 2:
						dynamic_record_sport_type.setImageResource(com.ixmevia.hipal.R.drawable.sport_distinguish_run_ico);
						break;
					case 3:
						dynamic_record_sport_type.setImageResource(com.ixmevia.hipal.R.drawable.sport_history_item_walk_ico);
						break;
					case 4:
						dynamic_record_sport_type.setImageResource(com.ixmevia.hipal.R.drawable.sport_history_item_cycle_ico);						
						break;
					default:
						break;
			       }
		       
				// Mileage is divided by 1000.0 before formatting; for example 5230 becomes 5.23,
				// formatted with Constants.df2.
				String kiloval = Constants.df2.format(dynamic.getRecordEntity().getMileage()/1000.0);	
				tv_kilo.setText(kiloval);
				String time = SportUtils.getTimeCostString(dynamic.getRecordEntity().getTimeCost());
				tv_costtime.setText(time);
				String strk = Constants.df0.format(dynamic.getRecordEntity().getCalorie());       	                                    
				tv_cali0.setText(strk);
		 }
		   
		 else if(Constants.CIRCLE_DYNAMIC_TEXT_PICTURE.equals(dy_type)){
			 layout_txt_image_layout.setVisibility(View.VISIBLE);
			 layout_txt.setVisibility(View.GONE);
		     layout_create_activity_layout.setVisibility(View.GONE);
		     layout_sport_record.setVisibility(View.GONE);
		     
		     // The same list is handed to ImageBrowseActivity when a grid item is clicked.
		     final   ArrayList<String> picture = (ArrayList<String>)dynamic.getPicture();
		     
		     List<ImageItemEntity>  images = new ArrayList<ImageItemEntity>();
		     if(picture!=null && picture.size()>0){
		    	for(int i=0;i<picture.size();i++){
		        	images.add(new ImageItemEntity(picture.get(i), false));
			   }        	        	
		     }
		     
		     // Only the first picture is shown, loaded from its path with a fixed size suffix
		     // added to the URL.
		     if(images!=null && images.size()>0){
		    	  imageLoader.displayImage(images.get(0).getPath()+"@480w_270h_1e_1c.png", iv_sign_image, options);
	    	 }
		    
		    
		     // Opens the image browser at the clicked position, with every picture path and the
		     // REMOTE tag.
		     ayout_txt_image_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter,
						                View view, int position,
						                long id) {
				        Intent intent = new Intent(TopicDetailActivity.this,ImageBrowseActivity.class);
				        intent.putStringArrayListExtra("imagePaths", picture);
				        intent.putExtra("Tag", Constants.REMOTE);
				        intent.putExtra("position", position);				      
				        startActivity(intent);					
				 }
			 });
		     
		     
		     if(dynamic.getShareContent()!=null){
		    	 final SpannableString ss = new SpannableString(dynamic.getShareContent());
			     Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*",Pattern.CASE_INSENSITIVE);
			     Matcher m = pattern.matcher(ss);
			     int startPoint = 0;		
			     int endPoint = 0;
			     StringBuffer sb = new StringBuffer();
			     // make every link in the text clickable and keep the first link for the text's click target
			  	 while (m.find(startPoint)) {
			  			endPoint = m.end();
			  			String hit = m.group();
			  			// Only the first hit is kept; it becomes the target when the whole text is
			  			// tapped.
			  			if(sb.length()==0) sb.append(hit);
			  			 ClickableSpan clickSpan = new NoLineClickSpan(TopicDetailActivity.this, hit,"分享");
			  			 ss.setSpan(clickSpan, 
			  					    endPoint - (hit.length()),
			  					    endPoint, 
			  					    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);						
			  			startPoint = endPoint;
			  		   }
			  	     tv_text.setText(ss);
				  			 
			  		 tv_text.setOnClickListener(new OnClickListener() {				    
						@Override
						public void onClick(View v) {					  					
							// Text without any link does nothing when tapped; links inside it
							// still open through their own spans.
							if(sb.length()==0) return;
							Intent intent = new Intent(TopicDetailActivity.this, CommonWebViewActivity.class);
							intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
							intent.putExtra(CommonWebViewActivity.URL_KEY, sb.toString());
							startActivity(intent);																	
						 }
					});	     
			 } 
		 }
		
		 else if(Constants.CIRCLE_DYNAMIC_TEXT.equals(dy_type)){
			 layout_txt.setVisibility(View.VISIBLE);
			 layout_create_activity_layout.setVisibility(View.GONE);
			 layout_sport_record.setVisibility(View.GONE);
			 layout_txt_image_layout.setVisibility(View.GONE);
		     if(dynamic.getShareContent()!=null){
		    	 final SpannableString ss = new SpannableString(dynamic.getShareContent());
			     Pattern pattern = Pattern.compile("https?://[0-9A-Za-z:/\\-_#?=.]*",Pattern.CASE_INSENSITIVE);
			     Matcher m = pattern.matcher(ss);
			     int startPoint = 0;		
			     int endPoint = 0;
				 StringBuffer sb = new StringBuffer();
				// make every link in the text clickable and keep the first link for the text's click target
				for (; m.find(startPoint);) {
					endPoint = m.end();
					String hit = m.group();
					if(sb.length()==0) sb.append(hit);
					ClickableSpan clickSpan = new NoLineClickSpan(TopicDetailActivity.this, hit,
							"分享");
					ss.setSpan(clickSpan, endPoint - (hit.length()),
							endPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					startPoint = endPoint;
				}				
				 tv_txt.setText(ss);
				 // A final reference so the anonymous listener below can read the kept link.
				 final StringBuffer sb1 = sb;
				 tv_txt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(sb1.length()==0) return;
						Intent intent = new Intent(TopicDetailActivity.this,
								CommonWebViewActivity.class);
						intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
						intent.putExtra(CommonWebViewActivity.URL_KEY,
								sb1.toString());
						startActivity(intent);
					}
				});	 				    
		     }
		
		}else if(Constants.CIRCLE_DYNAMIC_ACTIVITYNOTICE.equals(dy_type)){
			layout_create_activity_layout.setVisibility(View.VISIBLE);
			layout_txt.setVisibility(View.GONE);
			layout_sport_record.setVisibility(View.GONE);
		    layout_txt_image_layout.setVisibility(View.GONE);
		    
			// Shows the activity's name, its start time formatted with sdf, its rally point, and
			// the size of its user list as the number taking part.
			ActivityEntity activityEntity = dynamic.getActivityEntity();
			layout_create_activity_title.setText(activityEntity.getActivityName());
			
			activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
			activity_location_tv.setText(activityEntity.getRallyPoint());
			activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
		     
			
		    layout_create_activity_layout.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {								
                        // Same membership gate as commenting. Members get CirlceActivityDetails
                        // with the activity, picture paths, topic id, author id and the topic's
                        // comment list.
                        if(circleEntity.isGroupUser()&&!circleEntity.getUserFromGroupRole().equals("PENDING_AUDIT")){
                        	 ArrayList<CommentEntity> commentList=(ArrayList<CommentEntity>) dynamic.getCommentList();
                        	 Intent intent=new Intent(TopicDetailActivity.this,CirlceActivityDetails.class);
     	                     Bundle bundle=new Bundle();
     	                     bundle.putSerializable("activityEntity", dynamic.getActivityEntity());
     	                     bundle.putStringArrayList("ImageUrlList", (ArrayList<String>)dynamic.getPicture());
     	                     bundle.putInt("TopicId", dynamic.getTopicId());
     	                     bundle.putInt("Author_uid",Integer.parseInt(dynamic.getUserinfo().getUserId()));
     	                     intent.putExtra("CommentList", commentList);
     	                     intent.putExtras(bundle);
     	                     startActivity(intent);
                              }else{
                            	Toast.makeText(TopicDetailActivity.this,"您不是号团成员，不能查看该号团的活动..",Toast.LENGTH_SHORT).show();
                            	    return ;
                              }										
						}
					});			
			}else if(Constants.CIRCLE_DYNAMIC_EVENT.equals(dy_type)){
				layout_create_activity_layout.setVisibility(View.VISIBLE);
				layout_txt.setVisibility(View.GONE);
				layout_sport_record.setVisibility(View.GONE);
			    layout_txt_image_layout.setVisibility(View.GONE);
			    
				ActivityEntity activityEntity = dynamic.getActivityEntity();
				layout_create_activity_title.setText(activityEntity.getActivityName());
				
				activity_start_time_tv.setText(sdf.format(activityEntity.getStartTime()));
				activity_location_tv.setText(activityEntity.getRallyPoint());
				activit_number_count_tv.setText(activityEntity.getUserInfoList().size()+"");
			     
				layout_create_activity_layout.setOnClickListener(new OnClickListener() {				
					
					@Override
					public void onClick(View v) {
						if(circleEntity.isGroupUser()&&!circleEntity.getUserFromGroupRole().equals("PENDING_AUDIT")){
							Intent intent = new Intent(TopicDetailActivity.this, CampaignDetail.class);
							Bundle bundler=new Bundle();
							bundler.putSerializable("ActivityEntity", dynamic.getActivityEntity());
							intent.putExtras(bundler);
							startActivity(intent);							
						}else{
						 Toast.makeText(TopicDetailActivity.this,"您不是号团成员，不能查看该号团的活动..",Toast.LENGTH_SHORT).show();
						}
					 }
					});
	                }			
	           }
	  


	/**
	 * Opens the ShareSDK one-key share panel, inviting people to the group. The page URL carries
	 * the topic's type id, which is also the group id used for the group-info request. The whole
	 * window is given as the view to share, and the result goes to OneKeyShareCallback.
	 */
	public void invistPeople() {

		OnekeyShare oks = new OnekeyShare();

		oks.setTitle("请加入话题");
		oks.setTitleUrl("www.share.example");

		String shareContent = "简单三步\n1.下载App\n2.搜索号团\n3.加入团队";
		oks.setText(shareContent);

		oks.setUrl(AppConfig.getDefaultShareUrl()+"/HipalSharePage/shareGroup.html?groupId="+dynamic.getTopicTypeId());

		oks.setViewToShare(getShotView());

		oks.setComment(getString(R.string.app_name));

		oks.setSite("site");

		oks.setSiteUrl("http://www.share.example/mobile");

		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);
		oks.setSilent(false);
		oks.setCallback(new OneKeyShareCallback());
		
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(this);
	}

	/**
	 * Returns the window's decor view, so the share gets the full window content and not only the
	 * header.
	 */
	public View getShotView() {
		return getWindow().getDecorView();
	}
}
