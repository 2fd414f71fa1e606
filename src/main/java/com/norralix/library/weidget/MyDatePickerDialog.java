/*
 * Passes every argument unchanged to DatePickerDialog and adds no behaviour, so the listener
 * receives the picked date exactly as DatePickerDialog reports it.
 */
package com.norralix.library.weidget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框，月份从 0 开始（与 Calendar 一致）
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
