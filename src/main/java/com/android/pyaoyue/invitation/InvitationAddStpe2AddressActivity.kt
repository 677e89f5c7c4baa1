/*
 * Shows the user's saved addresses, fetched from AddressRepository, in a RecyclerView, and the
 * action-bar button opens the search screen. If the screen was opened from
 * InvitationAddStpe2Activity, tapping a row sends that address back as JSON and removes the row.
 * An Address coming back from a started screen is forwarded to the edit screen; any other outcome
 * reloads the list.
 */
package com.android.pyaoyue.invitation

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.R
import com.android.pyaoyue.api.AddressRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.adapter.AddStpe2AddressMyAdapter
import com.android.pyaoyue.model.entity.Address
import app.util.EditTextUtils

class InvitationAddStpe2AddressActivity : BaseActivity2(R.layout.invitation_add_step2_address) {

    private fun loadAddresses() {
        // Computed once per load; a null formActivityName gives false, so taps then do nothing.
        val fromStep2 = formActivityName?.equals(InvitationAddStpe2Activity::class.java.name)==true
        AddressRepository.fetch(this){
            val listView = findViewById<RecyclerView>(R.id.mAddressListView)
            val adapter = AddStpe2AddressMyAdapter(this, true)
            EditTextUtils.setupAdapter(listView, adapter, it, "你还没添加过任何地址")
            adapter.setOnItemClickListener { _, _, position ->
                if (fromStep2) {
                    // Reads whichever adapter the list currently shows instead of the one captured
                    // above.
                    val shownAdapter = findViewById<RecyclerView>(R.id.mAddressListView).adapter as AddStpe2AddressMyAdapter
                    val address = shownAdapter.getItem(position)
                    setActivityResult(JSON.toJSONString(address))
                    // Removal comes after serialization, so the item at this position is read
                    // before the rows shift.
                    shownAdapter.removeItem(position)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val address = getActivityResult(requestCode, resultCode, data, Address::class.java, InvitationAddStpe2AddressSearchActivity::class.java)
        // Null means no usable Address arrived, so the list is fetched again.
        if (address != null) {
            goActivityForResult(InvitationAddStpe2AddressEditActivity::class.java, address)
        } else {
            loadAddresses()
        }
    }

    override fun onInitViewsAndData() {
        mActionBarMenu.text = "新增"
        mActionBarMenu.setTextColor(ContextCompat.getColor(context, R.color.themeColor))
        EditTextUtils.setOnClick(mActionBarMenu){
            goActivityForResult(InvitationAddStpe2AddressSearchActivity::class.java)
        }
        // The first load; later loads happen only through onActivityResult.
        loadAddresses()
    }
}
