package app.util

/** One entry of a date list: its label and its value (e.g. the day's time in ms). */
data class DayItem<T>(var label: String, var value: T)
