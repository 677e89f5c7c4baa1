package com.oblatec.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast
 */
public class ToastUtils {

    /**
     * Always short duration; content is shown as given.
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

    public static void showWithDuration(Context context,CharSequence content,int duration){
        Toast.makeText(context,content,duration).show();
    }

    public static void showFormat(Context context,String format,Object ...content){
        // String.format throws on a format and argument mismatch before any toast is shown.
        showWithDuration(context,String.format(format,content),Toast.LENGTH_SHORT);
    }
}
