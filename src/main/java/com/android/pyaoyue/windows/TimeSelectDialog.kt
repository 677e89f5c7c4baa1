/*
 * Wraps TimePickerDialog in 24-hour mode. The picker opens at a given time plus an offset, and the
 * chosen hour and minute are applied to the original day.
 */
package com.android.pyaoyue.windows

import android.app.Activity
import android.app.TimePickerDialog
import java.util.Calendar

/** Picks a time of day; the picked time (ms, on the day it was shown for) goes to onPick. */
class TimeSelectDialog(private val activity: Activity, private val title: String, private val onPick: (Long) -> Unit) {

    /** Opens at the time (ms; default now) plus the minutes. */
    fun show(time: Long = System.currentTimeMillis(), minutesAhead: Int = 0) {
        val shown = Calendar.getInstance().apply {
            timeInMillis = time
            add(Calendar.MINUTE, minutesAhead)
        }
        // shown only supplies the initial hour and minute; the result keeps the date of time.
        // Example: time 23:50 with minutesAhead 20 opens at 00:10, and picking that gives 00:10 on
        // time's own day.
        TimePickerDialog(activity, { _, hour, minute ->
            val picked = Calendar.getInstance().apply {
                timeInMillis = time
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Seconds and milliseconds were zeroed above, so every result is a whole minute.
            onPick(picked.timeInMillis)
        }, shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), true).apply {
            setTitle(title)
            show()
        }
    }
}
