/*
 * Sets this device's JPush alias to a user id, so pushes aimed at that user reach this device.
 */
package com.android.pyaoyue.push

import android.content.Context
import cn.jpush.android.api.JPushInterface

/** Push messages (JPush): which user this device receives them for. */
object PushManager {

    /**
     * JPush hands this sequence number back in its alias callback. Every call uses the same one,
     * so the replies cannot be told apart by it.
     */
    private const val ALIAS_SEQUENCE = 1

    /** Makes the user's id this device's JPush alias, so messages sent to the user reach it. */
    fun bindUser(context: Context, userId: String) {
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, userId)
    }
}
