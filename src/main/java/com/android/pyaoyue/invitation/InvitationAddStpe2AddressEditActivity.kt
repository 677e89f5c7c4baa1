/*
 * Edits one address. showAddress fills the fields and binds the save button, which copies the
 * edited text back into the Address. It then calls add when id is null or update otherwise, and
 * returns the address as JSON. A String form value decides whether the passed address is shown
 * with a delete option or the delete button is hidden. The search field opens the search screen,
 * and an Address returned from it is shown through showAddress.
 */
package com.android.pyaoyue.invitation

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.R
import com.android.pyaoyue.api.AddressRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.model.entity.Address
import app.util.EditTextUtils
import app.util.ConfirmDialog

class InvitationAddStpe2AddressEditActivity : BaseActivity2(R.layout.invitation_add_step2_address_edit) {

    fun showAddress(address: Address) {
        // 隐藏地址输入信息
        EditTextUtils.hide(findViewById(R.id.mAddressInputInfoView))
        // 将地址搜索清空
        findViewById<TextView>(R.id.mAddressSearchView).text = null
        // 显示地址标签
        findViewById<TextView>(R.id.mAddressTagView).text = address.addrTag
        // 显示详细地址
        findViewById<TextView>(R.id.mAddressInfoView).text = address.areaName + address.roadName
        // 显示地址
        findViewById<EditText>(R.id.mEditView).setText(address.address)
        // 保存
        findViewById<TextView>(R.id.mSaveView).setOnClickListener {
            // Only the address text comes from the editor; tag, area and road stay as passed in.
            address.address = EditTextUtils.getText(findViewById<EditText>(R.id.mEditView))
            // A null id is treated as not yet stored, so it is added; otherwise it is updated.
            if (address.id == null) {
                AddressRepository.add(address, context) {
                    setActivityResult(JSON.toJSONString(address))
                }
            } else {
                AddressRepository.update(address, context){
                    setActivityResult(JSON.toJSONString(address))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val address = getActivityResult(requestCode, resultCode, data, Address::class.java)
        if (address != null) {
            showAddress(address)
        }
    }

    override fun onInitViewsAndData() {
        mActionBarMenu.text = "删除"
        mActionBarMenu.setTextColor(ContextCompat.getColor(context, R.color.themeColor))
        val address = getFormValue(Address::class.java)
        // The String value is used here only as a flag for edit mode.
        val addressForResult = getFormValue(String::class.java)
        if (addressForResult!=null) {
            // Throws if the String flag is present but no Address was passed.
            showAddress(address!!)
            // 删除地址
            EditTextUtils.setOnClick(mActionBarMenu) {
                ConfirmDialog(this).show("提示", "是否要删除？", "确定", {
                    // Requires a stored id; the screen finishes without setting a result.
                    AddressRepository.delete(address!!.id!!) {
                        finish()
                    }
                }, "取消")
            }
        } else {
            // 隐藏删除按钮
            EditTextUtils.hide(mActionBarMenu)
        }
        EditTextUtils.setOnClick(findViewById(R.id.mAddressSearchView)) {
            // Without a passed address, the tag sent is null.
            goActivityForResult(InvitationAddStpe2AddressSearchActivity::class.java, address?.addrTag)
        }

    }
}
