/*
 * Turns an image file into a single-line Base64 string for sending as text. It reads the whole
 * file into memory in chunks, encodes it with NO_WRAP, and returns null after logging any
 * IOException.
 */
package com.briverix.doctor.util;

import android.util.Base64;

import com.norralix.library.Yuki;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 读取图片文件，返回其 Base64 编码（不换行）；读取失败返回 null
     *
     * @param path 图片文件路径
     */
    public static String getImageStr(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Grows as chunks arrive, so the whole file is held in memory, then copied once by
            // toByteArray and again as the encoded string.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, and len can be smaller than the buffer. A 20000-byte
            // file reads as 8192, 8192, then 3616, and only len bytes are written each time.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP keeps the output on one line. The 20000-byte example becomes 4 ×
            // ceil(20000/3) = 26668 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A missing path raises FileNotFoundException, which is an IOException, so it also
            // ends here and returns null.
            Yuki.Ext.getLogger().e(e);
            return null;
        } finally {
            // in is still null if opening the file failed, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A failure to close is only logged. It does not change the value already
                    // being returned.
                    Yuki.Ext.getLogger().e(e);
                }
            }
        }
    }
}
