/*
 * Forwards to ToastUtils.show2, so callers of either name get the same toast.
 */
package com.oblatec.core.util;

import android.content.Context;

/**
 * 显示短 Toast, 同 {@link ToastUtils#show2(Context, CharSequence)}
 */
public class Toaster {

    public static void show(Context context, CharSequence content) {
        ToastUtils.show2(context, content);
    }
}
