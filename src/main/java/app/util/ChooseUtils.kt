package app.util

/** Picks one of two values by a condition. */
object ChooseUtils {
    /** [ifTrue] when [condition] holds, else [ifFalse]. */
    fun <T> choose(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse
}
