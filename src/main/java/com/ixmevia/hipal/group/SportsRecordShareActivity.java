/*
 * Screen where the user turns automatic sharing on or off for one group and submits it. The
 * starting value and group id come from the intent; tapping the switch flips autoShare between 1
 * and 0 and redraws its image, and the OK button sends the value with the user and group ids. On
 * success it toasts, returns the value as the 'isAutoShare' extra with result code 3 and closes;
 * on failure it shows the server's error message and stays open.
 */
package com.ixmevia.hipal.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

/*
 * 跑步记录分享设置界面
 */
public class SportsRecordShareActivity extends BasicActivity {


    @InjectView(R.id.iv_swicth)
    ImageView ivSwicth;
    @InjectView(R.id.btn_ok)
    Button btnOk;

    /**
     * 1 means on and any other value off; without an 'isAutoShare' extra it stays at the int
     * default 0.
     */
    int autoShare;
    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sports_share_layout);
        ButterKnife.inject(this);
        readIntentExtras();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.iv_swicth, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_swicth:
                // Any value other than 1, including unexpected ones from the intent, becomes 1 on
                // the next tap.
                if (autoShare == 1) {
                    autoShare = 0;
                } else {
                    autoShare = 1;
                }
                updateSwitchImage();
                break;
            case R.id.btn_ok:
                submitSetting();
                break;
        }
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("isAutoShare")) {
            autoShare = getIntent().getIntExtra("isAutoShare", 1);
        }
        // Read with no default, so groupId is null when the extra is absent and is passed as null
        // to setAutoShare.
        groupId=getIntent().getStringExtra("groupId");
    }

    private void initViews() {
        setupToolbar(getResources().getString(R.string.record_share_setting));
        updateSwitchImage();
    }

    private void updateSwitchImage() {
        if (autoShare == 1) {
            ivSwicth.setImageResource(R.drawable.switch_open);
        } else {
            ivSwicth.setImageResource(R.drawable.switch_close);
        }
    }

    private void submitSetting() {
        AccountAPI.setAutoShare(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(),groupId, autoShare,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleSettingResponse((String) o);
                    }

                    private void handleSettingResponse(String rlt) {
                        // A response arriving after the screen started closing is ignored.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgressDialog();
                        if (rlt == null) {
                            return;
                        }
                        // The value handed back is the one submitted, not one read from the
                        // response.
                        if (JsonUtils.isSuccess(rlt)) {
                            ToastUtils.show(SportsRecordShareActivity.this, getResources().getString(R.string.setiing_sucess));
                            Intent intent = new Intent();
                            intent.putExtra("isAutoShare", autoShare);
                            SportsRecordShareActivity.this.setResult(3, intent);
                            finish();
                        } else {
                            String message = JsonUtils.getErrorMessage(rlt);
                            ToastUtils.show(SportsRecordShareActivity.this, message);
                        }
                    }
                });
    }
}
