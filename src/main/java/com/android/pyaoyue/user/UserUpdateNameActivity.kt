/*
 * Edits the user's nickname: the field is prefilled from the stored user, and tapping the save
 * menu sends the field's text to UserRepository.updateNickname. The success toast and the activity
 * result only follow once that call's callback runs.
 */
package com.android.pyaoyue.user

import androidx.core.content.ContextCompat
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.model.entity.User
import com.oblatec.core.util.ToastUtils
import app.util.EditTextUtils
import kotlinx.android.synthetic.main.user_update_name.*

class UserUpdateNameActivity : BaseActivity2(2131361962) {
    override fun onInitViewsAndData() {
        mActionBarMenu.apply {
            text = "保存"
            setTextColor(ContextCompat.getColor(this@UserUpdateNameActivity, 2130968602))
        }

        // Prefills the current nickname; User.UserDao.get() must not be null here, so a stored user is
        // required.
        mUserNameView.setText(User.UserDao.get()!!.nickname)

        mActionBarMenu.apply { EditTextUtils.setOnClick(this) {
            // The text goes out exactly as typed, with no trimming or empty check before the call.
            val name: String = mUserNameView.text.toString()
            UserRepository.updateNickname(name, this@UserUpdateNameActivity) {
                ToastUtils.showSuccess("修改成功！")
                setActivityResult("-")
            }
        } }
    }
}
