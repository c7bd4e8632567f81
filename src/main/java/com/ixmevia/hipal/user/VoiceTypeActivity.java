/*
 * Lets the user pick one of four voices, stores the choice under the VOICE_TYPE preference and
 * marks the chosen row by showing only its checkmark ImageView. onCreate sets the layout, binds
 * the views, then calls initSelection to read the stored value and show the initial mark. Each row
 * click in onClick writes the new value and calls selectVoice to move the mark. Views must be
 * bound before initSelection runs, since it touches the ImageView fields.
 */
package com.ixmevia.hipal.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.utils.PrefHelper;
import com.umeng.analytics.MobclickAgent;

public class VoiceTypeActivity extends BasicActivity {


    @InjectView(R.id.iv_child)
    ImageView ivChild;
    @InjectView(R.id.rl_child)
    RelativeLayout rlChild;
    @InjectView(R.id.iv_femal)
    ImageView ivFemal;
    @InjectView(R.id.rl_femal)
    RelativeLayout rlFemal;

    @InjectView(R.id.iv_male)
    ImageView ivMale;
    @InjectView(R.id.rl_male)
    RelativeLayout rlMale;
    @InjectView(R.id.iv_lily)
    ImageView ivLily;
    @InjectView(R.id.rl_lily)
    RelativeLayout rlLily;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_type_selector);
        ButterKnife.inject(this);
        initSelection();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // The home case finishes the activity but still falls through to the superclass, whose
        // return value is passed on.
        return super.onOptionsItemSelected(item);
    }


    @OnClick({R.id.rl_child, R.id.rl_femal, R.id.rl_male, R.id.rl_lily})
    public void onClick(View view) {
        // Each case pairs a stored string with the ImageView that initSelection shows for that
        // same string, so both places must change together. For example, tapping rl_male stores
        // Male_Will and shows only ivMale.
        switch (view.getId()) {
            case R.id.rl_child:
                PrefHelper.putString(this, "VOICE_TYPE", "Child_katie");
                selectVoice(ivChild);
                break;
            case R.id.rl_femal:
                PrefHelper.putString(this, "VOICE_TYPE", "Female_Michelle");
                selectVoice(ivFemal);
                break;
            case R.id.rl_male:
                PrefHelper.putString(this, "VOICE_TYPE", "Male_Will");
                selectVoice(ivMale);
                break;
            case R.id.rl_lily:
                PrefHelper.putString(this, "VOICE_TYPE", "Female_Lily");
                selectVoice(ivLily);
                break;
        }
    }

    private void initSelection() {
        setupToolbar(getResources().getString(R.string.setting_voice_type_selector));
        // With nothing stored, the default Child_katie applies, so the child row is marked on
        // first launch. A stored value matching none of the four strings leaves every checkmark as
        // the layout inflated it.
        String voiceType = PrefHelper.getString(this,"VOICE_TYPE","Child_katie");
        if (voiceType.equals("Child_katie")){
            ivChild.setVisibility(View.VISIBLE);
        }else if (voiceType.equals("Female_Michelle")){
            ivFemal.setVisibility(View.VISIBLE);
        }else if ( voiceType.equals("Female_Lily")){
            ivLily.setVisibility(View.VISIBLE);
        }else if ( voiceType.equals("Male_Will")){
            ivMale.setVisibility(View.VISIBLE);
        }
    }

    private void selectVoice(View view ){
        // Hiding all four first means only the passed view ends up visible, whatever was shown
        // before.
        ivChild.setVisibility(View.GONE);
        ivFemal.setVisibility(View.GONE);
        ivLily.setVisibility(View.GONE);
        ivMale.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
