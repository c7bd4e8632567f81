/*
 * Shows a page with a content text and a sports permission row under a fixed toolbar title. It
 * reports each resume and pause to the analytics agent. Tapping the row reaches onClick, which
 * currently has an empty body.
 */
package com.ixmevia.hipal.user;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 隐私设置状态
 */
public class PrivateSettingActivity extends BasicActivity {
    @InjectView(R.id.tv_content)
    TextView tvContent;

    @InjectView(R.id.layout_pression_sports)
    LinearLayout layoutPressionSports;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_activit_layout);
        ButterKnife.inject(this);
        initTitle();
    }

    @Override
    public void onResume(){
        super.onResume();
        // This pairs with the onPause call below, so the analytics agent receives matching resume
        // and pause events for this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.layout_pression_sports)
    public void onClick() {
    }

    private void initTitle() {
        // The title is a literal string here rather than a string resource as on the other pages.
        setupToolbar("隐私设置");
    }
}
