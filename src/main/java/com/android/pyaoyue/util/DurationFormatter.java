/*
 * Formats milliseconds as zero-padded minutes and seconds, dropping leftover milliseconds.
 */
package com.android.pyaoyue.util;

import java.util.Locale;

/**
 * 倒计时显示.
 */
public class DurationFormatter {

    /**
     * 剩余毫秒数转为 "分:秒"，例如 605000 为 "10:05".
     *
     * @param millis 毫秒
     * @return 显示文本
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 59: 3,725,000 ms is 3725 s, which prints as "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
