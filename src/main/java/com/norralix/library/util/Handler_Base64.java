/*
 * Decodes Base64 text with Android's default flags; malformed input throws
 * IllegalArgumentException.
 */
package com.norralix.library.util;

import android.util.Base64;

/**
 * Base64 工具类
 */
public class Handler_Base64 {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
