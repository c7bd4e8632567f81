/*
 * Opens a wheel picker of dates or date-times and writes the chosen value into a TextView. The
 * picker is built on the first call, using that call's type, and then reused by later calls. Each
 * call resets the year range, the starting value and the select listener from the type and the
 * view's current text.
 */
package com.ixmevia.hipal.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * view选择日期
 */
public class WheelViewHelper {

    private TimePickerView pickerView;
    SimpleDateFormat dateFormat;
    private Context context;

    public WheelViewHelper(Context context){
        this.context = context;
    }

    public void showTimePicker(final TimePickerView.Type type,final TextView view){
        if(pickerView == null) {
            pickerView = new TimePickerView(context, type);
        }
        // ALL picks from the current year up to 2036, for example 2024 to 2036. Any other type
        // picks birth-style dates from 1930 up to the current year.
        if(type == TimePickerView.Type.ALL){
            pickerView.setRange(Calendar.getInstance().get(Calendar.YEAR), 2036);
        }else {
            pickerView.setRange(1930, Calendar.getInstance().get(Calendar.YEAR));
        }
        // An empty view, or one still showing the select_input prompt, starts at now for ALL or at
        // 1980-01-01 otherwise. Any other text is parsed back as a date-time or as a date.
        if(TextUtils.isEmpty(view.getText()) || view.getText().equals(context.getResources().getString(R.string.select_input))) {
            if(type == TimePickerView.Type.ALL) {
                pickerView.setTime(new Date());
            }else {
                pickerView.setTime(DateTimeUtils.parseDate("1980-01-01"));
            }
        }else {
            if(type == TimePickerView.Type.ALL) {
                pickerView.setTime(DateTimeUtils.parseDateTime(view.getText().toString()));
            }else {
                pickerView.setTime(DateTimeUtils.parseDate(view.getText().toString()));
            }
        }

        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if(type == TimePickerView.Type.ALL) {
                    // A new format is built on each selection to match the type: ALL writes for
                    // example "2024-05-01 14:30:00", any other type writes "2024-05-01".
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }else {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
                view.setText(dateFormat.format(date));
            }
        });
        pickerView.show();
    }
}
