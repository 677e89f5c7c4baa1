/*
 * Static wrapper over one SharedPreferences file. init must run first to choose the file name. put
 * then writes a single key synchronously, choosing the typed setter from the value's runtime class
 * and storing anything else as a Gson JSON string.
 */
package com.android.pyaoyue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 应用的 SharedPreferences 存取，文件名在 {@link #init(Context, String)} 时给出.
 */
public class PreferenceHelper {

    /**
     * Stays null until init runs, so calling put before init throws a NullPointerException.
     */
    private static SharedPreferences preferences;

    /**
     * 初始化.
     *
     * @param context the context
     * @param name    SharedPreferences 文件名
     */
    public static void init(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 保存一个值：字符串、数字、布尔值按原类型保存，其它对象保存为 JSON 字符串.
     *
     * @param key   键
     * @param value 值
     * @return true 写入成功
     */
    public static boolean put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Types with no typed branch end up here, such as Double or a bean: 1.5 as a Double is
            // stored as the string "1.5", and a null value becomes the string "null".
            editor.putString(key, new Gson().toJson(value));
        }
        // commit writes to disk on the calling thread and reports whether the write succeeded.
        return editor.commit();
    }
}
