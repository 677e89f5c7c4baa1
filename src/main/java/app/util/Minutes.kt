/*
 * Counts whole minutes only: 135.9 becomes 135 and gives 2小时15分钟, while 120 gives 2小时.
 */
package app.util

/** Minutes as "2小时15分钟" (none: "0分钟"). */
fun Float?.formatMinutes(): String {
    val minutes = (this ?: 0f).toInt()
    return when {
        minutes >= 60 && minutes % 60 == 0 -> "${minutes / 60}小时"
        minutes >= 60 -> "${minutes / 60}小时${minutes % 60}分钟"
        else -> "${minutes}分钟"
    }
}
