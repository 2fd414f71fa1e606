/*
 * Reads a view's on-screen bounds, and the display width in pixels for an activity.
 */
package com.norralix.library.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕 工具类
 */
public class Handler_Screen {

    /**
     * view 在屏幕上的位置和大小: {x, y, width, height}
     */
    public static int[] getLocation(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills in x and then y of the view's top-left corner.
        view.getLocationOnScreen(location);
        // Width and height are 0 until the view has been laid out.
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
