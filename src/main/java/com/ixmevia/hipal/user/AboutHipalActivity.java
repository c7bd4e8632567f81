package com.ixmevia.hipal.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.activity.GuidePageActivity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.web.HipalWebActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 关于Hipal页
 */
public class AboutHipalActivity extends BasicActivity {

    @InjectView(R.id.about_hipal_verson_text)
    TextView aboutHipalVersonText;
    @InjectView(R.id.about_hipal_verson_update_ico)
    ImageView aboutHipalVersonUpdateIco;
    @InjectView(R.id.about_hipal_verson_update_title)
    TextView aboutHipalVersonUpdateTitle;
    @InjectView(R.id.about_hipal_verson_update_bg)
    LinearLayout aboutHipalVersonUpdateBg;
    @InjectView(R.id.about_hipal_comment_bg)
    LinearLayout aboutHipalCommentBg;
    @InjectView(R.id.about_hipal_invite_bg)
    LinearLayout aboutHipalInviteBg;
    @InjectView(R.id.about_hipal_welcome_bg)
    LinearLayout aboutHipalWelcomeBg;
    @InjectView(R.id.about_hipal_feedback_bg)
    LinearLayout aboutHipalFeedbackBg;
    @InjectView(R.id.about_hipal_introduction_bg)
    LinearLayout aboutHipalIntroductionBg;
    @InjectView(R.id.about_hipal_clause_bg)
    LinearLayout aboutHipalClauseBg;
    @InjectView(R.id.about_top_user_name_tv)
    TextView aboutTopUserNameTv;
    @InjectView(R.id.about_top_user_logo_ico)
    ImageView aboutTopUserLogoIco;
    @InjectView(R.id.about_top_user_mileage_tv)
    TextView aboutTopUserMileageTv;
    @InjectView(R.id.ll_copyright)
    LinearLayout llCopyright;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_hipal_activity);
        // Must follow setContentView, because binding looks the ids up in the inflated layout; the
        // view fields stay null until this runs, and initViews below depends on them.
        ButterKnife.inject(this);

        initViews();

        // Starts a network request; the reply arrives later through UserInfoListener and fills
        // the user header.
        loadUserInfo();
    }


    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Finishes the activity for the toolbar home arrow, yet still passes every item, home
     * included, to the superclass and returns its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setupToolbar(getString(R.string.about_hipal));
        //显示关于Hipal页的版本号
        aboutHipalVersonText.setText(getString(R.string.about_hipal_verson) + " " + MobileUtils.getVersionName((Context) this));

        // 长按版权区域显示构建信息
        llCopyright.setOnLongClickListener(new BuildInfoLongClick(this));
    }

    @OnClick({R.id.about_hipal_verson_update_bg, R.id.about_hipal_comment_bg, R.id.about_hipal_invite_bg,
            R.id.about_hipal_welcome_bg, R.id.about_hipal_feedback_bg, R.id.about_hipal_introduction_bg,
            R.id.about_hipal_clause_bg})
    public void onClick(View view) {
        // Branches on the clicked view's id; an id with no case here falls through the switch and
        // nothing happens.
        switch (view.getId()) {
            case R.id.about_hipal_invite_bg:
                share();
                break;
            case R.id.about_hipal_welcome_bg:
                Intent intent = new Intent(AboutHipalActivity.this, GuidePageActivity.class);
                intent.putExtra("isFromAboutPage", true);
                startActivity(intent);
                break;
            case R.id.about_hipal_verson_update_bg:
                MobileUtils.checkUpdate(this);
                break;
            case R.id.about_hipal_introduction_bg:
                openWebPage("http://www.company.example/about.html");
                break;
            case R.id.about_hipal_clause_bg:
                openWebPage("http://app.company.example:8080/tou.html");
                break;
        }
    }

    /**
     * Both web rows share this helper; the address travels under the "url" extra key, which
     * HipalWebActivity has to read under the same key.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(AboutHipalActivity.this, HipalWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    //---------------------------------------------------------------------------------------------
    // User's information loading.
    //---------------------------------------------------------------------------------------------

    private void loadUserInfo() {
        UserInfoListener listener = new UserInfoListener(this);
        // The user id is read from the application's current user, so a current user with an id
        // must exist when this screen is created.
        AccountAPI.getUserInfo(AboutHipalActivity.this
                , ApplicationOutsystems.getInstance().getCurrentUser().getUserId(), listener);
    }


    /**
     * Acts only on replies that JsonUtils accepts; otherwise the header keeps its layout text.
     * Only index 0 of the data list is shown. The name line is built as user_thanks + nickname +
     * user_hipal, and the logo is loaded only for a non-empty URL, leaving the current image in
     * place otherwise.
     */
    final void showUserInfo(String response) {
        if (JsonUtils.isValidResponse(response)) {
            // The TypeToken subclass keeps the generic type, which Gson needs to build
            // ResponseEntity<UserInfo>.
            Type type = new UserInfoResponseType(this).getType();
            ResponseEntity<UserInfo> responseEntity = (ResponseEntity<UserInfo>) GsonUtils.fromJson(response, type);
            List<UserInfo> dataList = responseEntity.getData();
            UserInfo userInfo = dataList.get(0);
            if (userInfo != null) {
                aboutTopUserNameTv.setText(getResources().getString(R.string.user_thanks) + userInfo.getNickName()
                        + getResources().getString(R.string.user_hipal));
                if (!TextUtils.isEmpty(userInfo.getLogoUrl())) {
                    HipalPicasso.with(this).load(userInfo.getLogoUrl()).into(aboutTopUserLogoIco);
                }

            }
        }
    }


    /**
     * Builds a one-key share with a fixed title, link, text and comment and offers the window's
     * root view as the view to share. With setSilent(false) the share UI is shown rather than
     * sending directly.
     */
    public void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.please_join_us));
        oks.setTitleUrl("http://www.company.example/mobile");
        oks.setText(getString(R.string.simple_two_steps));
        oks.setUrl("http://www.company.example/mobile");
        oks.setViewToShare(getWindow().getDecorView());
        oks.setComment(getString(R.string.app_name));
        oks.setSite("site");
        oks.setSilent(false);
        oks.show(this);
    }

    /**
     * On a long press, shows a toast with AppConfig build info, fixed build stamps and the current
     * user's id. The id stays empty when there is no current user or the id is empty. Returning
     * true consumes the press, so no ordinary click follows.
     */
    private static final class BuildInfoLongClick
        implements View.OnLongClickListener
    {
        final AboutHipalActivity activity;

        BuildInfoLongClick(AboutHipalActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View view)
        {
            String str = "";
            if ((ApplicationOutsystems.getInstance().getCurrentUser() != null) && (!TextUtils.isEmpty(ApplicationOutsystems.getInstance().getCurrentUser().getUserId()))) {
                str = ApplicationOutsystems.getInstance().getCurrentUser().getUserId();
            }
            ToastUtils.show(this.activity, AppConfig.getBuildInfo() + "\n BUILD_TIME : 1002_1057\n uid ：" + str + "\n GIT_SHA ：" + "ae79235");
            return true;
        }
    }

    /**
     * Volley listener that hands a non-null String reply to the activity's showUserInfo; a null
     * reply is dropped and the header stays unchanged.
     */
    private static final class UserInfoListener
        implements Response.Listener<String>
    {
        final AboutHipalActivity activity;

        UserInfoListener(AboutHipalActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response)
        {
            handleResponse(response);
        }

        public void handleResponse(String response)
        {
            if (response != null) {
                this.activity.showUserInfo(response);
            }
        }
    }

    /**
     * A TypeToken subclass that captures ResponseEntity<UserInfo> so Gson can read its generic type.
     */
    private static final class UserInfoResponseType
        extends TypeToken<ResponseEntity<UserInfo>>
    {
        final AboutHipalActivity activity;

        UserInfoResponseType(AboutHipalActivity activity)
        {
            this.activity = activity;
        }
    }
}
