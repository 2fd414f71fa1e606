/*
 * Shows a one-button notice with the detection-failure text. The constructor is private, so the
 * dialog is only created through show(Activity). Only the confirm button gets a listener, and any
 * click it delivers closes the dialog.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverix.doctor.R;

/**
 * 检测超时或连接设备失败时的提示
 */
public class DetectionDialog extends Dialog implements View.OnClickListener {

    private DetectionDialog(Activity activity) {
        super(activity, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom);

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(R.string.dialog_detection_fail);
        findViewById(R.id.confirm).setOnClickListener(this);
        // The cancel button is hidden and gets no listener, so confirm is the only button.
        findViewById(R.id.cancel).setVisibility(View.GONE);
    }

    public static void show(Activity activity) {
        new DetectionDialog(activity).show();
    }

    @Override
    public void onClick(View v) {
        // Runs only for confirm, since that is the one view given this listener.
        cancel();
    }
}
