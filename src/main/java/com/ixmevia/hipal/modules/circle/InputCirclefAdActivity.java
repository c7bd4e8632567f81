/*
 * Second-to-last step of circle creation: the user enters the circle announcement, capped by an
 * EditMaxLengthWatcher built with 150. On confirm, a non-empty announcement is forwarded with the
 * name, logo, type, review flag and optional join question to InputCirclePlaceActivity.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.circle.view.EditMaxLengthWatcher;
import com.ixmevia.hipal.utils.ToastUtils;

/**
 * 输入公告页面
 *
 */
public class InputCirclefAdActivity extends BaseActivity implements View.OnClickListener{

	private Button leftBtn;
	private Button rightBtn;
	private TextView tv_title;
	private EditText circle_ad;
	/**
	 * Copied unchanged from the previous screen's intent and passed on to the place screen.
	 */
	String circleName = "";
	String circleLogo = "";
	String circleType = "";
	private boolean isAudit = true;
	
	String requestVal = "";
	String answerVal = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentValue();
		setContentView(R.layout.circle_input_ad);
		
		initView();
		initListener();
	}
	
	/**
	 * 获得上一页传递的值
	 */
	public void getIntentValue(){
		Intent intent = getIntent();
		circleName = intent.getStringExtra("circleName");
		circleLogo = intent.getStringExtra("circleLogo");
		circleType = intent.getStringExtra("circleType");
		isAudit = intent.getBooleanExtra("isAudit", true);
		// Read from the "quest" extra but sent on as "request", the key InputCirclePlaceActivity
		// reads.
		requestVal = intent.getStringExtra("quest");
		answerVal = intent.getStringExtra("answer");
		
	}
	
	@Override
	public void initView() {
		super.initView();
		leftBtn = (Button) findViewById(R.id.btn_left);
		rightBtn = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		circle_ad = (EditText) findViewById(R.id.circle_ad);
	}

	@Override
	public void initListener() {
		super.initListener();
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		// The watcher is built with a limit of 150 and with this field.
		circle_ad.addTextChangedListener(new EditMaxLengthWatcher(150, circle_ad));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
				
			case R.id.btn_right:
				String circleAdText = circle_ad.getText().toString().trim();
				// The trimmed text must be non-empty; whitespace only counts as empty.
				if(!"".equals(circleAdText)  && circleAdText != null){
					Intent intent = new Intent(InputCirclefAdActivity.this, InputCirclePlaceActivity.class);
					intent.putExtra("gonggao", circleAdText);
					intent.putExtra("circleName", circleName);
					intent.putExtra("circleLogo", circleLogo);
					intent.putExtra("circleType", circleType);
					intent.putExtra("isAudit", isAudit);
					// The join question is forwarded only when both question and answer are
					// non-empty. Otherwise the place screen reads null for both.
					if(!TextUtils.isEmpty(requestVal) && !TextUtils.isEmpty(answerVal)){
						intent.putExtra("request", requestVal);
						intent.putExtra("answer", answerVal);
					}
					// This screen is not finished, so going back from the place screen returns
					// here with the text still entered.
					startActivity(intent);
				}else{
					ToastUtils.ShowTextToastShort(this, "请填写完成号团公告");
				}
				break;
		}
	}

}
