/*
 * Stand-in for com.wheel.dateviewlib.TimePickerDialog of the date picker library the app used
 * (a local copy of com.jzxiang.pickerview), which is not available here. A support DialogFragment
 * at the bottom of the screen with plain NumberPickers for year, month and (for YEAR_MONTH_DAY)
 * day; "确定" hands the picked date (local midnight, the 1st for YEAR_MONTH) in millis to the
 * OnDateSetListener. Only the members the app calls.
 */
package com.wheel.dateviewlib;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private Type type;
    private int themeColor;
    private String title;
    /**
     * Left unset, this stays 0, so the pickers open at the epoch rather than at the present time,
     * which the library's builder starts from when no current time is given.
     */
    private long currentMillseconds;
    private OnDateSetListener callBack;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker_layout, null);
        initView(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimationPicker);
        return dialog;
    }

    private void initView(View view) {
        View toolbar = view.findViewById(R.id.toolbar);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        toolbar.setBackgroundColor(themeColor);
        titleTv.setText(title);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(yearPicker.getValue(), monthPicker.getValue() - 1,
                        type == Type.YEAR_MONTH_DAY ? dayPicker.getValue() : 1);
                dismiss();
                callBack.onDateSet(TimePickerDialog.this, picked.getTimeInMillis());
            }
        });

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentMillseconds);
        yearPicker = (NumberPicker) view.findViewById(R.id.year);
        monthPicker = (NumberPicker) view.findViewById(R.id.month);
        dayPicker = (NumberPicker) view.findViewById(R.id.day);
        setUp(yearPicker, MIN_YEAR, MAX_YEAR, current.get(Calendar.YEAR));
        setUp(monthPicker, 1, 12, current.get(Calendar.MONTH) + 1);
        setUp(dayPicker, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
        if (type == Type.YEAR_MONTH) {
            // 日的选择器和它的"日"字在同一个父布局里
            ((View) dayPicker.getParent()).setVisibility(View.GONE);
        }
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        yearPicker.setOnValueChangedListener(monthChanged);
        monthPicker.setOnValueChangedListener(monthChanged);
    }

    private static void setUp(NumberPicker picker, int min, int max, int value) {
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    public static class Builder {
        private TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
