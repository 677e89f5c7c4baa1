/*
 * Two unrelated helpers: a regex test for ASCII and full-width punctuation in text, and a
 * dp-to-pixel conversion using the display density.
 */
package com.android.pyaoyue.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 输入内容的特殊字符检查，以及尺寸换算.
 */
public class SpecialCharChecker {

    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]");

    /**
     * 是否含有特殊字符（标点与符号）.
     *
     * @param text 输入内容
     * @return true 含有
     */
    public static boolean containsSpecialChar(String text) {
        // find() reports a match anywhere, so a single listed symbol among letters is enough; the
        // ASCII '-', '_' and space are not in the set.
        return SPECIAL.matcher(text).find();
    }

    /**
     * dp 转 px.
     *
     * @param context the context
     * @param dpValue dp
     * @return px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
