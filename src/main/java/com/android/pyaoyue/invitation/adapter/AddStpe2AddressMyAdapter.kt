/*
 * Lists saved addresses with their tag and the joined area, road and address text. The only child
 * view registered is the edit button, so any child click opens the address editor for a result
 * with that Address; editable only decides whether the button is shown.
 */
package com.android.pyaoyue.invitation.adapter

import app.util.hide
import app.util.show
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.InvitationAddStpe2AddressEditActivity
import com.android.pyaoyue.model.entity.Address
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The saved addresses: tag and address; [editable]: each has an edit button opening the address for editing. */
class AddStpe2AddressMyAdapter(private val activity: BaseActivity2, private val editable: Boolean) :
    BaseQuickAdapter<Address, BaseViewHolder>(R.layout.item_address_my, arrayListOf()) {

    init {
        // Taps elsewhere on a row do nothing.
        setOnItemChildClickListener { _, _, position ->
            getItem(position)?.let { activity.goActivityForResult(InvitationAddStpe2AddressEditActivity::class.java, it) }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Address) {
        helper.setText(R.id.mAddressTagView, item.addrTag ?: "")
        // Null parts are skipped and the rest are joined with no separator.
        helper.setText(R.id.mAddressInfoView, listOfNotNull(item.areaName, item.roadName, item.address).joinToString(""))
        helper.getView<android.view.View>(R.id.mEditView).apply { if (editable) show() else hide() }
        helper.addOnClickListener(R.id.mEditView)
    }

    /** Takes the address at the position off the list. */
    fun removeItem(position: Int) = remove(position)
}
