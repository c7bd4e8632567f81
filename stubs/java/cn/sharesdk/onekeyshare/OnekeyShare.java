// Stand-in for ShareSDK's OnekeyShare: keeps what the app wants shared, shows a plain list of the
// platforms (and the app's own entry) to pick from, and shares to the one picked through its
// Platform, with the app's customize callback and action listener.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private float latitude;
    private float longitude;
    private boolean silent;
    private View viewToShare;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String customerLabel;
    private View.OnClickListener customerListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setViewToShare(View viewToShare) {
        this.viewToShare = viewToShare;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    /**
     * The two logos are dropped in this stub, and only the label shows, as the last text item;
     * ShareSDK shows the logo in its grid.
     */
    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        customerLabel = label;
        customerListener = listener;
    }

    /**
     * This stub always lists the same five platforms plus the app's entry and ignores setSilent;
     * ShareSDK builds its grid from the configured platforms and, unless silent, opens an edit
     * page first.
     */
    public void show(Context context) {
        final int count = PLATFORMS.length + (customerListener != null ? 1 : 0);
        String[] items = new String[count];
        System.arraycopy(LABELS, 0, items, 0, LABELS.length);
        if (customerListener != null) {
            items[count - 1] = customerLabel;
        }
        new AlertDialog.Builder(context).setTitle("分享").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which < PLATFORMS.length) {
                    share(ShareSDK.getPlatform(PLATFORMS[which]));
                } else {
                    customerListener.onClick(null);
                }
            }
        }).show();
    }

    /**
     * The comment, latitude and longitude set earlier never reach the parameters in this stub,
     * though ShareSDK passes them on.
     */
    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        if (viewToShare != null && viewToShare.getWidth() > 0 && viewToShare.getHeight() > 0) {
            Bitmap shot = Bitmap.createBitmap(viewToShare.getWidth(), viewToShare.getHeight(), Bitmap.Config.ARGB_8888);
            viewToShare.draw(new Canvas(shot));
            params.setImageData(shot);
        }
        if (url != null) {
            params.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            params.setShareType(imageUrl != null || viewToShare != null ? Platform.SHARE_IMAGE : Platform.SHARE_TEXT);
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
