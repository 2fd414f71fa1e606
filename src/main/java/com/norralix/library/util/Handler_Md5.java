/*
 * Hashes salt + plain as UTF-8 with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters, e.g. the byte 0x0A becomes "0a".
 */
package com.norralix.library.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class Handler_Md5 {

    /**
     * 加盐的 MD5:salt + plain 的 UTF-8 字节的 MD5,32位小写十六进制
     */
    public static String getMD5String(String salt, String plain) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((salt + plain).getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
