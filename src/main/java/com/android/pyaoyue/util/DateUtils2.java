/*
 * Date helpers: one adds months to a date and prints the result as yyyy-MM-dd, the other parses
 * text into epoch milliseconds with a format the caller supplies.
 */
package com.android.pyaoyue.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期计算与解析.
 */
public class DateUtils2 {

    /**
     * 给日期加上若干个月，格式化为 yyyy-MM-dd.
     *
     * @param date   起始日期
     * @param months 月数
     * @return 例如 2018-05-23 加 3 个月为 "2018-08-23"
     */
    public static String formatDateAddMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day to the length of the target month, so January 31 plus one
        // month gives February 28, or February 29 in a leap year.
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 按给定格式解析时间为毫秒时间戳.
     *
     * @param time   时间文本
     * @param format 格式
     * @return 时间戳；解析失败时为 0
     */
    public static long parseTimestamp(String time, SimpleDateFormat format) {
        try {
            // A ParseException is printed and mapped to 0, so callers must treat 0 as a failed
            // parse.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
