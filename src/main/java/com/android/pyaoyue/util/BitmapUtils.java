/*
 * Reads a whole file into memory in 8 KB chunks and returns its bytes as single-line Base64 text,
 * or null if opening or reading fails.
 */
package com.android.pyaoyue.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件工具.
 */
public class BitmapUtils {

    /**
     * 把图片文件的内容编码为 Base64（不换行）.
     *
     * @param path 图片文件路径
     * @return Base64 文本；读取失败时返回 null
     */
    public static String imageFileToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of file, and n can be smaller than the buffer, so only
            // the first n bytes are copied each time; an empty file gives an empty string.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
