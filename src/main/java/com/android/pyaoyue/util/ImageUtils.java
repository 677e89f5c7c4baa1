/*
 * Thin wrappers for bitmaps. One JPEG-encodes a bitmap to single-line Base64, one decodes a file
 * path, and one inserts a bitmap into the device gallery through MediaStore.
 */
package com.android.pyaoyue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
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
        // Quality 100 is the highest JPEG setting, and any alpha channel is lost because JPEG has
        // none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 读出图片文件.
     *
     * @param path 文件路径
     * @return 图片；不是图片时为 null
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片存入相册.
     *
     * @param context 上下文
     * @param bitmap  图片
     * @return 相册中的地址；未存入时为 null
     */
    public static String saveToAlbum(Context context, Bitmap bitmap) {
        // insertImage stores the bitmap under the title "invitation" with no description. It
        // returns the new content URI as a string, or null if the insert failed.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "invitation", null);
    }
}
