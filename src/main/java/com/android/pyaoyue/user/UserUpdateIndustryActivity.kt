/*
 * Lets the user pick one industry from a two-column grid loaded from the INDUSTRY dictionary,
 * either during registration or from the profile screen. isRegister, derived from
 * formActivityName, decides whether the action bar menu skips the step or saves by clicking
 * mOkView. The grid's selection starts at the stored user's industry and moves with each tapped
 * item, and the confirm click sends that item's value through UserRepository.updateIndustry. Any
 * result that comes back to this screen is reported on to its own caller.
 */
package com.android.pyaoyue.user

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.android.pyaoyue.api.DictionaryLoader
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.user.adapter.IndustryAdapter
import com.oblatec.core.util.ToastUtils
import app.util.EditTextUtils
import kotlinx.android.synthetic.main.user_update_industry.*

class UserUpdateIndustryActivity : UserBaseActivity(2131361957) {
    // Any caller other than the profile screen means this runs as part of registration
    private val isRegister by lazy { formActivityName != UserInfoActivity::class.java.name }

    override fun onInitViewsAndData() {
        mActionBarTitle.apply { EditTextUtils.setVisible(this) }
        mActionBarTitle.apply { setTextColor(ContextCompat.getColor(this@UserUpdateIndustryActivity, 2130968668)) }

        // In registration mode the menu runs skip() and mOkView stays visible; otherwise mOkView
        // is hidden and the menu clicks it, so saving goes through the menu.
        if (isRegister) {
            mActionBarTitle.text = "行业选择"
            mActionBarMenu.text = "跳过"
            mActionBarMenu.apply { EditTextUtils.setOnClick(this) { skip() } }
        } else {
            mActionBarTitle.text = "行业标签"
            mActionBarMenu.text = "保存"
            mActionBarMenu.apply { EditTextUtils.setOnClick(this) { mOkView.performClick() } }
            mOkView.apply { EditTextUtils.setInvisible(this) }
            mAddTagView.apply {
                EditTextUtils.setVisible(this)
                setOnClickListener { goActivityForResult(UserUpdateIndustryEditActivity::class.java) }
            }
        }

        // All selection and save handling is wired inside this callback, so mOkView has no click
        // handler until the dictionary has loaded.
        DictionaryLoader.load("INDUSTRY", this) { list ->
            val adapter = IndustryAdapter(list)
            mListView.apply {
                layoutManager = GridLayoutManager(context, 2)
                this.adapter = adapter
            }
            adapter.apply {
                setOnItemChildClickListener { _, _, position ->
                    adapter.selected = position
                    // Once any item is tapped, mOkView is restyled.
                    ViewStyler.applyStyle(mOkView, 2130968602)
                }
            }
            // indexOfFirst gives -1 when no item's name equals the stored industry, which leaves
            // nothing selected and makes a save show the warning; list must not be null.
            adapter.selected = list!!.indexOfFirst { it.name == User.UserDao.get()?.industry }
            mOkView.apply {
                EditTextUtils.setOnClick(this) {
                    if (adapter.selected == -1) ToastUtils.showWarning("请选择行业!")
                    else {
                        // The item's value, not its name, is sent; false is passed here, while the
                        // free-text edit screen passes true.
                        val industry = adapter.getItem(adapter.selected)!!.value!!
                        UserRepository.updateIndustry(industry, false, this@UserUpdateIndustryActivity) {
                            // During registration a successful save continues through the same
                            // skip() path as the menu.
                            if (isRegister) mActionBarMenu.performClick()
                            else {
                                ToastUtils.showSuccess("修改成功!")
                                setActivityResult("-")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed on whatever the request or result code.
        setActivityResult("-")
    }
}
