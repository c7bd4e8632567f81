/*
 * Shows a two-wheel dialog for imperial height or weight; the boolean extra "tagg" selects the
 * mode and defaults to height. Height uses feet 4–7 and inches 0–11, seeded from a string with
 * apostrophe marks. Weight uses a whole part from 34 to 771 and a single tenths digit from 0 to 9,
 * seeded from a string containing "lbs". Wheel listeners record changed values, and intentResult
 * fills any untouched wheel from its current or parsed value. It returns "result" with code 3333
 * for height or 4444 for weight.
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
import com.ixmevia.hipal.helper.UserSettingHelper;
import com.ixmevia.hipal.modules.person.view.picker.CustomNumberPicker;

import net.simonvt.numberpicker.NumberPicker;

public class DoubleNumberPickerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_dialog_title, tv_txt1, tv_txt2;
    private Button btnOk, btnCancle;
    private CustomNumberPicker np1, np2;
    private Resources resource;

    /**
     * True selects height mode and false selects weight mode; it is read once in getIntentValue
     * and checked again in intentResult.
     */
    boolean tagg = false;
    String resultHight = "";
    String resultWeight = "";

    String resultHight1 = "";
    String resultHight2 = "";
    String resultWeight1 = "";
    String resultWeight2 = "";

    String ft = "";
    String second = "";

    /**
     * The unit label shown between the weight wheels; intentResult also inserts it between the two
     * weight parts.
     */
    String dot = "";
    String bang = "";
    String originvalue_height1 = "";
    String originvalue_weight1 = "";

    String originvalue_weight2 = "";

    String xx = "";
    /**
     * The tenths digit parsed from the starting weight, or "0". It doubles as the fallback when
     * the second weight wheel is never moved.
     */
    String xx2 = "";

    String aa = "";
    String bb = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_picker_double);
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
        Intent intent = getIntent();
        // A missing extra defaults to true, so the dialog opens in height mode.
        tagg = intent.getBooleanExtra("tagg", true);
        originvalue_height1 = intent.getStringExtra("originvalue_height");
        // Missing extras become "" so the contains checks in initView do not throw on null.
        if (originvalue_height1 == null) {
            originvalue_height1 = "";
        }
        originvalue_weight2 = intent.getStringExtra("originvalue_weight");
        if (originvalue_weight2 == null) {
            originvalue_weight2 = "";
        }
    }

    @Override
    public void initView() {
        resource = getResources();

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancle = (Button) findViewById(R.id.btnCancle);
        np1 = (CustomNumberPicker) findViewById(R.id.numberPicker);
        np2 = (CustomNumberPicker) findViewById(R.id.numberPicker2);

        tv_txt1 = (TextView) findViewById(R.id.tv_txt1);
        tv_txt2 = (TextView) findViewById(R.id.tv_txt2);

        if (tagg) {
            tv_dialog_title.setText(resource.getString(R.string.height));

            ft = resource.getString(R.string.number_picker_limi_en);
            tv_txt1.setText(ft);
            second = resource.getString(R.string.number_picker_limi_second);
            tv_txt2.setText(second);

            np1.setMaxValue(7);
            np1.setMinValue(4);

            if (originvalue_height1.contains("''")) {
                // Turns the inch mark into a space, so "5'10''" becomes "5'10 " and the last
                // apostrophe then separates feet from inches.
                originvalue_height1 = originvalue_height1.replace("''", " ");
            }

            // Without an apostrophe, neither wheel is seeded and both keep their default
            // positions.
            if (originvalue_height1.contains("'")) {
                aa = UserSettingHelper.subStringEnHight(originvalue_height1);
                np1.setValue(Integer.parseInt(aa));
            }
            np1.setFocusable(true);
            np1.setFocusableInTouchMode(true);

            np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    resultHight1 = String.valueOf(newVal);
                }
            });

            np2.setMaxValue(11);
            np2.setMinValue(0);

            if (originvalue_height1.contains("'")) {
                // Takes the text after the last apostrophe, such as "10 " from "5'10 ". The trim
                // removes the space left by the replacement above, so it parses as 10.
                bb = originvalue_height1.substring(originvalue_height1.lastIndexOf("'") + 1, originvalue_height1.length());
                np2.setValue(Integer.parseInt(bb.trim()));
            }

            np2.setFocusable(true);
            np2.setFocusableInTouchMode(true);

            np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    resultHight2 = String.valueOf(newVal);
                }
            });

        } else {
            tv_dialog_title.setText(resource.getString(R.string.weight));
            dot = resource.getString(R.string.kilogram_en_unit_dot);
            tv_txt1.setText(dot);
            bang = resource.getString(R.string.kilogram_en_unit_bang);
            tv_txt2.setText(bang);

            np1.setMaxValue(771);
            np1.setMinValue(34);

            String originvalue_weight_temp = "";
            if (originvalue_weight2.contains("lbs")) {
                // The clipped value is split at its first "." when it has one. For example,
                // "150.5" gives 150 for the whole-number wheel.
                originvalue_weight_temp = UserSettingHelper.cliplbs(originvalue_weight2).trim();

                if (originvalue_weight_temp.contains(".")) {
                    xx = originvalue_weight_temp.substring(0, originvalue_weight_temp.indexOf("."));
                    np1.setValue(Integer.parseInt(xx));
                } else {
                    xx = originvalue_weight_temp;
                    np1.setValue(Integer.parseInt(originvalue_weight_temp));
                }

            }

            np1.setFocusable(true);
            np1.setFocusableInTouchMode(true);

            np2.setMaxValue(9);
            np2.setMinValue(0);

            // The tenths wheel is set to 0 unless the value has both "lbs" and ".". Otherwise it
            // takes the digits after the last dot, such as 5 from "150.5".
            if (!originvalue_weight2.contains("lbs") || !originvalue_weight2.contains(".")) {
                xx2 = "0";
                np2.setValue(Integer.parseInt(xx2));
            } else {
                // originvalue_weight_temp is filled only in the "lbs" branch above, which this
                // branch requires.
                xx2 = originvalue_weight_temp.substring(originvalue_weight_temp.lastIndexOf(".") + 1, originvalue_weight_temp.length());
                np2.setValue(Integer.parseInt(xx2));
            }
            np2.setFocusable(true);
            np2.setFocusableInTouchMode(true);

            np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    resultWeight1 = String.valueOf(newVal);
                }
            });

            np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    resultWeight2 = String.valueOf(newVal);
                }
            });

        }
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

        if (tagg) {

            // An untouched wheel falls back to its current value, which is either the parsed
            // starting value or the picker's default.
            if ("".equals(resultHight1)) {
                resultHight1 = String.valueOf(np1.getValue());
            }
            if ("".equals(resultHight2)) {
                resultHight2 = String.valueOf(np2.getValue());
            }

            // The parts are joined with a dot, so 5 feet 10 inches returns "5.10"; the caller must
            // read this as feet and inches, not as a decimal.
            resultHight = resultHight1 + "." + resultHight2;
            intent.putExtra("result", resultHight);
            setResult(3333, intent);

        } else {
            if ("".equals(resultWeight1)) {
                resultWeight1 = String.valueOf(np1.getValue());
            }
            if ("".equals(resultWeight2)) {
                // Uses the parsed starting tenths rather than reading the wheel. This matches the
                // wheel, because initView set it to the same xx2.
                resultWeight2 = xx2;
            }

            // The resource unit string sits between the parts, so the result format depends on
            // that string's text.
            resultWeight = resultWeight1 + dot + resultWeight2;

            intent.putExtra("result", resultWeight);
            setResult(4444, intent);
        }
        finish();
    }
}
