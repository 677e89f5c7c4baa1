package app.util

/** Picks one of two values by a condition. */
object ChooseUtils {
    /** [ifTrue] when [condition] holds, else [ifFalse]. */
    fun <T> choose(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse
}

/** condition.choose(a, b): a when the condition holds, else b. */
fun <T> Boolean.choose(ifTrue: T, ifFalse: T): T = ChooseUtils.choose(this, ifTrue, ifFalse)
