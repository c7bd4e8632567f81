// Stand-in for bigkoo Android-PickerView's TimePickerView (pickerview 2.x): offers year, month, day,
// hour and minute in a plain dialog of android.widget.NumberPickers and hands the chosen date to the
// app's OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private int startYear = 1900;
    private int endYear = 2100;
    private Date time;
    private boolean cyclic = true;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        this.time = date;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            calendar.setTime(time);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker year = addPicker(layout, startYear, endYear, calendar.get(Calendar.YEAR));
        final NumberPicker month = addPicker(layout, 1, 12, calendar.get(Calendar.MONTH) + 1);
        // The day wheel always runs from 1 to 31, whatever month is shown. A day the month lacks
        // is cut to its last day only when OK is pressed (31 with a 30-day month gives 30). The
        // library's day wheel instead follows the chosen year and month.
        final NumberPicker day = addPicker(layout, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = type == Type.ALL ? addPicker(layout, 0, 23, calendar.get(Calendar.HOUR_OF_DAY)) : null;
        final NumberPicker minute = type == Type.ALL ? addPicker(layout, 0, 59, calendar.get(Calendar.MINUTE)) : null;
        new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(Calendar.YEAR, year.getValue());
                        chosen.set(Calendar.MONTH, month.getValue() - 1);
                        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        if (hour != null) {
                            chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
                            chosen.set(Calendar.MINUTE, minute.getValue());
                        }
                        if (listener != null) {
                            listener.onTimeSelect(chosen.getTime());
                        }
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
