/*
 * Screen that offers either binding an existing account or creating a new one. It reads userId and
 * bindId from the launching intent, styles both buttons and sets the toolbar title. A click
 * forwards to BindHipalActivity or BindCreatNewAccountActivity and finishes this screen. Each
 * forwarded intent carries bindId when it is non-empty, otherwise userId, never both. The sign-up
 * path also passes nickname and logoUrl on.
 */
package com.ixmevia.hipal.activity.logins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapSize;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;
import com.umeng.analytics.MobclickAgent;

public class BindAccountMainActivity extends BasicActivity {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.bind)
    BootstrapButton bind;
    @InjectView(R.id.signIn)
    BootstrapButton signIn;

    /**
     * Filled only when the matching extra exists, otherwise null. SplashScreen's 900 branch
     * supplies userId, nickname and logoUrl but no bindId.
     */
    String userId;

    String bindId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // Must follow setContentView so the injector can find the toolbar and buttons in the
        // inflated layout.
        ButterKnife.inject(this);
        if(getIntent().hasExtra("userId"))
            userId = getIntent().getStringExtra("userId");
        if(getIntent().hasExtra("bindId"))
            bindId = getIntent().getStringExtra("bindId");
        bind.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        signIn.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        // When MobileUtils.isXiaomi() is true, both buttons switch to the medium size; otherwise
        // the style's own size stays.
        if(MobileUtils.isXiaomi())
        {
            bind.setBootstrapSize(DefaultBootstrapSize.MD);
            signIn.setBootstrapSize(DefaultBootstrapSize.MD);
        }
        setupToolbar(getResources().getString(R.string.sign_mian_title));
    }

    @OnClick({R.id.bind, R.id.signIn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind:
                Intent bindIntent = new Intent(this,BindHipalActivity.class);
                // bindId takes precedence. Example: bindId "b1" with userId "u1" forwards only
                // "b1"; an empty bindId forwards "u1".
                if(!TextUtils.isEmpty(bindId))
                    bindIntent.putExtra("bindId",bindId);
                else
                    bindIntent.putExtra("userId",userId);
                startActivity(bindIntent);
                finish();
                break;
            case R.id.signIn:
                Intent signIntent = new Intent(this,BindCreatNewAccountActivity.class);
                if(!TextUtils.isEmpty(bindId))
                    signIntent.putExtra("bindId",bindId);
                else
                    signIntent.putExtra("userId",userId);
                // Read straight from the launching intent, so they are null when the caller sent
                // none.
                signIntent.putExtra("nickname",getIntent().getStringExtra("nickname"));
                signIntent.putExtra("logoUrl",getIntent().getStringExtra("logoUrl"));
                startActivity(signIntent);
                finish();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes the screen, and super still runs for every item.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Pairs with onResume so the analytics agent can track time spent on this screen.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
