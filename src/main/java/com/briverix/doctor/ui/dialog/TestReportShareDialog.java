/*
 * Offers four recipient choices for sharing a test report and reports the picked one as an index.
 * The constructor is private, and showDialog attaches the dialog to the activity that
 * Handler_ActivityManager reports as on top. onClick calls the listener for a choice and then
 * closes the dialog for every button, cancel included.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.briverix.doctor.R;
import com.norralix.library.util.Handler_ActivityManager;

public class TestReportShareDialog extends Dialog implements View.OnClickListener {

    private OnSelectListener listener;

    private TestReportShareDialog(Activity activity, OnSelectListener listener) {
        super(activity, R.style.DialogStyle);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_test_report_share);

        findViewById(R.id.doctor).setOnClickListener(this);
        findViewById(R.id.pharmacist).setOnClickListener(this);
        findViewById(R.id.health_manager).setOnClickListener(this);
        findViewById(R.id.family).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public static void showDialog(@Nullable OnSelectListener listener) {
        Activity activity = Handler_ActivityManager.getInstance().topActivity();
        TestReportShareDialog dialog = new TestReportShareDialog(activity, listener);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Indexes 0 to 3 follow the button order doctor, pharmacist, health_manager, family.
        // Cancel calls no listener and falls through to the shared cancel() below.
        switch (v.getId()) {
            case R.id.doctor:
                listener.select(0);
                break;
            case R.id.pharmacist:
                listener.select(1);
                break;
            case R.id.health_manager:
                listener.select(2);
                break;
            case R.id.family:
                listener.select(3);
                break;
            case R.id.cancel:
                break;
        }

        cancel();
    }

    public interface OnSelectListener {
        void select(int index);
    }
}
