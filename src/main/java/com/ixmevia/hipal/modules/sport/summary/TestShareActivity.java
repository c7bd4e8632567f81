/*
 * Drives the same share_item_dialog layout with fixed test texts instead of an activity entity,
 * sharing to SinaWeibo, TencentWeibo, Wechat or WechatMoments. The Hipal tile is routed to
 * TencentWeibo here. Both Wechat paths check the platform's validity first and show a message
 * instead of sharing when it fails. onCreate starts ShareSDK before finding views and attaching
 * listeners, and onDestroy stops it. Share results reach this activity, but its callbacks do
 * nothing with them.
 */
package com.ixmevia.hipal.modules.sport.summary;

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
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.utils.InfoMessage;

import java.util.HashMap;

public class TestShareActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	private LinearLayout layout_weixin_circle;
	private LinearLayout layout_weixin;
	private LinearLayout layout_sina;
	private LinearLayout layout_hipal;
	private Button share_btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before any click can reach ShareSDK.getPlatform, and stopped in onDestroy.
		ShareSDK.initSDK(this);
		setContentView(R.layout.share_item_dialog);
		initView();
		// Must follow initView, since it attaches listeners to the views found there.
		initListener();
	}

	@Override
	public void initView() {
		super.initView();
		layout_sina = (LinearLayout) findViewById(R.id.layout_sina);
		layout_hipal = (LinearLayout) findViewById(R.id.layout_hipal);
		layout_weixin = (LinearLayout) findViewById(R.id.layout_weixin);
		layout_weixin_circle = (LinearLayout) findViewById(R.id.layout_weixin_circle);
		share_btn_cancel = (Button) findViewById(R.id.share_btn_cancel);
	}

	@Override
	public void initListener() {
		super.initListener();
		layout_sina.setOnClickListener(this);
		layout_hipal.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		layout_weixin_circle.setOnClickListener(this);
		share_btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The same ids as ShareActivity, but the layout_hipal tile shares to TencentWeibo instead
		// of opening circle selection.
		switch (v.getId()) {
		case R.id.layout_weixin_circle:
			shareForWeixinCircle();
			break;
		case R.id.layout_weixin:
			shareForWeixin();
			break;
		case R.id.layout_sina:
			shareForSina();
			break;
		case R.id.layout_hipal:
			shareForTencent();
			break;
		case R.id.share_btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	// 新浪微博分享
	public void shareForSina() {
		// Only text is set: no title, link or image.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("测试分享的文本");
		Platform weibo = ShareSDK.getPlatform("SinaWeibo");
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	// 腾讯微博分享
	public void shareForTencent() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("测试分享的文本");
		Platform weibo = ShareSDK.getPlatform("TencentWeibo");
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	// 微信好友
	public void shareForWeixin() {
		Platform circle = ShareSDK.getPlatform("Wechat");
		// When the platform reports itself not valid, the user is asked to install WeChat and no
		// share is attempted.
		if (!circle.isValid()) {
			InfoMessage.showMessage(this, "分享失败，请先安装微信");

		} else {

			Platform.ShareParams sp = new Platform.ShareParams();
			// The remaining parameters are fixed test strings; no link is set.
			sp.setShareType(4);
			sp.setTitle("分享微信");
			sp.setText("分享内容");

			sp.setImageData(null);
			sp.setImagePath("");

			circle.setPlatformActionListener(this);
			circle.share(sp);
		}
	}

	// 微信朋友圈
	public void shareForWeixinCircle() {
		Platform circle = ShareSDK.getPlatform("WechatMoments");
		// The same validity guard as the Wechat friend share, with the same message.
		if (!circle.isValid()) {
			InfoMessage.showMessage(this, "分享失败，请先安装微信");

		} else {

			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(4);
			sp.setTitle("微信朋友圈分享标题");
			sp.setText("微信朋友圈");

			sp.setImageData(null);
			sp.setImagePath("");

			circle.setPlatformActionListener(this);
			circle.share(sp);
		}
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
	}

	/**
	 * Success, error and cancel callbacks all do nothing, so the user gets no feedback after a
	 * share.
	 */
	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> stringObjectHashMap) {

	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

	}

	@Override
	public void onCancel(Platform platform, int i) {

	}

	@Override
	public boolean handleMessage(Message message) {
		// Returning false reports the message as unhandled.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Logs the SDK event and stops the SDK before the base class teardown, matching
		// ShareActivity.
		ShareSDK.logDemoEvent(2, null);
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

}
