/*
 * Shows toasts through a single shared Toast. init builds it either from ToastConfig.TOAST_LAYOUT
 * with the text view TOAST_TEXT_VIEW_ID or, when the layout is not positive, with Toast.makeText.
 * Every show calls init with the stored context, so init(context) must first be called once with a
 * non-null context. Showing a custom view marks the toast so the next init rebuilds the text
 * toast.
 */
package com.norralix.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norralix.library.config.ToastConfig;

/**
 * Toast 工具类<br>
 * 复用同一个Toast实例显示
 */
@SuppressLint("ShowToast")
public class Handler_Toast {

    /**
     * Static state shared by the whole process; the context passed to init is kept here.
     */
    private static Context mContext;
    private static Toast mToast;
    private static TextView mTextView;
    private static boolean isCustomView = false;

    public static void init(Context context) {
        // Rebuilds only when there is no toast yet or a custom view replaced its content;
        // otherwise the context argument is ignored, so init(a) followed by init(b) keeps the
        // toast built with a.
        if (mToast == null || isCustomView) {
            mContext = context;
            isCustomView = false;
            if (ToastConfig.TOAST_LAYOUT > 0) {
                mToast = new Toast(mContext);
                View contentView = View.inflate(mContext, ToastConfig.TOAST_LAYOUT, null);
                mTextView = (TextView) contentView.findViewById(ToastConfig.TOAST_TEXT_VIEW_ID);
                mToast.setView(contentView);
            } else {
                mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            }
        }
    }

    public static void show(CharSequence content, int duration) {
        // Passing the stored context rebuilds the text toast if a custom view was shown last.
        init(mContext);
        if (ToastConfig.TOAST_LAYOUT > 0) {
            // With a custom layout the text goes into the text view found in that layout, not into
            // the toast itself.
            mTextView.setText(content);
        } else {
            mToast.setText(content);
        }
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void show(CharSequence content) {
        show(content, ToastConfig.TOAST_DURATION);
    }

    public static void show(int content, int duration) {
        // The resource is resolved with the stored context, so init must have run before this.
        String msg = mContext.getResources().getString(content);
        show(msg, duration);
    }

    public static void show(int content) {
        show(content, ToastConfig.TOAST_DURATION);
    }

    public static void show(View contentView, int duration) {
        init(mContext);
        // Set before the view is swapped so that the next init builds a new text toast.
        isCustomView = true;
        mToast.setView(contentView);
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void show(View contentView) {
        show(contentView, ToastConfig.TOAST_DURATION);
    }

    public static void cancel() {
        // Needs the toast built by init.
        mToast.cancel();
    }

}
