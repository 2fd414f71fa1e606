/*
 * Shows and hides the soft keyboard for an EditText through InputMethodManager, and detects
 * keyboard visibility by watching global layouts of a view tree. The detector compares the visible
 * window frame with the root view's height and calls the listener only when the shown or hidden
 * state flips.
 */
package com.norralix.library.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘 工具类
 */
public class Handler_KeyBoard {

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus();
        // 输入框还不可见(无法获取焦点)时强制弹出
        if (!imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText only supplies the window token; flag 0 adds no extra conditions to the
        // hide.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 监听软键盘的弹出和收起:窗口可见区域比 root 的根布局矮了超过1/4时视为键盘弹出
     */
    public static void controlKeyboardLayout(final View root, final onKybdsChangeListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // This stays null until the first layout, so the first pass always reports a state.
            private Boolean isShow;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = root.getRootView().getHeight();
                // Example: a root height of 1920 with a visible bottom of 1100 leaves 820 px
                // hidden, which is over 480, so the keyboard counts as shown.
                boolean show = height - rect.bottom > height / 4;
                // 只在状态变化时回调
                if (isShow == null || isShow != show) {
                    isShow = show;
                    if (show) {
                        listener.onKeyBoardShow();
                    } else {
                        listener.onKeyBoardHide();
                    }
                }
            }
        });
    }

    public interface onKybdsChangeListener {
        void onKeyBoardShow();

        void onKeyBoardHide();
    }
}
