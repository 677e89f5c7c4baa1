/*
 * Shows toasts: showToast uses the long duration and show uses the short one.
 */
package com.android.pyaoyue.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示 Toast.
 */
public class ToastHelper {

    /**
     * 长时间显示.
     *
     * @param context the context
     * @param text    内容
     */
    public static void showToast(Context context, String text) {
        // Uses the application context, so the toast keeps no reference to a short-lived Activity
        // that was passed in.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间显示.
     *
     * @param context the context
     * @param text    内容
     */
    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
