/*
 * Collects the nickname, gender and birthday for a new account, and turns the OK button to the
 * accent colour once a name is typed and exactly one gender is checked. Pressing OK checks the
 * fields and sends them to UserRepository.register. When that call reports back, the code clicks
 * the skip menu, so success and skipping both lead to UserRegisterInfo2Activity.
 */
package com.android.pyaoyue.user

import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.android.pyaoyue.R
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.data.ViewStyler
import kotlinx.android.synthetic.main.user_register_activity_info1.*
import com.android.pyaoyue.util.DateUtils
import com.oblatec.core.util.ToastUtils
import app.util.click as onClick
import app.util.textOf
import java.util.Calendar

class UserRegisterInfo1Activity : UserBaseActivity(R.layout.user_register_activity_info1) {
    /**
     * Built on the first tap of the birthday field and set to today's date. month is raised by one
     * and then lowered by one before it reaches the dialog, so the dialog gets Calendar's
     * zero-based month: in March MONTH is 2, month becomes 3, and the dialog receives 2.
     */
    private val datePickerDialog by lazy {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(context, { _, year: Int, month: Int, day: Int ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            // Only the text before the first space of the formatted date is shown and later sent
            // as the birthday.
            val dateParts = DateUtils.formatDate(calendar.timeInMillis).split(" ")
            mUserShengRiView.text =dateParts[0]
        }, year, month - 1, day)
    }


    /**
     * Equal isChecked values mean both or neither gender is checked, so the button is left alone.
     * The name must also be non-empty before the accent colour is applied.
     */
    fun updateOkButton() {
        if (mSexNanView.isChecked == mSexNvView.isChecked) {
            return
        }

        if (textOf(mUserNameView).isNotEmpty()) {
            ViewStyler.setBackground(mOkView, R.color.colorAccent)
        }
    }

    override fun onInitViewsAndData() {
        mActionBarMenu.text = "跳过"
        mActionBarMenu.onClick {
            goActivity(UserRegisterInfo2Activity::class.java)
        }

        mUserNameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateOkButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        mUserShengRiView.onClick {
            datePickerDialog.show()
        }

        // On every change in the group, each option's left icon is set to match its own checked
        // state, and then the OK button is checked again.
        mSexGroup.setOnCheckedChangeListener { _, _ ->
            mSexNanView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this,
                    if (mSexNanView.isChecked) R.drawable.male_checked else R.drawable.male_normal
                ), null, null, null
            )
            mSexNvView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this,
                    if (mSexNvView.isChecked) R.drawable.female_checked else R.drawable.female_normal
                ), null, null, null
            )
            updateOkButton()
        }

        mOkView.onClick {
            val name = textOf(mUserNameView)
            // The checks run in order, so an empty name is reported before a missing gender. The
            // birthday is sent as whatever text the field holds at that moment.
            when {
                name.isEmpty() -> ToastUtils.showToast("请输入用户昵称")
                    mSexNanView.isChecked == mSexNvView.isChecked -> ToastUtils.showToast("请选择性别")
                else -> UserRepository.register(
                    name,
                    mUserShengRiView.text.toString(),
                    if (mSexNanView.isChecked) "MALE" else "FEMALE",
                    this) {
                    // The success callback reuses the skip action to move on.
                    mActionBarMenu.performClick()
                }
            }
        }
    }
}
