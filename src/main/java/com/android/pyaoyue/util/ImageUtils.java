package com.android.pyaoyue.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片编码工具.
 */
public class ImageUtils {

    /**
     * 把图片压缩为 JPEG 后编码为 Base64（不换行）.
     *
     * @param bitmap 图片
     * @return Base64 文本
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
