/*
 * Stand-in for com.wheel.dateviewlib.OnDateSetListener of the date picker library the app used
 * (a local copy of com.jzxiang.pickerview), which is not available here.
 */
package com.wheel.dateviewlib;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
