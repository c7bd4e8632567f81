// Stand-in for ShareSDK onekeyshare's ShareContentCustomizeCallback: lets the app change the share
// parameters for the platform picked, just before the share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
