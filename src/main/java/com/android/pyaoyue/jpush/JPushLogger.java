/*
 * Thin static wrappers that send push-related log lines to android.util.Log at debug, info, warn
 * or error level, passing the caller's tag through unchanged.
 */
package com.android.pyaoyue.jpush;

import android.util.Log;

/**
 * 推送相关的日志输出.
 */
public class JPushLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
