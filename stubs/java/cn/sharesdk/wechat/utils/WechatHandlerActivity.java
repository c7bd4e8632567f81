// Stand-in for ShareSDK's WechatHandlerActivity: the screen WeChat opens to hand its answers back;
// WeChat is not installed here, so it is a plain screen that hosts the app's subclass.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
