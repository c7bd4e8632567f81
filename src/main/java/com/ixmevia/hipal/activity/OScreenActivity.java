/*
 * Base class for screens that report each resume and pause to Umeng's MobclickAgent. It also
 * offers isReplyOk, which shows a toast and returns false for a reply that is empty or whose
 * errorCode is not 200.
 */
package com.ixmevia.hipal.activity;

import android.text.TextUtils;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 其他版本的页面的基类：页面进出报给友盟，应答统一检查。
 */
public class OScreenActivity extends BackActivity {

    /**
     * An empty reply shows ask_failed, an errorCode other than 200 the reply's errorMessage.
     */
    protected boolean isReplyOk(String response) {
        // Checked before errorCode is read, so an empty reply gets the generic ask_failed text.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.show(this, getResources().getString(R.string.ask_failed));
            return false;
        }
        if (JsonUtils.getErrorCode(response) != 200) {
            ToastUtils.show(this, JsonUtils.getErrorMessage(response));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super so the screen is already resumed when the analytics resume is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
