/*
 * Makes sure a "data" folder exists under the app's cache directory; a folder that already exists
 * is left as it is.
 */
package com.oblatec.core.cache;

import android.content.Context;

import java.io.File;

/**
 * 数据缓存: 缓存文件放在应用缓存目录下的 data 目录
 */
public class DataCache {

    /**
     * 在 Application.onCreate 里调用一次, 建好缓存目录
     */
    public static void initialize(Context context) {
        new File(context.getCacheDir(), "data").mkdirs();
    }
}
