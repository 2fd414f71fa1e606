/*
 * The whole string must be 6 to 15 digits, so a '+', a space or a dash makes it fail.
 */
package com.norralix.library.util;

/**
 * 格式校验 工具类
 */
public class Handler_Verify {

    /**
     * 手机号(不含区号):6到15位数字
     */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("\\d{6,15}");
    }
}
