package com.android.pyaoyue.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    @JvmField val instance = this  // Java callers write DateUtils.instance

    // 返回该时间所在月份最后一天 23:59:59 的时间戳
    fun endOfMonth(date: Long): Long {
        val cale = Calendar.getInstance()
        cale.time = Date(date)
        val day = cale.getActualMaximum(Calendar.DAY_OF_MONTH)
        val month = cale.get(Calendar.MONTH) + 1
        val year = cale.get(Calendar.YEAR)
        // Digits and separators are literals in a SimpleDateFormat pattern, so this outputs the
        // fixed string whatever the date: February gives "...-2-29 23:59:59".
        val mRecordTime1 = SimpleDateFormat("$year-$month-$day 23:59:59", Locale.CHINA).format(date)
        // Unpadded month and day such as "-2-" still parse against MM and dd.
        val date1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(mRecordTime1)
        return date1.time
    }

    fun parse2(data: String, timeTemp: String): Long {
        val to: Long
        to = try {
            // Uses the default locale, and any parse failure returns 0, the same value as the
            // epoch.
            SimpleDateFormat(timeTemp).parse(data).time
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        return to
    }
    fun formatEndOfMonth(date: Long, timeTemp: String): String {
        return format2(endOfMonth(date),timeTemp)
    }

    fun format2(date: Long, timeTemp: String): String {
        return SimpleDateFormat(timeTemp, Locale.CHINA).format(date)
    }
}
