/*
 * Shows a share dialog for one ActivityEntity taken from the launching intent. A tap either posts
 * a link to that activity through ShareSDK to WechatMoments, Wechat or SinaWeibo, or passes the
 * entity to ChoiceCircleActivity and closes the dialog. Every platform share builds its title from
 * the please_join string plus the activity name, uses a fixed three-step text and the entity's
 * logo URL, and links a page keyed by the event id. ShareSDK is started in onCreate before
 * anything else and stopped in onDestroy.
 */
package com.ixmevia.hipal.modules.sport.summary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.modules.event.ChoiceCircleActivity;

import java.util.HashMap;

/**
 * 分享的dialog
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	private LinearLayout layout_weixin_circle;
	private LinearLayout layout_weixin;
	private LinearLayout layout_sina;
	private LinearLayout layout_hipal;
	private Button share_btn_cancel;
	/**
	 * Set once in getExtra and read by every share action, so the launching intent must carry a
	 * Serializable ActivityEntity under the key "activityEntity".
	 */
	private ActivityEntity activityEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before any platform lookup; it is paired with stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		setContentView(R.layout.share_item_dialog);
		// Must run before listeners are attached, because every click branch except cancel reads
		// activityEntity.
		getExtra();
		initView();
		// Runs after initView because it attaches listeners to the views found there; all five
		// targets route into onClick.
		initListener();
	}

	public void getExtra() {
		this.activityEntity = (ActivityEntity) getIntent().getSerializableExtra("activityEntity");

	}

	@Override
	public void initView() {
		super.initView();
		layout_weixin_circle = (LinearLayout) findViewById(R.id.layout_weixin_circle);
		layout_weixin = (LinearLayout) findViewById(R.id.layout_weixin);
		layout_sina = (LinearLayout) findViewById(R.id.layout_sina);
		layout_hipal = (LinearLayout) findViewById(R.id.layout_hipal);
		share_btn_cancel = (Button) findViewById(R.id.share_btn_cancel);
	}

	@Override
	public void initListener() {
		super.initListener();
		layout_weixin_circle.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		layout_sina.setOnClickListener(this);
		layout_hipal.setOnClickListener(this);
		share_btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Only the Hipal and cancel branches close the dialog; the platform
		// branches leave it open while the SDK share runs.
		switch (v.getId()) {
		case R.id.layout_weixin_circle:
			shareforWeixinCircle();
			break;
		case R.id.layout_weixin:
			shareforWeixin();
			break;
		case R.id.layout_sina:
			shareforSina();
			break;
		case R.id.layout_hipal:
			sharewithHipal();
			break;
		case R.id.share_btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	// 分享微信朋友圈
	public void shareforWeixinCircle() {
		Platform platform_circle = ShareSDK.getPlatform("WechatMoments");
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		// The title joins the resource string and the activity name with a dash, e.g.
		// "<please_join>-Morning Run".
		sp.setTitle(this.getResources().getString(R.string.please_join) + "-" + this.activityEntity.getActivityName() );
		String shareContent = "简单三步\n 1.下载App\n 2.搜索活动\n 3.加入活动";
		sp.setText(shareContent);
		String logourl = activityEntity.getLogoUrl();
		sp.setImageUrl(logourl);
		sp.setImagePath(null);
		// The base URL comes from AppConfig; event id 42 gives base +
		// "/HipalSharePage/shareActive.html?ActiveId=42".
		String siteUrl = AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + this.activityEntity.getEventId();
		sp.setUrl(siteUrl);
		
		// Registering this activity sends the result back to its onComplete, onError or onCancel.
		platform_circle.setPlatformActionListener(ShareActivity.this);
		platform_circle.share(sp);
	}

	// 分享微信好友
	public void shareforWeixin() {
		Platform platform_wxFriend = ShareSDK.getPlatform("Wechat");
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(this.getResources().getString(R.string.please_join) + "-" + this.activityEntity.getActivityName() );
		String shareContent = "简单三步\n 1.下载App\n 2.搜索活动\n 3.加入活动";
		sp.setText(shareContent);
		String siteUrl = AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + this.activityEntity.getEventId();
		sp.setUrl(siteUrl);
		// Unlike the Moments variant, image data is also cleared here, leaving the logo URL as the
		// only image source.
		sp.setImageData(null);
		String logourl = activityEntity.getLogoUrl();
		sp.setImageUrl(logourl);
		sp.setImagePath(null);
		platform_wxFriend.setPlatformActionListener(ShareActivity.this);
		platform_wxFriend.share(sp);
	}

	// 分享新浪微博
	public void shareforSina() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(this.getResources().getString(R.string.please_join) + "-" + this.activityEntity.getActivityName());// 标题
		// Weibo gets the event page as title URL and site URL instead of through setUrl.
		sp.setTitleUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + this.activityEntity.getEventId());// 标题链接
		String shareContent = "简单三步\n 1.下载App\n 2.搜索活动\n 3.加入活动";
		sp.setShareType(4);
		sp.setText(shareContent);
		String logourl = activityEntity.getLogoUrl();
		sp.setImageUrl(logourl);
		sp.setSite("site");
		String siteUrl = AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + this.activityEntity.getEventId();
		sp.setSiteUrl(siteUrl);
		Platform weibo = ShareSDK.getPlatform("SinaWeibo");
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	// 个人圈
	public void sharewithHipal() {
		Intent goIntent = new Intent(this,ChoiceCircleActivity.class);
		// Forwarded under the key "activity", not the "activityEntity" key it arrived under.
		goIntent.putExtra("activity", this.activityEntity);
		startActivity(goIntent);
		// Finishing right after the launch removes this dialog from the back stack, so returning
		// from circle choice skips it.
		finish();
	}

	// 取出当前视图
	public View getShotView() {
		// Returns the window's top-level decor view, which holds the whole dialog content.
		return getWindow().getDecorView();
	}

	@Override
	public void resultBack(Object... param) {
		// Only delegates to BaseActivity.
		super.resultBack(param);
	}

	// 分享成功回调
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
	}

	// 分享错误回调
	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	// 撤销分享
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports the message as unhandled, so the Handler's own handling still
		// applies.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Logs the SDK event and releases the SDK started in onCreate before the base class tears
		// down.
		ShareSDK.logDemoEvent(2, null);
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

}
