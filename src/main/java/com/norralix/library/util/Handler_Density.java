/*
 * Converts dp to pixels, rounding to nearest: 10dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
 */
package com.norralix.library.util;

import android.content.Context;

/**
 * 单位转换 工具类
 */
public class Handler_Density {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
