package com.android.pyaoyue.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    // 返回该时间所在月份最后一天 23:59:59 的时间戳
    fun endOfMonth(date: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(date)
        val day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)
        // Digits and separators are literals in a SimpleDateFormat pattern, so this outputs the
        // fixed string whatever the date: February gives "...-2-29 23:59:59".
        val endText = SimpleDateFormat("$year-$month-$day 23:59:59", Locale.CHINA).format(date)
        // Unpadded month and day such as "-2-" still parse against MM and dd.
        val endDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endText)
        return endDate.time
    }

    fun parse2(text: String, pattern: String): Long {
        return try {
            // Uses the default locale, and any parse failure returns 0, the same value as the
            // epoch.
            SimpleDateFormat(pattern).parse(text).time
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
    fun formatEndOfMonth(date: Long, pattern: String): String {
        return format2(endOfMonth(date),pattern)
    }

    fun format2(date: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }

    // The Kotlin side's date helpers (one helper under several names).

    /** The time (ms) written with the pattern, e.g. format(t, "yyyy-MM-dd"). */
    fun format(date: Long, pattern: String): String = format2(date, pattern)

    fun formatBy(pattern: String, date: Long): String = format2(date, pattern)

    /** "yyyy-MM-dd HH:mm:ss". */
    fun formatDate(date: Long): String = format2(date, "yyyy-MM-dd HH:mm:ss")

    /** The day the given number of days after the time, written with the pattern. */
    fun formatAfterDays(days: Int, date: Long, pattern: String): String =
        format2(date + days * 24 * 3600 * 1000L, pattern)

    /** The time (ms) of the text in the pattern (0 when it does not parse). */
    fun parse(text: String, pattern: String = "yyyy-MM-dd"): Long = parse2(text, pattern)

    fun addMinutes(minutes: Int, date: Long): Long = date + minutes * 60 * 1000L

    /** 00:00 of the day of the time (default: today). */
    fun startOfDay(date: Long = System.currentTimeMillis()): Long = parse(format(date, "yyyy-MM-dd"))

    /** 00:00 of the first day of the time's month. */
    fun monthStart(date: Long): Long = parse(format(date, "yyyy-MM") + "-01")

    fun daysInMonth(date: Long): Int = Calendar.getInstance().apply { timeInMillis = date }.getActualMaximum(Calendar.DAY_OF_MONTH)

    /** Seven days from the given day of the time's month: each labelled with its weekday and day ("周三\n12"). */
    fun weekRow(date: Long, dayOfMonth: Int): List<app.util.DayItem<Long>> {
        val day = Calendar.getInstance().apply {
            timeInMillis = monthStart(date)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }
        return (0 until 7).map {
            val label = "周" + "日一二三四五六"[day.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + day.get(Calendar.DAY_OF_MONTH)
            app.util.DayItem(label, day.timeInMillis).also { day.add(Calendar.DAY_OF_MONTH, 1) }
        }
    }

    /** A duration in minutes as "累计 01 小时 30 分钟" (whole hours: "累计 02 小时"). */
    fun formatDuration(minutes: Int): String =
        if (minutes % 60 == 0) String.format(Locale.CHINA, "累计 %02d 小时", minutes / 60)
        else String.format(Locale.CHINA, "累计 %02d 小时 %02d 分钟", minutes / 60, minutes % 60)

    /** Seconds left as "1小时2分钟3秒". */
    fun formatCountdown(seconds: Long): String = "${seconds / 3600}小时${seconds % 3600 / 60}分钟${seconds % 60}秒"
}
