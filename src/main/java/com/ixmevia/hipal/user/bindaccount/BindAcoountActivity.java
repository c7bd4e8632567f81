/*
 * Shows which sign-in accounts are linked to the current user and lets the user link or unlink
 * them: phone, email, WeChat, Weibo, QQ and a YZJ entry. onCreate binds the views, initializes
 * ShareSDK, reads the user id, registers a broadcast receiver and requests the bound-account list;
 * showBoundAccount turns each item of that list into a per-type field and updated row labels. A
 * per-type field that is null means unbound, and row clicks use that to choose between starting a
 * bind and calling the unbind API. Authorization results arrive on SDK or worker threads and reach
 * the UI through handler messages, after which server replies update fields and rows in
 * updateBoundAccount, onUnbindResult and onEmailUnbound.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.activity.logins.BindCreatNewAccountActivity;
import com.ixmevia.hipal.entity.AccountItemEntity;
import com.ixmevia.hipal.entity.AccountYZJEntity;
import com.ixmevia.hipal.entity.WxUserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.wxapi.WeiXinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 绑定账号界面
 */

public class BindAcoountActivity extends BasicActivity {


    /**
     * Null until ButterKnife.inject runs in onCreate. Each account type has a title text (tv…), a
     * status text (tvBind…), a clickable row (rl…) and a left icon (iv…), and the bind and unbind
     * paths below rewrite these together for most types.
     */
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @InjectView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @InjectView(R.id.tv_mail)
    TextView tvMail;
    @InjectView(R.id.tv_bind_mail)
    TextView tvBindMail;
    @InjectView(R.id.rl_mail)
    RelativeLayout rlMail;
    @InjectView(R.id.tv_weixin)
    TextView tvWeixin;
    @InjectView(R.id.tv_bind_weixin)
    TextView tvBindWeixin;
    @InjectView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @InjectView(R.id.tv_weibo)
    TextView tvWeibo;
    @InjectView(R.id.tv_bind_weibo)
    TextView tvBindWeibo;
    @InjectView(R.id.rl_weibo)
    RelativeLayout rlWeibo;
    @InjectView(R.id.tv_qq)
    TextView tvQq;
    @InjectView(R.id.tv_bind_qq)
    TextView tvBindQq;
    @InjectView(R.id.rl_qq)
    RelativeLayout rlQq;
    @InjectView(R.id.tv_yun)
    TextView tvYun;
    @InjectView(R.id.tv_bind_yun)
    TextView tvBindYun;
    @InjectView(R.id.rl_yun)
    RelativeLayout rlYun;
    @InjectView(R.id.iv_phone_left)
    ImageView ivPhoneLeft;
    @InjectView(R.id.iv_email)
    ImageView ivEmail;
    @InjectView(R.id.iv_weixin_left)
    ImageView ivWeixinLeft;
    @InjectView(R.id.iv_weibo_left)
    ImageView ivWeiboLeft;
    @InjectView(R.id.iv_qq_letf)
    ImageView ivQqLetf;
    @InjectView(R.id.iv_yun_left)
    ImageView ivYunLeft;
    //手机，邮箱，云之家，微信，微博，QQ
    private List<AccountItemEntity> accountItems;
    //手机
    private AccountItemEntity phoneItem;
    //邮箱
    private AccountItemEntity emailItem;
    //微信
    private AccountItemEntity weixinItem;
    //微博
    private AccountItemEntity weiboItem;
    //qq
    private AccountItemEntity qqItem;
    //云之家
    private AccountItemEntity yunItem;

    /**
     * Read once in onCreate and sent with every list, bind and unbind request.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindaccount);

        // Must come before anything touches the view fields, because showBoundAccount dereferences
        // them as soon as the list reply arrives.
        ButterKnife.inject(this);
        ShareSDK.initSDK(this);
        userId = ApplicationOutsystems.getInstance().getUserInfo().getUserId();
        // Registered here and unregistered in onDestroy, so refresh and WeChat-authorization
        // broadcasts are handled only while the activity exists.
        registerAccountReceiver();
        // Only queues the request and shows a progress dialog. The rows keep their layout state
        // until the reply reaches the listener.
        loadBindAccounts();
        setupToolbar(getResources().getString(R.string.bind_account));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    /**
     * Handles all six rows. For email, WeChat, Weibo and QQ, binding or unbinding is chosen by
     * whether the matching field is null. The phone row always opens the binding screen, and the
     * YZJ row opens either a bind screen or a detail screen.
     */
    @OnClick({R.id.rl_phone, R.id.rl_mail, R.id.rl_weixin, R.id.rl_weibo, R.id.rl_qq, R.id.rl_yun})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_phone:

                Intent intent = new Intent(this, BindCreatNewAccountActivity.class);
                //当邮箱或者手机两个中有一个为绑定的时候，隐藏手机
                if (!TextUtils.isEmpty(ApplicationOutsystems.getInstance().getUserInfo().getEmail()) ||
                        !TextUtils.isEmpty(ApplicationOutsystems.getInstance().getUserInfo().getPhone())) {
                    // The extra is added only when the user already has an email or a phone. The
                    // next screen therefore gets "gone" in that case and no "visible" extra at all
                    // otherwise.
                    intent.putExtra("visible", "gone");
                }
                intent.putExtra("userId", userId);
                intent.putExtra("titleType", "bind");
                // Request code 112 is matched in onActivityResult, which reads the returned
                // "phone" extra.
                startActivityForResult(intent, 112);
                break;

            case R.id.rl_mail:
                // This row toggles. With no email bound it opens the email screen with "visible"
                // when the user has no phone and "gone" when one exists; otherwise it unbinds
                // straight away.
                if (emailItem == null) {
                    Intent intentMail = new Intent(this, BindEmailActivity.class);
                    //当邮箱或者手机两个中有一个为绑定时候，隐藏邮箱
                    if (TextUtils.isEmpty(ApplicationOutsystems.getInstance().getUserInfo().getPhone()))
                        intentMail.putExtra("visible", "visible");
                    else
                        intentMail.putExtra("visible", "gone");
                    // Request code 116 is matched in onActivityResult, which reads the returned
                    // "email" extra.
                    startActivityForResult(intentMail, 116);
                } else {
                    unbindEmail();
                }

                break;

            case R.id.rl_weixin:
                //跳转微信界面绑定账号
                if (weixinItem == null) {
                    bindWeixin();
                } else {
                    // The type strings passed here must match the cases in onUnbindResult, which
                    // resets a row only for "QQ", "WEINXIN" and "SINA".
                    unbindAccount("WEINXIN");
                }
                break;

            case R.id.rl_weibo:
                if (weiboItem == null) {
                    bindWeibo();
                } else {
                    unbindAccount("SINA");
                }
                break;

            case R.id.rl_qq:

                if (qqItem == null) {
                    bindQq();
                } else {
                    unbindAccount("QQ");
                }
                break;

            case R.id.rl_yun:
                if (yunItem == null) {
                    // Started without a request code, so onActivityResult never sees it. The YZJ
                    // row changes only when the account list is reloaded, for example by a
                    // refresh_account broadcast.
                    startActivity(new Intent(this, BindYunActivity.class));
                } else {
                    Intent intentYZJAccount = new Intent(this, YZJAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("accountItemEntity", yunItem);
                    intentYZJAccount.putExtras(bundle);
                    startActivity(intentYZJAccount);
                }
                break;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAccountReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, such as a screen closed with back, changes nothing. Each case
        // creates the per-type field if it is missing, but fills and shows it only when the
        // expected extra is present. It also copies the value into the shared user info, which the
        // phone and mail click checks read next time.
        if (data != null) {
            switch (requestCode) {
                case 112:
                    if (phoneItem == null)
                        phoneItem = new AccountItemEntity();
                    if (data.hasExtra("phone")) {
                        phoneItem.setType("PHONE");
                        phoneItem.setValue(data.getStringExtra("phone"));
                        showBoundAccount(phoneItem);
                        ApplicationOutsystems.getInstance().getUserInfo().setPhone(data.getStringExtra("phone"));
                    }
                    break;

                case 116:

                    if (emailItem == null)
                        emailItem = new AccountItemEntity();
                    if (data.hasExtra("email")) {
                        emailItem.setType("EMAIL");
                        emailItem.setValue(data.getStringExtra("email"));
                        showBoundAccount(emailItem);
                        ApplicationOutsystems.getInstance().getUserInfo().setEmail(data.getStringExtra("email"));
                    }
                    break;
            }
        }
    }

    /**
     * show bound account of input
     *
     * @param itemEntity
     */
    private void showBoundAccount(AccountItemEntity itemEntity) {


        // Each if tests the type independently, so a call updates at most one row, and a type
        // outside these six is ignored. Storing the item in its per-type field switches that row's
        // next click from binding to unbinding. The title gets the value in brackets: a title text
        // T and value v become "T(v)".
        if ("EMAIL".equals(itemEntity.getType())) {
            emailItem = itemEntity;
            tvMail.setText(getResources().getString(R.string.user_bind_mail) + "(" + itemEntity.getValue() + ")");

            tvBindMail.setText(getResources().getString(R.string.user_delete_bind));
            tvBindMail.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivEmail.setImageResource(R.drawable.me_icon_choose);



        }
        if ("PHONE".equals(itemEntity.getType())) {
            phoneItem = itemEntity;
            tvPhone.setText(getResources().getString(R.string.bind_phone) + "(" + itemEntity.getValue() + ")");

            tvBindPhone.setText(getResources().getString(R.string.bind_new_phone_two));
            tvBindPhone.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivPhoneLeft.setImageResource(R.drawable.me_icon_choose);


        }
        if ("WEINXIN".equals(itemEntity.getType())) {
            weixinItem = itemEntity;
            tvWeixin.setText(getResources().getString(R.string.bind_weixin) + "(" + itemEntity.getValue() + ")");

            tvBindWeixin.setText(getResources().getString(R.string.user_delete_bind));
            tvBindWeixin.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivWeixinLeft.setImageResource(R.drawable.me_icon_choose);


        }

        if ("SINA".equals(itemEntity.getType())) {
            weiboItem = itemEntity;
            tvWeibo.setText(getResources().getString(R.string.bind_weibo) + "(" + itemEntity.getValue() + ")");

            tvBindWeibo.setText(getResources().getString(R.string.user_delete_bind));
            tvBindWeibo.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivWeiboLeft.setImageResource(R.drawable.me_icon_choose);

        }

        if ("QQ".equals(itemEntity.getType())) {
            qqItem = itemEntity;
            tvQq.setText(getResources().getString(R.string.bind_qq) + "(" + itemEntity.getValue() + ")");

            tvBindQq.setText(getResources().getString(R.string.user_delete_bind));
            tvBindQq.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivQqLetf.setImageResource(R.drawable.me_icon_choose);



        }

        // For YZJ the value is itself JSON. It is parsed into a list of entities kept on the item,
        // and the status text shows the list size, so a value with three entries shows "3".
        if ("YZJ".equals(itemEntity.getType())) {

            yunItem = itemEntity;
            yunItem.setAccountYZJEntityList(GsonUtils.parseJsonList(itemEntity.getValue(), AccountYZJEntity.class));
            yunItem = itemEntity;


            tvYun.setText(getResources().getString(R.string.bind_yun));
            tvBindYun.setText(yunItem.getAccountYZJEntityList().size() + "");


        }

    }

    /**
     * Created with the activity on the main thread, so toasts and view changes for messages posted
     * from SDK callbacks or from fetchWeixinUserInfo's worker thread run here. A message with what
     * 1 carries a ShareSDK platform name and what 10 carries a WxUserInfo; what 2 and what 3 carry
     * nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // successful authorization
                    ToastUtils.show(BindAcoountActivity.this, R.string.auth_complete_user);
                    String platform = (String) msg.obj;

                    // Maps ShareSDK platform names to the type strings used by the server and the
                    // rows: "QQ" to "QQ", "SinaWeibo" to "SINA" and "Wechat" to "WEINXIN". Any
                    // other name gets the success toast but is not bound.
                    if ("QQ".equals(platform))
                        bindPlatformAccount(platform, "QQ");

                    if ("SinaWeibo".equals(platform))
                        bindPlatformAccount(platform, "SINA");

                    if ("Wechat".equals(platform))
                        bindPlatformAccount(platform, "WEINXIN");
                }

                break;
                case 3: {
                    // error
                    ToastUtils.show(BindAcoountActivity.this, R.string.auth_error);
                }

                break;
                case 2: {
                    // cancel
                    ToastUtils.show(BindAcoountActivity.this, R.string.auth_cancel);
                }
                break;

                case 10: {
                    // successful authorization
                    ToastUtils.show(BindAcoountActivity.this, R.string.auth_complete_user);

                    WxUserInfo wxUserInfo = (WxUserInfo) msg.obj;
                    bindWeixinUser(wxUserInfo);
                }
            }
        }
    };

    /**
     * bind Weibo account with authorized third-party library
     */
    public void bindWeibo() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorizePlatform(platform);
    }

    /**
     * invoke third-party library of QQ to authorize
     */
    public void bindQq() {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        authorizePlatform(platform);
    }

    /**
     * start to bind weixin
     */
    public void bindWeixin() {
        // WeChat does not go through ShareSDK. The request is sent through WeiXinHelper, and the
        // receiver registered in onCreate reacts to a com.action.weixin.auth broadcast by passing
        // it to fetchWeixinUserInfo.
        if(!WeiXinHelper.getInstance().isWXAppInstalled()) {
            ToastUtils.show(this,R.string.weixin_not_installed);
        } else {
            WeiXinHelper.getInstance().sendAuthRequest();
        } // if
    } // bindWeixin

    /**
     * fetch weixin user info on weixin authorization
     * @param resultData
     */
    private void fetchWeixinUserInfo(Intent resultData) {
        // The code is read before the thread starts. The user-info lookup then runs off the main
        // thread, and its result is posted to the handler as what 10, or as what 3 when the lookup
        // returns null.
        final String authCode = resultData.getStringExtra("auth code");
        new Thread(new Runnable() {
            @Override
            public void run() {
                WxUserInfo userInfo = WeiXinHelper.fetchUserInfo(authCode);
                if(userInfo != null) {
                    Message message = new Message();
                    message.what = 10;
                    message.obj = userInfo;
                    handler.sendMessage(message);
                } else
                    handler.sendEmptyMessage(3);
            }
        }).start();
    } // fetchWeixinUserInfo

    /**
     * bind weixin user
     * @param userInfo
     */
    private void bindWeixinUser(WxUserInfo userInfo) {
        String openId = userInfo.getOpenid();
        final String nickname = userInfo.getNickname();
        String iconUrl = userInfo.getHeadimgurl();
        String unionId = userInfo.getUnionid();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The reply may arrive while the screen is closing; returning then avoids touching
                // its views. A null reply is dropped without any message.
                if(isFinishing()) {
                    return;
                } // if
                if(s == null)
                    return;

                updateBoundAccount(s, "WEINXIN", nickname);
            }
        }; // listener
        // Unlike bindPlatformAccount, this call also sends the WeChat union id.
        AccountAPI.bindAccount(this,userId,"WEINXIN", Wechat.NAME,openId,unionId,nickname,iconUrl,listener);
    } // bindWeixinUser

    /**
     * authorize a specific platform
     *
     * @param platform
     */
    private void authorizePlatform(Platform platform) {
        // A null platform is skipped without any message. The listener forwards only callbacks for
        // ACTION_USER_INFOR, as what 1, 2 or 3. Callbacks for other actions are dropped, although
        // any error's throwable is still printed.
        if (platform != null) {

            platform.setPlatformActionListener(new PlatformActionListener() {
                public void onCancel(Platform platform, int arg1) {
                    if (arg1 == Platform.ACTION_USER_INFOR)
                        handler.sendEmptyMessage(2);

                }

                public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                    if (arg1 == Platform.ACTION_USER_INFOR) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = platform.getName();
                        handler.sendMessage(message);

                    }

                }

                public void onError(Platform arg0, int action, Throwable arg2) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        handler.sendEmptyMessage(3);
                    }
                    if (arg2 != null)
                        arg2.printStackTrace();

                }
            });


            platform.SSOSetting(true);
            // Requests the current user's info, which is the action the listener filters on, so
            // the listener must be set before this call.
            platform.showUser(null);

        }

    }

    /**
     * load accounts that has been bound
     */
    final void loadBindAccounts() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if(isFinishing()) {
                    return;
                } // if
                // The dialog is dismissed before the null check, so a null reply still closes it.
                dismissProgressDialog();
                if(s == null)
                    return;

                loadAccountList(s);
            }
        };
        AccountAPI.getBindAccounts(this, userId, listener);
        // Called after the request is queued. The listener can only run later on the main thread,
        // so it cannot dismiss the dialog before this line shows it.
        showProgressDialog();
    } // loadBindAccounts

    /**
     * load account list when there is any bound
     * @param result
     */
    private void loadAccountList(String result) {
        // On success the data part is parsed and each item goes through showBoundAccount in list
        // order. If two items share a type, the later one wins, and types missing from the list
        // keep whatever their rows showed before. On failure only the server's message is shown.
        if (JsonUtils.isSuccess(result)) {
            String json = JsonUtils.getData(result);
            accountItems = GsonUtils.parseJsonList(json, AccountItemEntity.class);
            for (AccountItemEntity itemEntity : accountItems) {
               showBoundAccount(itemEntity);
            } // for

        }  else {
            ToastUtils.show(this, JsonUtils.getMessage(result));
        }
    } // loadAccountList

    /**
     * bind third-party platform account
     *
     * @param platform
     * @param type
     */
    private void bindPlatformAccount(String platform, final String type) {
        // platform is the ShareSDK name carried by the handler message. The id, name and icon come
        // from what ShareSDK stored during authorization, and the name becomes the value shown in
        // the row.
        PlatformDb db = ShareSDK.getPlatform(platform).getDb();
        String id = db.getUserId();
        final String value = db.getUserName();
        String iconUrl = db.getUserIcon();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if(isFinishing()) {
                    return;
                } // if
                if(s == null)
                    return;

                updateBoundAccount(s, type, value);
            }
        };
        AccountAPI.bindAccount(this, userId, type, platform, id, null, value, iconUrl, listener);
    }

    /**
     * update UI of bound account
     * @param result
     * @param type
     * @param value
     */
    final void updateBoundAccount(String result, String type, final String value) {

        // A failed reply shows the server's message and changes nothing. On success only
        // "WEINXIN", "SINA" and "QQ" update a row, and any other type gets the toast alone. Each
        // branch reuses or creates the per-type field, so that row's next click unbinds.
        if (!JsonUtils.isSuccess(result)) {
            ToastUtils.show(BindAcoountActivity.this, JsonUtils.getMessage(result));
            return;
        }
        ToastUtils.show(BindAcoountActivity.this, getResources().getString(R.string.user_bind_suc));

        if (type.equals("WEINXIN")) {

            if (weixinItem == null)
                weixinItem = new AccountItemEntity();
            weixinItem.setType(type);
            weixinItem.setValue(value);

            tvWeixin.setText(getResources().getString(R.string.bind_weixin) + "(" + weixinItem.getValue() + ")");


            tvBindWeixin.setText(getResources().getString(R.string.user_delete_bind));
            tvBindWeixin.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivWeixinLeft.setImageResource(R.drawable.me_icon_choose);


        }
        if (type.equals("SINA")) {

            if (weiboItem == null)
                weiboItem = new AccountItemEntity();
            weiboItem.setType(type);
            weiboItem.setValue(value);

            tvWeibo.setText(getResources().getString(R.string.bind_weibo) + "(" + weiboItem.getValue() + ")");


            tvBindWeibo.setText(getResources().getString(R.string.user_delete_bind));
            tvBindWeibo.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivWeiboLeft.setImageResource(R.drawable.me_icon_choose);

        }

        if (type.equals("QQ")) {

            if (qqItem == null)
                qqItem = new AccountItemEntity();
            qqItem.setType(type);
            qqItem.setValue(value);

            tvQq.setText(getResources().getString(R.string.bind_qq) + "(" + qqItem.getValue() + ")");

            tvBindQq.setText(getResources().getString(R.string.user_delete_bind));
            tvBindQq.setTextColor(ContextCompat.getColor(this, R.color.divider_list));
            ivQqLetf.setImageResource(R.drawable.me_icon_choose);

        }

    } // updateBoundAccount

    /**
     * unbind account by type
     *
     * @param type
     */
    private void unbindAccount(final String type) {
        // type is captured so the reply can tell onUnbindResult which row to reset. A null reply
        // is ignored.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if(s == null)
                    return;

                onUnbindResult(s, type);
            }
        };
        AccountAPI.unbindAccount(this, type, "", userId, listener);
    } // unbindAccount

    /**
     * show unbind result
     * @param s
     * @param type
     */
    final void onUnbindResult(String s, String type) {
        // On success the matching field is set back to null, so the row's next click binds again,
        // and the row returns to its unbound text, highlight color and arrow icon. Other types get
        // only the toast. On failure the server message is shown and the row stays bound.
        if (JsonUtils.isSuccess(s)) {
            ToastUtils.show(BindAcoountActivity.this, getResources().getString(R.string.user_bind_unbind_sucess));
            // 以下根据解绑的类型，统一处理ui
            // “qq、微信、微博”三种方式
            switch (type) {
                case "QQ":
                    qqItem = null;
                    tvQq.setText(getResources().getString(R.string.bind_qq));
                    tvBindQq.setText(getResources().getString(R.string.user_bind_go));
                    tvBindQq.setTextColor(ContextCompat.getColor(this, R.color.common_color_ff7e00));
                    ivQqLetf.setImageResource(R.drawable.account_binding_icon_right);

                    break;
                case "WEINXIN":
                    weixinItem = null;
                    tvWeixin.setText(getResources().getString(R.string.bind_weixin));
                    tvBindWeixin.setText(getResources().getString(R.string.user_bind_go));
                    tvBindWeixin.setTextColor(ContextCompat.getColor(this, R.color.common_color_ff7e00));
                    ivWeixinLeft.setImageResource(R.drawable.account_binding_icon_right);

                    break;
                case "SINA":
                    weiboItem = null;
                    tvWeibo.setText(getResources().getString(R.string.bind_weibo));
                    tvBindWeibo.setText(getResources().getString(R.string.user_bind_go));
                    tvBindWeibo.setTextColor(ContextCompat.getColor(this, R.color.common_color_ff7e00));
                    ivWeiboLeft.setImageResource(R.drawable.account_binding_icon_right);

                    break;
            }
        } else {
            ToastUtils.show(BindAcoountActivity.this, JsonUtils.getMessage(s));
        } // if
    } // onUnbindResult

    /**
     * unbind email account
     */
    private void unbindEmail() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if(s == null)
                    return;

                onEmailUnbound(s);
            }
        };
        AccountAPI.unbindEmail(this, userId, listener);
    } // unbindEmail

    /**
     * process when unbind result is ready
     * @param s
     */
    final void onEmailUnbound(String s) {
        // Same pattern for the mail row: clearing emailItem makes its next click open the email
        // screen again.
        if (JsonUtils.isSuccess(s)) {

            ToastUtils.show(BindAcoountActivity.this, getResources().getString(R.string.user_delete_bind_suc));

            emailItem = null;
            tvMail.setText(getResources().getString(R.string.user_bind_mail));

            tvBindMail.setText(getResources().getString(R.string.user_bind_go));
            tvBindMail.setTextColor(ContextCompat.getColor(this, R.color.common_color_ff7e00));
            ivEmail.setImageResource(R.drawable.account_binding_icon_right);


        } else {
            ToastUtils.show(BindAcoountActivity.this, JsonUtils.getMessage(s));
        } // if
    } // onEmailUnbound

    private BroadcastReceiver accountReceiver;
    private void registerAccountReceiver() {
        // The null check stops a second call from registering a second receiver. refresh_account
        // reloads the whole list, and com.action.weixin.auth hands its "auth code" extra to
        // fetchWeixinUserInfo.
        if(accountReceiver == null) {
            accountReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if("refresh_account".equals(action)) {
                        loadBindAccounts();
                    } // if
                    if(action.equals("com.action.weixin.auth")) {
                        fetchWeixinUserInfo(intent);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_account");
            filter.addAction("com.action.weixin.auth");
            this.registerReceiver(accountReceiver,filter);
        } // if
    } // registerAccountReceiver

    private void unregisterAccountReceiver() {
        if(accountReceiver != null) {
            // Nulling the field lets a later register call create a fresh receiver and makes
            // repeated unregister calls do nothing.
            this.unregisterReceiver(accountReceiver);
            accountReceiver = null;
        } // if
    } // unregisterAccountReceiver
} // BindAcoountActivity
