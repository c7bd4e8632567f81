/*
 * Shows a centered, full-width dialog where the user picks a birth year from 1920 to the current
 * year, starting at the year passed in the "originvalue_birth" extra. Pressing OK returns the
 * chosen year as the "result" extra with result code 222, and Cancel just finishes. getIntentValue
 * must run before initView, because initView parses that extra into the picker.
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

import java.util.Calendar;

public class BirthNumberPickerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_dialog_title;
    private Button btnOk, btnCancle;
    private CustomNumberPicker numberPicker_single;
    private TextView tv_unit;
    private Resources resource;

    String tagg = "";
    String isSingle = "";
    String result = "";
    /**
     * Holds the year string from the caller, and serves as the fallback result when the wheel is
     * never moved.
     */
    String originvalue_birth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_picker_single);
        // Widens the window to full width and wraps its height, so the activity appears as a
        // centered dialog.
        configWindowManager();
        getIntentValue();
        initView();
        initListener();
    }

    public void configWindowManager() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    public void getIntentValue() {
        originvalue_birth = getIntent().getStringExtra("originvalue_birth");
    }

    @Override
    public void initView() {
        resource = getResources();
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancle = (Button) findViewById(R.id.btnCancle);
        numberPicker_single = (CustomNumberPicker) findViewById(R.id.numberPicker_single);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

        tv_dialog_title.setText(resource.getString(R.string.birth));
        tv_unit.setText(resource.getString(R.string.number_picker_year));

        // The upper bound is read once when the view is built, so it is the year at that moment.
        numberPicker_single.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        numberPicker_single.setMinValue(1920);
        // parseInt throws if the extra is missing or not numeric, so the caller must pass a year
        // string such as "1990".
        numberPicker_single.setValue(Integer.parseInt(originvalue_birth));
        numberPicker_single.setFocusable(true);
        numberPicker_single.setFocusableInTouchMode(true);

        numberPicker_single.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // result changes only when the wheel moves, so it stays "" if the user presses OK
                // without scrolling.
                result = String.valueOf(newVal);
            }
        });
    }

    @Override
    public void initListener() {
        btnOk.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void resultBack(Object[] objects) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                intentResult();
                break;

            case R.id.btnCancle:
                finish();
                break;
        }
    }

    public void intentResult() {
        Intent intent = new Intent();
        // For example, a starting value of "1990" left untouched returns "1990" instead of an
        // empty string.
        if ("".equals(result)) {
            result = originvalue_birth;
        }
        intent.putExtra("result", result);
        // Cancel calls finish without setResult, so the caller tells the outcomes apart by code
        // 222 versus the default canceled result.
        setResult(222, intent);
        finish();
    }

}
