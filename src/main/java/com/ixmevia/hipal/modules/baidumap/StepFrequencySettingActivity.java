/*
 * Dialog-style activity that lets the user pick a step frequency from a wheel holding an off entry
 * plus 110 to 240 in steps of 5, and hands the choice back to the caller. onCreate sizes the
 * window, reads the current value from the "default_value" extra, binds the views, builds the
 * picker entries and wires the buttons, and each later step depends on the earlier ones. The
 * picker listener records each selection in result. OK returns that value under the "result" extra
 * with result code 3, falling back to the default when the picker was never moved. Cancel finishes
 * without setting a result.
 */
package com.ixmevia.hipal.modules.baidumap;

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

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class StepFrequencySettingActivity extends BaseActivity implements View.OnClickListener{
	private CustomNumberPicker numberPicker_single;
	/**
	 * result stays empty until the picker moves, and intentResult treats an empty result as
	 * unchanged.
	 */
	private String result = "",defaultValue="";
	private String[] value;
	private TextView tv_unit,tv_dialog_title;
	private Button btnOk, btnCancle;
	private Resources resource;
	private String currentTag = "";
	private String isSingle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_picker_single);
		configWindowManager();
		// getIntentValue and initView must run before initData, which reads defaultValue and uses
		// the picker that initView looks up.
		getIntentValue();
		initView();
		initData();
		initListener();
	}
	private void initData() {
		// First entry means "off", followed by 110..240 in steps of 5
		List<String> temp = new ArrayList<String>();
		// Produces 28 entries: index 0 is the off label, index 1 is 110, index 2 is 115, and so on
		// up to index 27 for 240.
		for (int k = 110; k <= 240; k++) {
			if (k == 110) {
				temp.add("关闭");
			}
			if (k < 241 && k % 5 == 0) {
				temp.add(k+"");
			}
		}
		
		value = new String[temp.size()];
		for (int k = 0; k < temp.size(); k++) {
			value[k] = temp.get(k);
		}
		
		numberPicker_single.setDisplayedValues(value);
		numberPicker_single.setMaxValue(value.length - 1);
		numberPicker_single.setMinValue(0);
		
	// A stored "0" means off and selects index 0. Any other default is matched as an exact string,
	// so "120" gives index 3, and indexOf returns -1 for a value that is not in the list.
	if ("0".equals(defaultValue)) {
		numberPicker_single.setValue(0);
		} else {
			numberPicker_single.setValue(temp.indexOf(defaultValue));
		}
		
		numberPicker_single.setFocusable(true);
		numberPicker_single.setFocusableInTouchMode(true);
		
		numberPicker_single
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker picker,
								int oldVal, int newVal) {
							// Index 0 is reported as "0" rather than as its label, the same code
							// that the default check above reads as off. Every other index returns
							// its displayed number.
							if (newVal ==0) {
								result = "0";
							} else {
								result = value[newVal];
								}
							}
		});
	}
	
	public void configWindowManager(){
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen width, height sized to the content, and centred on screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
	}
	
	public void getIntentValue(){
		defaultValue = this.getIntent().getStringExtra("default_value");
	}
	
	@Override
	public void initView() {
		resource=this.getResources();
		
		tv_dialog_title = (TextView) this.findViewById(R.id.tv_dialog_title);
		btnOk = (Button) this.findViewById(R.id.btnOk);
		btnCancle = (Button) this.findViewById(R.id.btnCancle);
		numberPicker_single = (CustomNumberPicker) this.findViewById(R.id.numberPicker_single);
		tv_unit = (TextView)this.findViewById(R.id.tv_unit);
		
		tv_dialog_title.setText(resource.getString(R.string.sporting_set_step_frequency));
		tv_unit.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		btnOk.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object[] resultObject) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			intentResult();
			break;
		case R.id.btnCancle:
			StepFrequencySettingActivity.this.finish();
			break;
		default:
			break;
		}
		
	}
	
	public void intentResult(){
		Intent intent = new Intent();
		// An empty result means the picker was never moved, so the incoming default is returned
		// unchanged.
		if("".equals(result)){
			result=defaultValue;
		}
		intent.putExtra("result", result);
		setResult(3, intent);
		finish();
	}

}
