package com.norralix.library.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘显示/隐藏的布局（窗口需 adjustResize）：
 * 键盘弹出时布局变矮，收起时恢复，据此回调 -3 显示 / -2 隐藏
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    private onKybdsChangeListener listener;
    private boolean keyboardShown;
    private int maxHeight;

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width (first layout, rotation) starts a new reference height.
        if (w != oldw) {
            maxHeight = h;
            keyboardShown = false;
            return;
        }
        // Only a drop below the tallest height seen since the last width change counts. For
        // example, with maxHeight 1600 and h 1100, 500 > 400, so the keyboard is shown.
        maxHeight = Math.max(maxHeight, h);
        // The keyboard takes well over a quarter of the height; smaller changes are content.
        boolean shown = maxHeight - h > maxHeight / 4;
        // Listeners hear only changes between shown and hidden, not every resize.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyBoardStateChange(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    }
}
