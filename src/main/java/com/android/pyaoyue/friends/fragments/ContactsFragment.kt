/*
 * Turns the phone's contacts into search rows marked with isFriend -1, so each shows an enabled
 * invite button, and binds them to the list all at once without paging. Tapping invite opens an
 * SMS composer addressed to that contact with a prepared invitation text.
 */
package com.android.pyaoyue.friends.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseFragment
import app.util.bindList
import com.android.pyaoyue.R
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.friends.adapters.FriendsSearchAdapter
import com.android.pyaoyue.model.entity.FriendsAddSearchAdapterM

/** Add-friend tab "contacts": the phone's contacts; the invite button writes them an SMS invitation. */
class ContactsFragment : BaseFragment(R.layout.m_list_fragment) {

    override fun bindView(view: View?) {
        view ?: return
        val contacts = AutoLayoutHelper.loadContacts(requireContext()).map {
            FriendsAddSearchAdapterM("", "-1", it.getString("phone"), it.getString("name"), "", "通讯录好友")
        }
        val adapter = FriendsSearchAdapter(requireActivity(), arrayListOf())
        // The number is read from memberId, and rows without one do nothing. ACTION_SENDTO with an
        // smsto: URI plus the sms_body extra prefills both the recipient and the text.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.getItem(position)?.memberId?.let { phone ->
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
                    .putExtra("sms_body", "邀约新主张：只要您赴我约，我就一定赴您约。用时间感谢时间#http://invite.example/app"))
            }
        }
        view.findViewById<RecyclerView>(R.id.mListView).apply {
            layoutManager = LinearLayoutManager(context)
            bindList(adapter, contacts, "通讯录里还没有联系人")
        }
    }
}
