// Stand-in for ShareSDK's Platform: a share and sign-in platform whose client is not installed on
// this device. Sign-in (showUser) ends in onError; a share keeps the app's share parameters and
// ends in onComplete, so the app's own paths after both run.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private ShareParams lastShareParams;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No account is signed in on a platform whose client is not installed. */
    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /**
     * In this stub showUser never signs in or fetches a profile: it goes straight to onError,
     * whereas ShareSDK reports the user's data to onComplete.
     */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable(name + " client is not installed on this device"));
        }
    }

    /**
     * Nothing leaves the device and onComplete gets an empty map, whereas ShareSDK hands the share
     * to the platform's client or web API and reports how it went.
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        Log.d("Platform", "share to " + name + ": " + params.values);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {

        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
