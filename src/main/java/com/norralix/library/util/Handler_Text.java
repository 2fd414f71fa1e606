/*
 * String helpers for blank checks, Chinese detection, two-digit padding and comma joining.
 */
package com.norralix.library.util;

import android.widget.TextView;

/**
 * 文本 工具类
 */
public class Handler_Text {

    /**
     * 是否为空(null、空串或只有空白字符)
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 输入框的内容是否为空
     */
    public static boolean isBlank(TextView textView) {
        return isBlank(textView.getText());
    }

    /**
     * 是否包含汉字
     */
    public static boolean isChinese(String str) {
        // matches needs the whole string to match, so .* surrounds the range; 4E00 to 9FA5 covers
        // the common CJK ideographs.
        return str != null && str.matches(".*[\\u4E00-\\u9FA5]+.*");
    }

    /**
     * 小于10时补0,如 5 -> "05"
     */
    public static String addPrefixZero(int number) {
        // 0 gives "00"; values of 10 and above are returned unchanged.
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * 用逗号拼接数组,如 {1,2,3} -> "1,2,3"
     */
    public static String join(Object[] array) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            // Null elements are appended as "null", and an empty array gives "".
            builder.append(array[i]);
        }
        return builder.toString();
    }
}
