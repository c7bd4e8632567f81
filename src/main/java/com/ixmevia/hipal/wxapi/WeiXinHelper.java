/*
 * Wraps the app's single IWXAPI and the WeChat OAuth login. register creates and registers the
 * api, and sendAuthRequest and handleIntent depend on it having run. sendAuthRequest opens WeChat
 * for authorization, and WXEntryActivity receives the resulting code. fetchUserInfo then exchanges
 * that code for an access token and openid and loads the profile, returning null if any step
 * fails.
 */
package com.ixmevia.hipal.wxapi;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixmevia.hipal.entity.WxAccessToken;
import com.ixmevia.hipal.entity.WxUserInfo;
import com.ixmevia.hipal.helpers.HttpHelper;
import com.ixmevia.hipal.utils.GsonUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinHelper {
    private IWXAPI api;
    private static WeiXinHelper instance;

    public void register(Context context){
        api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * The instance is created lazily on the first call. The lock is taken only while the instance
     * is still null, and the second check stops two racing threads from each creating one.
     */
    public static WeiXinHelper getInstance(){
        if(instance == null){
            synchronized (WeiXinHelper.class){
                if(instance == null){
                    instance = new WeiXinHelper();
                }
            }
        }

        return instance;
    }

    /**
     * This returns false until register has set the api.
     */
    public boolean isWXAppInstalled(){
        if(null != api){
            return api.isWXAppInstalled();
        }

        return false;
    }

    public void sendAuthRequest(){
        final SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what lets requestUserInfo read the profile with the token obtained
        // later.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    public String requestAccessToken(String authCode){
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+authCode+"&grant_type=authorization_code";
        return HttpHelper.get(url);
    }

    public String requestUserInfo(String token,String openId){
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+token+"&openid="+openId;
        return HttpHelper.get(url);
    }

    public void handleIntent(Intent intent,IWXAPIEventHandler wxapiEventHandler){
        api.handleIntent(intent,wxapiEventHandler);
    }

    // Exchanges the auth code for an access token, then loads the user's profile
    public static WxUserInfo fetchUserInfo(String authCode){
        String tokenJson = WeiXinHelper.getInstance().requestAccessToken(authCode);
        if(null == tokenJson){
            return null;
        }

        WxAccessToken accessToken = null;
        try{
            accessToken = new Gson().fromJson(tokenJson,WxAccessToken.class);
        }catch(Exception e){
            e.printStackTrace();
        }

        // A parse error leaves accessToken null, and a reply without the token or openid fields
        // still parses; both values are needed for the profile request, so either case ends here.
        if(null == accessToken || null == accessToken.getAccess_token() || null == accessToken.getOpenid()){
            return null;
        }

        Logger.d("  token received");

        String userInfoJson = WeiXinHelper.getInstance().requestUserInfo(accessToken.getAccess_token(),accessToken.getOpenid());
        if(null == userInfoJson){
            return null;
        }

        WxUserInfo owner = null;
        try{
            // A malformed profile reply is only printed, so null is returned as for the other
            // failures.
            owner = GsonUtils.parseJson(userInfoJson,WxUserInfo.class);
        }catch(Exception e){
            e.printStackTrace();
        }

        return owner;
    }
}
