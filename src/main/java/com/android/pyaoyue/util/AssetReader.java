/*
 * Reads a whole text file from the app's assets as UTF-8. It gives null, after printing the stack
 * trace, when the file is missing or cannot be read. readAsset is an instance form of the static
 * read with its arguments swapped.
 */
package com.android.pyaoyue.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文本文件（UTF-8）.
 */
public class AssetReader {

    /**
     * 读取 assets 文件的全部内容.
     *
     * @param context  the context
     * @param fileName assets 下的文件名
     * @return 文件内容；读取失败时返回 null
     */
    public String readAsset(Context context, String fileName) {
        return read(fileName, context);
    }

    /**
     * 读取 assets 文件的全部内容.
     *
     * @param fileName assets 下的文件名
     * @param context  the context
     * @return 文件内容；读取失败时返回 null
     */
    public static String read(String fileName, Context context) {
        // try-with-resources closes the stream on both the success and the failure path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Read in 8192-byte chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once from all the bytes keeps multi-byte characters intact even when a
            // chunk boundary splits them.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
