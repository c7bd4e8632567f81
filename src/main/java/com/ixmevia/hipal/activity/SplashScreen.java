/*
 * Launch screen that decides which screen the app opens next. onCreate may skip it at once and
 * reopen the sports screen. Otherwise it shows a fullscreen portrait layout and starts two push
 * services, storing the push client id. It then drops web session cookies, passes any deep-link
 * URI on, loads settings and calls handleLaunchIntent. If the launching intent carries a "type"
 * extra with credentials, it logs in through AccountAPI, and LoginListener routes the reply to
 * handleLoginResponse. Otherwise proceedToNextScreen runs StartNextScreen after splashDelay
 * milliseconds. jumpNavTag is the state they share, forwarded to NavigationActivity unless it is
 * -1.
 */
package com.ixmevia.hipal.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Response;
import com.arellomobile.android.push.PushManager;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.logins.BindAccountMainActivity;
import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.helpers.ApplicationSettingsController;
import com.ixmevia.hipal.helpers.DeepLinkController;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.outsystem.core.EventLogger;
import com.ixmevia.hipal.outsystem.model.AppSettings;
import com.ixmevia.hipal.sports.SportsMainActivity;
import com.ixmevia.hipal.sports.SportsMainService;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds before StartNextScreen runs. Because it is public static, a change
     * applies to every later post from any instance.
     */
    public static int splashDelay = 2000;
    /**
     * Navigation tab to request; -1 means none, which keeps JUMP_NAV_TAG off the
     * NavigationActivity intent. onCreate sets it from the extra, and handleLaunchIntent may
     * overwrite it from "page".
     */
    int jumpNavTag = -1;
    /**
     * Created with the activity on the main thread, so posted runnables run there; onDestroy
     * clears it so a pending StartNextScreen cannot start a screen after the activity is gone.
     */
    private final Handler splashHandler = new Handler();
    private static PushManager pushManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the "SPORTTING" flag and a running SportsMainService are needed to reopen
        // SportsMainActivity; the early return skips layout, push setup and login. The flag alone
        // falls through to the normal splash.
        if(PrefHelper.getBoolean(SplashScreen.this,"SPORTTING",false))
        {
            if(MobileUtils.isServiceRunning(SplashScreen.this, SportsMainService.class)) {
                Intent service = new Intent(this, SportsMainActivity.class);
                startActivity(service);
                finish();
                return;
            }
        }
        // The hasExtra check keeps -1 when the extra is absent, so the 0 default is never used.
        if (getIntent() != null && getIntent().hasExtra("JUMP_NAV_TAG")) {
            jumpNavTag = getIntent().getIntExtra("JUMP_NAV_TAG", 0);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        com.igexin.sdk.PushManager.getInstance().initialize(this.getApplicationContext());
        // 获取cid进行保存
        String cid = com.igexin.sdk.PushManager.getInstance().getClientid(this);
        // The client id can still be empty right after initialize; then nothing is stored or sent.
        if (!TextUtils.isEmpty(cid)) {
            PrefHelper.putString(SplashScreen.this, "PUSH_ID", cid);
            UserInfo userInfo = ApplicationOutsystems.getInstance().getUserInfo();
            // The id is sent to the server only when a user is already signed in.
            if(userInfo!=null) {
                MobileUtils.updatePushId(this, ApplicationOutsystems.getInstance().getUserInfo());
            }
        }
        // CookieSyncManager must be created before getInstance is used; removeSessionCookie clears
        // web-view session cookies on each launch.
        android.webkit.CookieSyncManager.createInstance(this.getApplicationContext());
        android.webkit.CookieManager.getInstance().removeSessionCookie();
        android.webkit.CookieSyncManager.getInstance().sync();
        try {
            pushManager = PushManager.getInstance(this);
            if (pushManager != null) {
                pushManager.onStartup(this);
                pushManager.registerForPushNotifications();
            }
        } catch (Exception e) {
            EventLogger.logException(this.getClass(), e);
        }
        Uri link = getIntent().getData();
        if (link != null) {
            DeepLinkController.getInstance().handleUri(link);
        }
        // loadSettings must run before isConfigured and getAppSettings read the result.
        ApplicationSettingsController.getInstance().loadSettings(this);
        if (ApplicationSettingsController.getInstance().isConfigured()) {
            AppSettings appSettings = ApplicationSettingsController.getInstance().getAppSettings();
            if (appSettings.getSplashUrl() != null && (!appSettings.getSplashUrl().isEmpty())) {
            }
        }
        handleLaunchIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only a non-empty "type" extra takes the login path. Example: type "2000", page "3",
     * credentials present and userId equal to the signed-in user's id: the event is logged,
     * jumpNavTag becomes 3 and the normal route runs without logging in. With a different userId,
     * user data is cleared first and login runs.
     */
    private void handleLaunchIntent() {
        if (getIntent().hasExtra("type") && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            String type = getIntent().getStringExtra("type");
            if (type.equals("1000")) {
                UmengUtils.onEvent(this, 1000);
            } else if (type.equals("2000")) {
                UmengUtils.onEvent(this, 2000);
            }
            if(TextUtils.isEmpty(getIntent().getStringExtra("page")))
            {
                // An empty "page" still sends tab 0, replacing any JUMP_NAV_TAG value read in
                // onCreate.
                jumpNavTag = 0;
            }
            else {
                jumpNavTag = Integer.parseInt(getIntent().getStringExtra("page"));
            }
            String username = getIntent().getStringExtra("username");
            String password = getIntent().getStringExtra("password");
            String userid = getIntent().getStringExtra("userId") ;
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                ToastUtils.show(this, this.getResources().getString(R.string.login_fial));
                proceedToNextScreen();
            } else {
                // If userid is empty or nobody is signed in, login runs without clearing stored
                // user data.
                if ((!TextUtils.isEmpty(userid)) && ApplicationOutsystems.getInstance().getUserInfo()!=null) {
                    if (userid.equals(ApplicationOutsystems.getInstance().getUserInfo().getUserId())) {
                        proceedToNextScreen();
                        return;
                    } else {
                        ApplicationOutsystems.getInstance().clearUserData();
                    }
                }
                login(username, password);
            }
        } else {
            proceedToNextScreen();
        }
    }

    public void login(String username, String password) {
        AccountAPI.login(this, username, password, new LoginListener(this));
    }

    /**
     * Error code 200 saves the first data item and opens NavigationActivity. Code 900 opens the
     * bind screen with that item's id, nickname and logo. Any other code shows the server message
     * and takes the normal delayed route.
     */
    void handleLoginResponse(String response) {
        ResponseEntity<UserInfo> responseEntity = (ResponseEntity<UserInfo>) GsonUtils.parseJson(response, new UserInfoResponseType(this).getType());
        int errorCode = responseEntity.getErrorCode();
        if (errorCode == 200) {
            // Index 0 is read directly, so a 200 or 900 reply is expected to carry at least one
            // item.
            saveUserInfo(responseEntity.getData().get(0));
            Intent intent = new Intent(SplashScreen.this, NavigationActivity.class);
            if (jumpNavTag != -1) {
                intent.putExtra("JUMP_NAV_TAG", jumpNavTag);
            }
            // Scene transitions exist from API 21; older devices start the activity plainly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            }
            else {
                startActivity(intent);
            }
            finish();
        } else if (errorCode == 900) {
            Intent intent = new Intent(this, BindAccountMainActivity.class);
            intent.putExtra("userId", responseEntity.getData().get(0).getUserId());
            intent.putExtra("nickname", responseEntity.getData().get(0).getNickName());
            intent.putExtra("logoUrl", responseEntity.getData().get(0).getLogoUrl());
            startActivity(intent);

        } else {
            ToastUtils.show(SplashScreen.this, JsonUtils.getErrorMessage(response));
            proceedToNextScreen();
        }
    }

    /**
     * 保存数据
     */

    private void saveUserInfo(UserInfo userInfo) {
        // The stored OLD_SPORT_USERID defaults to "", so a first login also clears old sport data.
        // Example: stored "42", new "57" clears it; stored "57" keeps it.
        if(!userInfo.getUserId().equals(PrefHelper.getString(this, "OLD_SPORT_USERID", "")))
            PrefHelper.clearOldSportData(this);
        ApplicationOutsystems.getInstance().setUserInfo(userInfo);
    }

    private void proceedToNextScreen() {
        splashHandler.postDelayed(new StartNextScreen(this), splashDelay);
    }

    /**
     * Static nested class holding the activity explicitly. It casts the reply to String and drops
     * it when the activity is finishing or the reply is null.
     */
    private static final class LoginListener implements Response.Listener {
        final SplashScreen activity;

        LoginListener(SplashScreen activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((String) response);
        }

        public void handleResponse(String response) {
            if (!this.activity.isFinishing() && response != null) {
                this.activity.handleLoginResponse(response);
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the full generic type ResponseEntity<UserInfo>, so
     * GsonUtils.parseJson can build typed data.
     */
    private static final class UserInfoResponseType extends TypeToken<ResponseEntity<UserInfo>> {
        final SplashScreen activity;

        UserInfoResponseType(SplashScreen activity) {
            this.activity = activity;
        }
    }

    /**
     * Picks the next screen in priority order. "welcome" defaults to true, so the first run shows
     * the guide page and clears the flag. Later runs open login when USERINFO is empty or the
     * literal "null", else NavigationActivity.
     */
    private static final class StartNextScreen implements Runnable {
        final SplashScreen activity;

        StartNextScreen(SplashScreen activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (PrefHelper.getBoolean(this.activity, "welcome", true)) {
                PrefHelper.putBoolean(this.activity, "welcome", false);
                Intent intent = new Intent(this.activity, GuidePageActivity.class);
                this.activity.startActivity(intent);
            } else if (TextUtils.isEmpty(PrefHelper.getString(this.activity, "USERINFO", ""))
                    || PrefHelper.getString(this.activity, "USERINFO", "").equals("null")) {
                Intent intent = new Intent(this.activity, HipalLoginActivity.class);
                this.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(this.activity, NavigationActivity.class);
                if (this.activity.jumpNavTag != -1) {
                    intent.putExtra("JUMP_NAV_TAG", this.activity.jumpNavTag);
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    this.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.activity).toBundle());
                } else {
                    this.activity.startActivity(intent);
                }
            }
            // Runs after whichever branch started a screen, so the splash never stays on the back
            // stack.
            this.activity.finish();
        }
    }
}
