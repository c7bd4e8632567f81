/*
 * Receives WeChat SDK callbacks after a login request. onCreate passes its launching intent to the
 * shared IWXAPI in WeiXinHelper, which calls onResp back on this activity. Only authorization
 * responses are acted on. A successful one broadcasts the code inside this app, a cancel or
 * failure shows a toast, and the activity then finishes.
 */
package com.ixmevia.hipal.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_activity);
        // WeiXinHelper.register must have run first, since this uses the api that register
        // creates.
        WeiXinHelper.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the activity open.
        if (resp != null && resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            handleAuthResponse(sendAuthResp);
        }
    }

    private void handleAuthResponse(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                broadcastAuthCode(resp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(this, R.string.auth_cancel);
                break;
            default:
                ToastUtils.show(this, R.string.auth_error);
                break;
        }
        finish();
    }

    // Hands the auth code to whoever started the login
    private void broadcastAuthCode(String code) {
        Intent intent = new Intent("com.action.weixin.auth");
        // Delivery is limited to receivers in this app, and they must read the extra under the
        // exact key "auth code".
        intent.setPackage(getPackageName());
        intent.putExtra("auth code", code);
        sendBroadcast(intent);
    }
}
