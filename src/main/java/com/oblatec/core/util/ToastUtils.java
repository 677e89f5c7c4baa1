/*
 * Shows toasts and writes debug log lines; every toast goes through showWithDuration, and the
 * overloads without a Context take the one stored by AppUtils.init, which must have run first.
 */
package com.oblatec.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast
 */
public class ToastUtils {

    /**
     * All short-toast names except showFormat end here, so changing this duration changes them;
     * showLong and showFormat pass their own duration.
     */
    public static void show2(Context context,CharSequence content){
        showWithDuration(context,content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context,CharSequence content){
        show2(context,content);
    }

    public static void show(Context context,CharSequence content){
        show2(context,content);
    }

    /**
     * Uses the application context set by AppUtils.init.
     */
    public static void show(CharSequence content){
        show2(AppUtils.getContext(),content);
    }

    /** The Kotlin side's names for the same short toast (one helper under several names). */
    public static void showToast(CharSequence content){ show(content); }
    public static void toast(CharSequence content){ show(content); }
    public static void showShort(CharSequence content){ show(content); }
    public static void showNormal(CharSequence content){ show(content); }
    public static void showInfo(CharSequence content){ show(content); }
    public static void showTip(CharSequence content){ show(content); }
    public static void showSuccess(CharSequence content){ show(content); }
    /**
     * Success, warning and error variants render the same plain short toast, with nothing to tell
     * them apart.
     */
    public static void showSuccessToast(CharSequence content){ show(content); }
    public static void showWarning(CharSequence content){ show(content); }
    public static void showError(CharSequence content){ show(content); }
    /**
     * The only variant that uses LENGTH_LONG.
     */
    public static void showLong(CharSequence content){ showWithDuration(AppUtils.getContext(),content,Toast.LENGTH_LONG); }

    /** Not shown: written to the log under the tag (with the error, if any). */
    public static void log(String message, String tag){ android.util.Log.d(tag, message); }
    public static void log(String message, String tag, Throwable e){ android.util.Log.d(tag, message, e); }
    /**
     * Always logs at debug level under the fixed tag "debug".
     */
    public static void debug(String message){ android.util.Log.d("debug", message); }

    public static void showWithDuration(Context context,CharSequence content,int duration){
        Toast.makeText(context,content,duration).show();
    }

    public static void showFormat(Context context,String format,Object ...content){
        // String.format uses the default locale and throws if format and arguments mismatch; e.g.
        // "%d items" with 3 shows "3 items".
        showWithDuration(context,String.format(format,content),Toast.LENGTH_SHORT);
    }
}
