/*
 * Offers two share targets and reports the choice as an index to an optional listener. The
 * constructor is private and showDialog takes no context, so the dialog is built on whatever
 * activity Handler_ActivityManager reports as on top. onClick calls back first and then closes the
 * dialog.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.briverix.doctor.R;
import com.norralix.library.util.Handler_ActivityManager;

public class HomeShareDialog extends Dialog implements View.OnClickListener {

    private OnSelectListener listener;

    private HomeShareDialog(Activity activity, OnSelectListener listener) {
        super(activity, R.style.DialogStyle);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_home_share);

        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.circle).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public static void showDialog(@Nullable OnSelectListener listener) {
        Activity activity = Handler_ActivityManager.getInstance().topActivity();
        HomeShareDialog dialog = new HomeShareDialog(activity, listener);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx:
                // Index 0 is the wx button and 1 is the circle button. When the listener is null,
                // a tap only closes the dialog.
                if (listener != null) listener.select(0);
                break;
            case R.id.circle:
                if (listener != null) listener.select(1);
                break;
        }

        // Any click, including cancel, closes the dialog after the callback, if there is one.
        cancel();
    }

    public interface OnSelectListener {
        void select(int index);
    }
}
