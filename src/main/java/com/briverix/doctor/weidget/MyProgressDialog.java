/*
 * A progress dialog that neither touches outside nor the back key can dismiss, with an optional
 * callback for back presses.
 */
package com.briverix.doctor.weidget;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {
    private OnBackPressed onBackPressed;

    public MyProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override public void onBackPressed() {
        // The callback runs first; super then leaves the dialog open because it was made
        // non-cancelable.
        if (onBackPressed != null) onBackPressed.back();
        super.onBackPressed();
    }

    public void setOnBackPassed(OnBackPressed listener) {
        onBackPressed = listener;
    }

    public interface OnBackPressed {
        void back();
    }
}
