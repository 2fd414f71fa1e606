package com.briverix.doctor.util;

import android.app.Activity;
import android.content.Context;

import com.briverix.doctor.R;
import com.briverix.doctor.weidget.MyProgressDialog;

/**
 * Holds at most one dialog app-wide; a second show call reuses it instead of stacking a new one.
 */
public class ProgressDialogUtil {
    private static MyProgressDialog mMyProgressDialog;

    public static void closeProgressDialog() {
        if (mMyProgressDialog != null) {
            mMyProgressDialog.dismiss();
            mMyProgressDialog = null;
        }
    }

    public static MyProgressDialog showProgressDialog(Context context) {
        return showProgressDialog(context, 0);
    }

    public static MyProgressDialog showProgressDialog(Context context, String msg) {
        return showProgressDialog(context, msg, 0);
    }

    public static MyProgressDialog showProgressDialog(Context context, int cancel) {
        // The default message is the progress_hint string.
        return showProgressDialog(context, context.getString(R.string.progress_hint), cancel);
    }

    /**
     * @param cancel 0 或 1 时可取消，其余不可取消；1 时返回键交给 Activity 处理
     */
    public static MyProgressDialog showProgressDialog(final Context context, String msg, int cancel) {
        if (mMyProgressDialog != null && mMyProgressDialog.isShowing()) {
            // Returns the dialog already showing unchanged; a new message or cancel mode is not
            // applied.
            return mMyProgressDialog;
        }
        // The context must be an Activity or the cast throws. A dialog no longer showing (cancelled
        // with Back, perhaps in an activity since destroyed) is replaced by a new one on this
        // activity with this message; none is created for a finishing activity.
        if (!((Activity) context).isFinishing()) {
            mMyProgressDialog = new MyProgressDialog(context);
            mMyProgressDialog.setMessage(msg);
        }
        if (mMyProgressDialog != null) {
            mMyProgressDialog.setCancelable(cancel == 0 || cancel == 1);
            if (!((Activity) context).isFinishing()) {
                mMyProgressDialog.show();
            }
            // In mode 1, Back also goes to the owning activity's onBackPressed.
            if (cancel == 1) {
                mMyProgressDialog.setOnBackPassed(new MyProgressDialog.OnBackPressed() {
                    @Override
                    public void back() {
                        ((Activity) context).onBackPressed();
                    }
                });
            }
        }
        return mMyProgressDialog;
    }
}
