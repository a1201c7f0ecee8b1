/*
 * Stand-in for com.wheel.dateviewlib.Type, the picker kinds of the date picker library the app
 * used (a local copy of com.jzxiang.pickerview), which is not available here. Only the kinds the
 * app uses.
 */
package com.wheel.dateviewlib;

public enum Type {
    // 年、月、日
    YEAR_MONTH_DAY,
    // 年、月
    YEAR_MONTH
}
