// Stand-in for ShareSDK's QQ platform (QQ); its client is not installed on this device.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
