/*
 * Shows long toasts through the application context, and holds an 80-character line of equals
 * signs that is built once when the class loads.
 */
package com.android.pyaoyue.geo;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    static String SEPARATOR = "";

    static {
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            temp.append("=");
        }
        SEPARATOR = temp.toString();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
