/*
 * Static helpers that post content through ShareSDK to Sina Weibo, QQ, QZone, WeChat Moments and
 * WeChat friends. Each method fills that platform's own ShareParams from its arguments, calls
 * ShareSDK.initSDK with the context, fetches the Platform, attaches the caller's
 * PlatformActionListener and calls share. Every method returns void, so the outcome reaches the
 * caller only through that listener. The methods keep no state and can be called in any order.
 */
package com.ixmevia.hipal.sports.summary;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareUtil {

    //分享到新浪微博
    public static void shareToSinaWeibo(Context mContext, String text, String imgPath, String imgUrl,
                                        PlatformActionListener platformActionListener, int shareType){
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);

        ShareSDK.initSDK(mContext);
        // A shareType of 4 sends the remote image URL and any other value sends the local image
        // path; the other field is never set.
        if (shareType == 4) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImagePath(imgPath);
        }
        sp.setShareType(shareType);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(platformActionListener);
        weibo.share(sp);
    }

    //分享到QQ
    public static void shareToQQ(Context mContext, String title, String text, String imgPath, String targetUrl,
                                        String imgUrl, PlatformActionListener platformActionListener, int shareType){
        // Both the image URL and the local image path are set here, along with the title link, and
        // shareType is passed through unchanged.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        sp.setTitleUrl(targetUrl);
        sp.setTitle(title);
        sp.setImagePath(imgPath);
        ShareSDK.initSDK(mContext);

        sp.setShareType(shareType);
        // Unlike the other methods, this lookup passes the context as well as the platform name.
        Platform qq = ShareSDK.getPlatform(mContext,QQ.NAME);
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);
    }

    //分享到QQ空间
    public static void shareToQZone(Context mContext, String title, String text, String imgPath, String targetUrl,
                                    String imgUrl, PlatformActionListener platformActionListener){
        // QZone takes no shareType. targetUrl is used both as the content URL and as the title
        // link, and the site name and site URL are fixed values.
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setImagePath(imgPath);
        sp.setUrl(targetUrl);
        sp.setImageUrl(imgUrl);
        sp.setTitleUrl(targetUrl);
        sp.setSite("examplesports");
        sp.setSiteUrl("http://examplesports.example/");
        ShareSDK.initSDK(mContext);
        Platform qz = ShareSDK.getPlatform(QZone.NAME);
        qz.setPlatformActionListener( platformActionListener );
        qz.share(sp);
    }

    //分享到微信朋友圈
    public static void shareToWechatMoments(Context mContext, String title, String text, String imgPath,
                                            String imgUrl, String targetUrl, PlatformActionListener platformActionListener, int shareType){
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setImagePath(imgPath);
        sp.setImageUrl(imgUrl);
        sp.setUrl(targetUrl);
        sp.setShareType(shareType);

        ShareSDK.initSDK(mContext);
        Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
        weibo.setPlatformActionListener(platformActionListener);
        weibo.share(sp);
    }

    //分享到微信好友
    @SuppressLint("SimpleDateFormat")
    public static void shareToWechat(Context mContext, String title, String text, String imgPath,
                                     String targetUrl, String imgUrl, PlatformActionListener platformActionListener, int shareType) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // For image shares the text is prefixed, with no separator, by a stamp of the current
        // time: the literal IMG, an underscore, eight date digits, another underscore and six time
        // digits.
        if (shareType == Platform.SHARE_IMAGE) { // 微信分享图片时的文字信息
            Date date = new Date(System.currentTimeMillis());
            // The lint warning is suppressed because this formatter is built without an explicit
            // Locale and so uses the device default.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "'IMG'_yyyyMMdd_HHmmss");
            String time = dateFormat.format(date);
            sp.setText(time + text);
        } else {
            sp.setText(text);
        }
        sp.setTitle(title);
        sp.setImagePath(imgPath);
        sp.setUrl(targetUrl);
        sp.setImageUrl(imgUrl);
        sp.setShareType(shareType);

        ShareSDK.initSDK(mContext);
        Platform weibo = ShareSDK.getPlatform(Wechat.NAME);
        weibo.setPlatformActionListener(platformActionListener);
        weibo.share(sp);
    }
}
