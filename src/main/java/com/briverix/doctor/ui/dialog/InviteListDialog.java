/*
 * Asks the user to confirm rejecting an invite, using the reject message with confirm and cancel
 * buttons. showDialog attaches the dialog to the activity that Handler_ActivityManager reports as
 * on top. Both buttons close the dialog, and only confirm then calls the onReject callback the
 * caller passed in.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverix.doctor.R;
import com.norralix.library.util.Handler_ActivityManager;

/**
 * 长按邀请记录时弹出，确认后拒绝该邀请
 */
public class InviteListDialog extends Dialog implements View.OnClickListener {

    /**
     * Supplied by the caller and run only on confirm. It may be null, in which case confirm just
     * closes the dialog.
     */
    private View.OnClickListener onReject;

    private InviteListDialog(Activity activity, View.OnClickListener onReject) {
        super(activity, R.style.DialogStyle);

        this.onReject = onReject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom);

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(R.string.dialog_invite_reject);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public static void showDialog(View.OnClickListener onReject) {
        // The dialog is built on whichever activity is on top when this is called, not on one the
        // caller chooses.
        Activity activity = Handler_ActivityManager.getInstance().topActivity();
        InviteListDialog dialog = new InviteListDialog(activity, onReject);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first for either button, then the id check decides whether the
        // callback runs.
        cancel();
        if (v.getId() == R.id.confirm && onReject != null) {
            // The callback receives the confirm button as its view, not the view that opened the
            // dialog.
            onReject.onClick(v);
        }
    }
}
