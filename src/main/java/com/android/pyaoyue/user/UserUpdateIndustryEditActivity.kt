/*
 * Saves the text typed in mTextView as the user's industry when the menu is tapped, passing true
 * to UserRepository.updateIndustry where the picker passes false. On success it sets a result,
 * which UserUpdateIndustryActivity receives because it opened this screen for a result.
 */
package com.android.pyaoyue.user

import androidx.core.content.ContextCompat
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity2
import app.util.EditTextUtils
import kotlinx.android.synthetic.main.user_update_industry_edit.*

class UserUpdateIndustryEditActivity : BaseActivity2(2131361958) {
    override fun onInitViewsAndData() {
        mActionBarMenu.apply {
            text = "保存"
            setTextColor(ContextCompat.getColor(this@UserUpdateIndustryEditActivity, 2130968602))
            EditTextUtils.setOnClick(this) {
                val text: String = mTextView.text.toString()
                UserRepository.updateIndustry(text, true, this@UserUpdateIndustryEditActivity) {
                    setActivityResult("-")
                }
            }
        }
    }
}
