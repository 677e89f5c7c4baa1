/*
 * Formats a distance in metres as whole metres below 1000, and as kilometres with one decimal
 * place otherwise.
 */
package com.android.pyaoyue.util;

import java.util.Locale;

/**
 * 距离显示.
 */
public class DistanceFormatter {

    /**
     * 距离（米）转为显示文本：不足 1 千米时为 "850m"，否则为 "1.2km".
     *
     * @param meters 距离，单位米
     * @return 显示文本
     */
    public static String formatDistance(float meters) {
        if (meters < 1000) {
            return String.format(Locale.CHINA, "%dm", Math.round(meters));
        }
        // Example: 1234 m becomes 1.234 km and prints as "1.2km".
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
    }
}
