/*
 * Lets the user change their password, keeping the OK button active only while all three fields
 * hold text. One TextWatcher is shared by the three fields. Each text change reads all three
 * fields again, restyles the OK button, and then either installs a click listener that sends the
 * values to AccountApi.updatePassword or removes it. On success a long toast is shown and the
 * screen finishes.
 */
package com.android.pyaoyue.user

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.android.pyaoyue.R
import com.android.pyaoyue.api.AccountApi
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.ViewStyler
import com.oblatec.core.util.ToastUtils

/**
 * <pre>
 *     desc  : 修改密码
 * </pre>
 */
class UserPasswordUpdateActivity : BaseActivity2(R.layout.activity_user_password_update) {

    override fun onInitViewsAndData() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // All three values are read inside the callback, whichever field changed, so the
                // button state always reflects every field.
                val oldPassword = findViewById<EditText>(R.id.mPassowrdEdit1View).text.toString()
                val newPassword = findViewById<EditText>(R.id.mPassowrdEdit2View).text.toString()
                val newPasswordThird = findViewById<EditText>(R.id.mPassowrdEdit3View).text.toString()

                if (oldPassword.isNotEmpty()
                    && newPassword.isNotEmpty()
                    && newPasswordThird.isNotEmpty()
                ) {
                    // The button turns active only when no field is empty; one blank field sends
                    // the flow to the gray branch.
                    ViewStyler.styleButton(findViewById<TextView>(R.id.mOkView), R.color.colorPrimary, 32)
                    // The listener captures the three strings read in this callback; every edit
                    // runs the callback again and replaces the listener, so the values sent match
                    // the fields at click time.
                    findViewById<TextView>(R.id.mOkView).setOnClickListener {
                        AccountApi.updatePassword(
                            oldPassword,
                            newPassword,
                            newPasswordThird,
                            context
                        ) {
                            ToastUtils.showLong("密码修改成功！")
                            finish()
                        }
                    }
                } else {
                    ViewStyler.styleButton(findViewById<TextView>(R.id.mOkView), R.color.text_color_med_gray, 32)
                    // Removing the listener is what stops the clicks; the gray style alone would
                    // leave the button active.
                    findViewById<TextView>(R.id.mOkView).setOnClickListener(null)
                }
            }

        }

        // The same watcher instance is attached to all three fields, so typing in any of them runs
        // the full check.
        findViewById<EditText>(R.id.mPassowrdEdit1View).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.mPassowrdEdit2View).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.mPassowrdEdit3View).addTextChangedListener(textWatcher)
    }
}
