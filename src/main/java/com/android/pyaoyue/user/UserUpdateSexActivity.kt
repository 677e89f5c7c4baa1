/*
 * Lets the current user switch between the MALE and FEMALE sex values: the radio state is seeded
 * from the stored user, and the action-bar menu, relabelled as a save button, sends the choice
 * through UserRepository.
 */
package com.android.pyaoyue.user

import androidx.core.content.ContextCompat
import com.android.pyaoyue.R
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.model.entity.User
import kotlinx.android.synthetic.main.activity_user_update_sex.*
import app.util.ChooseUtils
import com.oblatec.core.util.ToastUtils
import app.util.click

class UserUpdateSexActivity : BaseActivity2(layout = R.layout.activity_user_update_sex) {

    override fun onInitViewsAndData() {
        mActionBarMenu.text = "保存"
        mActionBarMenu.setTextColor(ContextCompat.getColor(this, R.color.mainColor))

        val user = User.Current.get()
        // Any value other than MALE, including a missing user, pre-selects the female option.
        if (user?.sex == "MALE") {
            mSexNanView.isChecked = true
        } else {
            mSexNvView.isChecked = true
        }

        mActionBarMenu.click {
            val sex = ChooseUtils.choose(mSexNanView.isChecked, "MALE", "FEMALE")
            UserRepository.updateSex(sex, this) {
                ToastUtils.showSuccessToast("修改成功")
                setActivityResult("-")
            }
        }
    }

}
