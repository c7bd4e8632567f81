/*
 * Shows a centred, full-width picker for a single whole number and returns the choice to the
 * calling activity. The boolean extra "tagg" selects the mode: height runs from 120 to 220 and
 * weight from 15 to 350. Each mode has its own title, unit, starting value and result field.
 * onCreate must call getIntentValue before initView, because initView reads the mode and the
 * starting values. The value-change listener records the picker's value, and OK passes it back. If
 * the picker was never moved, OK passes back the caller's original string, with result code 333
 * for height or 444 for weight.
 */
package com.ixmevia.hipal.modules.person;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.person.view.picker.CustomNumberPicker;

import net.simonvt.numberpicker.NumberPicker;

public class SingleNumberPickerActivity extends BaseActivity implements View.OnClickListener{
	
	private Resources resource;
	private Button btnOk,btnCancle;
	
	/**
	 * The mode flag, read from the intent in getIntentValue. If the extra is missing, it defaults
	 * to true, which means height.
	 */
	boolean tagg = false;//true 为身高，false为体重
	
	private CustomNumberPicker numberPicker_single;
	// 单位
	private TextView tv_unit;
	// 标题
	private TextView tv_dialog_title;
	
	/**
	 * An empty string means the picker has not been moved in that mode, and intentResult relies on
	 * this to fall back to the original value.
	 */
	String resultHight = "";//身高结果
	String resultWeight = "";//体重结果
	
	/**
	 * These are the strings passed in by the caller, unchanged. They may be null, empty or
	 * decimal, such as "175.5".
	 */
	String originvalue_height = "";//原始值
	String originvalue_weight = "";//原始值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_picker_single);
		// Sets the window to match the screen width, sized to its content and centred, before any
		// views are looked up.
		configWindowManager();
		getIntentValue();
		initView();
		initListener();
	}
	
	/**
	 * 窗口管理者
	 * */
	public void configWindowManager() {
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
		window.setGravity(Gravity.CENTER);
	}
	
	public void getIntentValue() {
		Intent getIntent = getIntent();
		// The default true means a caller that sends no flag gets the height picker.
		tagg = getIntent.getBooleanExtra("tagg", true);
		originvalue_height = getIntent.getStringExtra("originvalue_height");
		originvalue_weight = getIntent.getStringExtra("originvalue_weight");
	}

	@Override
	public void initView() {
		try {
			resource = getResources();
			tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
			btnOk = (Button) findViewById(R.id.btnOk);
			btnCancle = (Button) findViewById(R.id.btnCancle);
			numberPicker_single = (CustomNumberPicker) findViewById(R.id.numberPicker_single);
			tv_unit = (TextView) findViewById(R.id.tv_unit);
			
			if (tagg) {// 身高
				tv_dialog_title.setText(resource.getString(R.string.height));
				tv_unit.setText(resource
						.getString(R.string.number_picker_limi));
				numberPicker_single.setMaxValue(220);
				numberPicker_single.setMinValue(120);
				// The fractional part is cut off rather than rounded. For example, "175.5" becomes
				// the substring "175", so the picker starts at 175.
				if (originvalue_height != null && originvalue_height.contains(".")) {
					String param = originvalue_height.substring(0, originvalue_height.indexOf("."));
					numberPicker_single.setValue(Integer.parseInt(param));
				}else if (originvalue_height != null && originvalue_height.length() > 0) {
					numberPicker_single.setValue(Integer.parseInt(originvalue_height));
				}
				numberPicker_single.setFocusable(true);
				numberPicker_single.setFocusableInTouchMode(true);
				
				// This fires only on an actual change, so a user who presses OK without scrolling
				// leaves resultHight as "".
				numberPicker_single.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						resultHight = String.valueOf(newVal);
					}
				});
			}else {
				tv_dialog_title.setText(resource.getString(R.string.weight));
				tv_unit.setText(resource.getString(R.string.kilogram));
				numberPicker_single.setMaxValue(350);
				// A weight string such as "60.9" starts the picker at 60, for the same truncation
				// reason as the height branch.
				numberPicker_single.setMinValue(15);
				if (originvalue_weight != null && originvalue_weight.contains(".")) {
					String param = originvalue_weight.substring(0, originvalue_weight.indexOf("."));
					numberPicker_single.setValue(Integer.parseInt(param));
				}else if (originvalue_weight != null && originvalue_weight.length() > 0) {
					numberPicker_single.setValue(Integer.parseInt(originvalue_weight));
				}
				numberPicker_single.setFocusable(true);
				numberPicker_single.setFocusableInTouchMode(true);
				
				numberPicker_single.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker picker, int oldVal,
								int newVal) {
							resultWeight = String.valueOf(newVal);
						}
					});
			}
		} catch (Exception e) {
			System.out.println("error41:" + e.toString());
		}
	}

	@Override
	public void initListener() {
		btnOk.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object... param) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			intentResult();
			break;

		case R.id.btnCancle:
			// Finishes without calling setResult, so the caller receives no "result" extra.
			finish();
			break;
		}
	}
	
	/**
	 * Builds the reply for the active mode only. For example, if the height started at "175.5" and
	 * was never moved, resultHight is "" and falls back to "175.5". If the picker was moved to
	 * 180, the reply is "180" with code 333.
	 */
	public void intentResult() {
		Intent result = new Intent();
		if (tagg) {//身高
			if ("".equals(resultHight)) {
				resultHight = originvalue_height;
			}
			result.putExtra("result", resultHight);//获得选取的身高
			// 333 marks a height result and 444 marks a weight result. Both use the same extra
			// key, "result", so the caller tells them apart by code.
			setResult(333, result);
		}else {//体重
			if ("".equals(resultWeight)) {
				resultWeight = originvalue_weight;
			}
			result.putExtra("result", resultWeight);//获得选取的体重
			setResult(444, result);
		}
		finish();
	}

}
