/*
 * Shared ending for the login and registration screens. onLoginSuccess toasts and starts the main
 * tabs. backLoginActivity does the same, and skip starts them without the toast.
 */
package com.android.pyaoyue.user

import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.common.MainActivity
import com.oblatec.core.util.ToastUtils

/** Base of the login and registration screens: how they end once the user is signed in. */
abstract class UserBaseActivity(layout: Int) : BaseActivity(layout) {

    /** Signed in: the main tabs, in place of the login screens. */
    fun onLoginSuccess() {
        ToastUtils.show("登录成功!")
        // This screen is not finished here.
        MainActivity.start(this)
    }

    /** Back from the login screens to where the app goes once signed in: the main tabs. */
    fun backLoginActivity() {
        onLoginSuccess()
    }

    /** Skips the rest of the registration steps: the main tabs. */
    fun skip() {
        MainActivity.start(this)
    }
}
