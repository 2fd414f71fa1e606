/*
 * Renders a view into a new ARGB_8888 bitmap the width of the view, using the view's height, or
 * the height of the first child for a ScrollView.
 */
package com.norralix.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

/**
 * 截图 工具类
 */
public class Handler_ScreenShot {

    /**
     * 把 view 画到 Bitmap 上;ScrollView 截取全部内容(包括滚动到屏幕外的部分)
     */
    public static Bitmap shootView(View view) {
        int height = view.getHeight();
        if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0) {
            height = ((ScrollView) view).getChildAt(0).getHeight();
        }
        // createBitmap throws IllegalArgumentException when the width or height is 0, e.g. before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
