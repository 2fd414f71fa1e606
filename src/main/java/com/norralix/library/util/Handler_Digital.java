/*
 * Stateless conversions between bytes, integers, and hex, decimal and binary strings, plus decimal
 * rounding and trimming of number text. Bytes are masked with 0xFF before use, so they are read as
 * unsigned 0..255 rather than Java's signed -128..127.
 */
package com.norralix.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字、字节转换 工具类
 */
public class Handler_Digital {

    /**
     * byte[] 转十六进制字符串,如 {0x0C, 0x80} -> "0C80"
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : src) {
            // Masking turns (byte)0x80 from -128 into 128, giving "80" instead of "ffffff80"; a
            // single digit such as "c" gets a leading 0.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex.toUpperCase());
        }
        return builder.toString();
    }

    /**
     * byte[] 转十进制字符串(无符号,空格分隔),如 {2, -1} -> "2 255"
     */
    public static String bytesToDecString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            if (i > 0) {
                builder.append(" ");
            }
            builder.append(src[i] & 0xFF);
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串转 byte[],如 "cc80" -> {0xCC, 0x80}
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Two characters make one byte, so an odd trailing character is dropped: "ABC" gives
        // {0xAB}. Values above 0x7F wrap on the cast, e.g. "CC" gives 204, which becomes (byte)
        // -52, and non-hex characters throw NumberFormatException.
        int length = hexString.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            d[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }

    /**
     * 字节转无符号整数,高位在前,如 {0x00, 0x78} -> 120, (byte)0xFF -> 255
     */
    public static int byteArrayToInt(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each step shifts the earlier bytes up by one byte. With four bytes the top bit lands
            // in the sign, so {0xFF, 0xFF, 0xFF, 0xFF} gives -1, and any bytes past four push the
            // first ones out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 字节转8位的二进制数组,高位在前,如 0x05 -> {0,0,0,0,0,1,0,1}
     */
    public static int[] byteToIntArray(byte b) {
        int[] bits = new int[8];
        for (int i = 0; i < 8; i++) {
            // The shift sign-extends negative bytes, but & 0x01 keeps a single bit, so (byte)0x80
            // still gives 1 followed by seven 0s.
            bits[i] = (b >> (7 - i)) & 0x01;
        }
        return bits;
    }

    /**
     * 将n个字节按蓝牙的低位在前顺序解析为二进制字符串(n*8位),
     * 如 bytesParsing(2, 0x37, 0xC0) -> "1100000000110111"
     */
    public static String bytesParsing(int n, byte... bytes) {
        StringBuilder builder = new StringBuilder();
        // Reads bytes[n-1] down to bytes[0] and pads each one to 8 bits, so bytes must hold at
        // least n entries.
        for (int i = n - 1; i >= 0; i--) {
            String binary = Integer.toBinaryString(bytes[i] & 0xFF);
            for (int j = binary.length(); j < 8; j++) {
                builder.append('0');
            }
            builder.append(binary);
        }
        return builder.toString();
    }

    /**
     * 二进制字符串转十进制,如 "1100" -> 12
     */
    public static int binaryToDecString(String binary) {
        // A 32-character string starting with 1 exceeds the int range and throws
        // NumberFormatException.
        return Integer.parseInt(binary, 2);
    }

    /**
     * int 转4个字节,高位在前
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF)
        };
    }

    /**
     * 四舍五入保留 scale 位小数,如 format(5.06, 1) -> "5.1"
     */
    public static String format(double value, int scale) {
        // Converting through String.valueOf rounds the shortest decimal text, so 2.675 at 2 places
        // gives "2.68"; the exact binary double is slightly lower and would give "2.67".
        // toPlainString avoids exponent form.
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 去掉小数点后多余的0和小数点,如 5.0 -> "5", 5.50 -> "5.5"
     */
    public static String subZeroAndDot(Object number) {
        String s = String.valueOf(number);
        // Text is trimmed only when it has a dot after its first character, so "100" keeps its
        // zeros. For example, "5.500" becomes "5.5", and "5.00" becomes "5." and then "5".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
