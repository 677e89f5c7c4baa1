/*
 * Sends SMS codes and checks them: a caller first sends a code for a mobile and purpose, then
 * verifies the entered code with the same mobile and type.
 */
package com.android.pyaoyue.api

import android.content.Context

/** SMS codes: sent to a mobile for a purpose (REGISTER, RET_PWD, UPDATE_PHONE, WX_LOGIN, CERTIFI...), then checked. */
object SmsApi {

    fun sendCode(mobile: String, type: String, context: Context, onSent: () -> Unit) {
        Http.post("sms/send").param("mobile", mobile).param("type", type)
            .perform(Http.data<Any>(context) { onSent() })
    }

    /** Checks the code; a wrong one goes to onWrong after its message is shown. */
    fun verify(mobile: String, type: String, code: String, context: Context, onRight: () -> Unit, onWrong: () -> Unit) {
        Http.post("sms/verify").param("mobile", mobile).param("type", type).param("code", code)
            .perform(Http.dataOrFail<Any>(context, { onRight() }) { message ->
                com.oblatec.core.util.ToastUtils.show(message)
                // The failure message is already toasted before onWrong runs, so onWrong need not
                // show it. onRight ignores the reply's data.
                onWrong()
            })
    }
}
