/*
 * Shows a message dialog with confirm and cancel buttons, each routed to an optional callback,
 * while a static flag stops a second one from opening on top of the first. The overridden show
 * sets the flag, and cancel and dismiss clear it. Every static show overload funnels into the
 * String version that checks the flag, and the resource-id overloads resolve the text first.
 * restore clears the flag by hand.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverix.doctor.R;

public class CustomDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared by every instance: it is true from any show() until the next cancel() or dismiss() of
     * any CustomDialog, so it records whether one is open, not which one.
     */
    private static boolean isShow = false;

    private View.OnClickListener listener;

    private View.OnClickListener cancelListener;
    /**
     * When this is null, the message view keeps whatever text the layout gives it.
     */
    private String messageStr;

    public CustomDialog(Context context, String message, View.OnClickListener listener,
                        View.OnClickListener cancelListener) {
        super(context, R.style.DialogStyle);

        this.messageStr = message;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    public CustomDialog(Context context, String message, View.OnClickListener listener) {
        this(context, message, listener, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom);

        TextView message = (TextView) findViewById(R.id.message);
        if (messageStr != null) {
            message.setText(messageStr);
        }
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public static CustomDialog show(Context context, String message, View.OnClickListener listener,
                                    View.OnClickListener cancelListener) {
        // While a dialog is marked as shown, nothing opens and null is returned, so callers must
        // handle a null result.
        if (!isShow) {
            CustomDialog dialog = new CustomDialog(context, message, listener, cancelListener);
            dialog.show();
            return dialog;
        }

        return null;
    }

    public static CustomDialog show(Context context, String message, View.OnClickListener listener) {
        return show(context, message, listener, null);
    }

    public static CustomDialog show(Context context, int messageId, View.OnClickListener listener,
                                    View.OnClickListener cancelListener) {
        // The string resource is resolved with the given context before delegating, so an unknown
        // id throws here rather than in onCreate.
        return show(context, context.getResources().getString(messageId), listener, cancelListener);
    }

    public static CustomDialog show(Context context, int messageId, View.OnClickListener listener) {
        return show(context, messageId, listener, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Both buttons close the dialog before calling back, so the flag is already false
                // and the callback can open another CustomDialog. Each callback may be null and
                // receives the button view.
                cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            case R.id.cancel:
                cancel();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        isShow = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        isShow = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }

    /**
     * This only resets the flag: an open dialog stays on screen, and the next show call opens
     * another one.
     */
    public static void restore() {
        if (isShow) {
            isShow = false;
        }
    }
}
