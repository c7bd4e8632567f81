/*
 * Web page activity whose intent gives the url and an optional title; onCreate sets both up, and
 * resume and pause are reported to Umeng analytics.
 */
package com.ixmevia.hipal.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 网页。"url"：地址；"title"：标题，没有时用网页标题。
 */
public class HipalWebActivity extends BaseWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title leaves the toolbar blank for the page's title.
        hasTitle = !TextUtils.isEmpty(title);
        setupToolbar(hasTitle ? title : "");
        loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
