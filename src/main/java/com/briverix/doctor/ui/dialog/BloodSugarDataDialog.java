/*
 * Offers a fixed menu of six choices plus cancel and reports the pick through OnItemClickListener.
 * Each choice button closes the dialog and then calls selected with its position and a flag. The
 * cancel button closes the dialog and calls the listener's cancel.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.briverix.doctor.R;

public class BloodSugarDataDialog extends Dialog implements View.OnClickListener {
    /**
     * Required, because onClick calls it without a null check, so a null listener fails on the
     * first tap.
     */
    private OnItemClickListener listener;

    public BloodSugarDataDialog(Context context, OnItemClickListener listener) {
        super(context, R.style.DialogStyle);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_blood_sugar_data);

        findViewById(R.id.empty).setOnClickListener(this);
        findViewById(R.id.ba).setOnClickListener(this);
        findViewById(R.id.lb).setOnClickListener(this);
        findViewById(R.id.la).setOnClickListener(this);
        findViewById(R.id.db).setOnClickListener(this);
        findViewById(R.id.da).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Returns the shown dialog so the caller can keep a handle to it and close it later.
     */
    public static BloodSugarDataDialog show(Context context, OnItemClickListener listener) {
        BloodSugarDataDialog dialog = new BloodSugarDataDialog(context, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Indexes run 0 to 5 in button order, and the flag alternates: empty, lb and db pass true,
        // while ba, la and da pass false. A new button needs its own index and flag that callers
        // handle. Click ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.empty:
                // In every branch cancel() runs before the callback, so anything the listener
                // opens appears after this dialog has started closing.
                cancel();
                listener.selected(0, true);
                break;
            case R.id.ba:
                cancel();
                listener.selected(1, false);
                break;
            case R.id.lb:
                cancel();
                listener.selected(2, true);
                break;
            case R.id.la:
                cancel();
                listener.selected(3, false);
                break;
            case R.id.db:
                cancel();
                listener.selected(4, true);
                break;
            case R.id.da:
                cancel();
                listener.selected(5, false);
                break;
            case R.id.cancel:
                cancel();
                listener.cancel();
                break;
        }
    }

    public interface OnItemClickListener {
        void selected(int index, boolean empty);

        void cancel();
    }
}
