package com.ixmevia.hipal.callback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Adjusts a one-key share for the platform chosen: WeChat chats and moments share the link as a
 * web page; other platforms take the parameters as they are.
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
        }
    }
}
