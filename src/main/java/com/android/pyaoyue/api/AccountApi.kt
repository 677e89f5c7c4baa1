/*
 * Sends each account call through Http as form parameters. Every reply that yields a user goes
 * through signedIn, which stores the user before the caller hears of it, so later requests carry
 * its token. Failures are handled inside Http's callbacks, so the callbacks here run only on
 * success.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.android.pyaoyue.model.entity.User

/** Accounts: sign-in by mobile and password or WeChat, registration, passwords. A signed-in user is stored (User.UserDao). */
object AccountApi {

    /** Whether the mobile number has an account. */
    fun checkMobile(mobile: String, context: Context, onResult: (Boolean) -> Unit) {
        // it == true turns a missing or null data field into false.
        Http.get("account/exists").param("mobile", mobile)
            .perform(Http.data<Boolean>(context) { onResult(it == true) })
    }

    /** Signs in with the password (or, byCode, with an SMS code of type LOGIN). */
    fun login(mobile: String, password: String, byCode: Boolean, context: Context, onLogin: (User) -> Unit) {
        // With byCode, the password parameter carries the SMS code, and type tells the server
        // which of the two it holds.
        Http.post("account/login").param("mobile", mobile).param("password", password)
            .param("type", if (byCode) "CODE" else "PASSWORD")
            .perform(Http.data<User>(context) { signedIn(it, onLogin) })
    }

    /** Signs in with a WeChat identity; null when it is bound to no account yet. */
    fun loginByWeChat(accessToken: String, openId: String, unionId: String, context: Context, onResult: (User?) -> Unit) {
        // A reply with no token counts as an unbound identity: onResult gets null and nothing is
        // stored.
        Http.post("account/wechat").param("accessToken", accessToken).param("openId", openId).param("unionId", unionId)
            .perform(Http.data<User>(context) { user ->
                if (user?.token == null) onResult(null) else signedIn(user, onResult)
            })
    }

    /** Binds a WeChat identity to the mobile (verified by the SMS code), creating the account if new, and signs in. */
    fun bindWx(accessToken: String, city: String, headUrl: String, province: String, nickname: String, openId: String,
               password: String, mobile: String, sex: String, code: String, unionId: String, context: Context,
               onLogin: (User) -> Unit) {
        Http.post("account/wechat/bind")
            .param("accessToken", accessToken).param("city", city).param("headUrl", headUrl).param("province", province)
            .param("nickname", nickname).param("openId", openId).param("password", password).param("mobile", mobile)
            .param("sex", sex).param("code", code).param("unionId", unionId)
            .perform(Http.data<User>(context) { signedIn(it, onLogin) })
    }

    /** Creates the account of the mobile (verified by the SMS code) and signs in. */
    fun register(mobile: String, code: String, password: String, context: Context, onLogin: (User) -> Unit) {
        Http.post("account/register").param("mobile", mobile).param("code", code).param("password", password)
            .perform(Http.data<User>(context) { signedIn(it, onLogin) })
    }

    /** Sets a new password for the mobile, verified by the SMS code. */
    fun resetPassword(mobile: String, code: String, password: String, context: Context, onDone: () -> Unit) {
        // The reply's data is ignored; onDone runs on any successful reply.
        Http.post("account/password/reset").param("mobile", mobile).param("code", code).param("password", password)
            .perform(Http.data<Any>(context) { onDone() })
    }

    /** Changes the signed-in user's password. */
    fun updatePassword(oldPassword: String, newPassword: String, confirmPassword: String, context: Context, onDone: () -> Unit) {
        Http.post("account/password").param("oldPassword", oldPassword).param("newPassword", newPassword)
            .param("confirmPassword", confirmPassword)
            .perform(Http.data<Any>(context) { onDone() })
    }

    private fun signedIn(user: User?, onLogin: (User) -> Unit) {
        // A null user stores nothing and skips onLogin.
        user ?: return
        // Saving before onLogin means the callback, and every later request, already sees the new
        // user and its token.
        User.UserDao.saveUserInfo(user)
        onLogin(user)
    }
}
