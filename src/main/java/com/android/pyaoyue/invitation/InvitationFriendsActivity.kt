/*
 * Picks friends to invite: a searchable, paged friends list feeds a checkable adapter that starts
 * pre-checked with members already agreed or invited, and OK sends only the newly checked ids. The
 * check-change listener recolours OK and is fired once by hand so the starting colour matches the
 * pre-checked state.
 */
package com.android.pyaoyue.invitation

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.friends.adapters.FriendsMainAdapter
import com.android.pyaoyue.model.entity.Invitation
import app.util.ChooseUtils
import app.util.KeyboardUtils
import app.util.ListLoader
import app.util.click
import app.util.textString as inputText
import app.util.setup
import kotlinx.android.synthetic.main.activity_invitation_friends.*

class InvitationFriendsActivity : BaseActivity2(R.layout.activity_invitation_friends) {
    private val mInvitation by lazy {
        getFormValue(Invitation::class.java)
    }

    override fun onInitViewsAndData() {
        // The search action or an Enter key event reloads the list from the first refresh and
        // hides the keyboard; returning true consumes the event.
        mSearchView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                //搜索功能
                mRefreshLayout.autoRefresh()
                KeyboardUtils.hide(mSearchView)
                true
            } else {
                false
            }
        }

        val adapter = FriendsMainAdapter(this, arrayListOf(), true, true)
        // When agreeAppoints is already a MutableList, the invited entries are appended to that
        // same list; otherwise a new list is used.
        val list = (mInvitation?.agreeAppoints as? MutableList) ?: arrayListOf()
        list.addAll(mInvitation?.invitAppoints ?: arrayListOf())
        // Keyed by memberId as text, so a member found in both lists is pre-checked only once.
        val oldChecked = list.associateBy { "${it.memberId}" }
        adapter.setCheckedItems(oldChecked.toMutableMap())
        ListLoader(mRefreshLayout, mListView, adapter) { loader ->
            FriendsApi.searchFriends(mSearchView.inputText(), "${loader.index()}") {
                loader.updateData(it)
            }
        }
        mOKView.setup()
        mOKView.click {
            val okIdList = list.map { it.memberId }
            val newChecked = adapter.getCheckedItems().keys.toList()
            // Only ids not already agreed or invited are sent; for example, existing members 1 and
            // 2 with 1, 2 and 3 checked invites just 3.
            InvitationRepository.invite(mInvitation!!.id!!, newChecked.filter { !(okIdList.contains(it)) }, getContext()) {
                setActivityResult("-")
            }
        }
        mRefreshLayout.autoRefresh()
        adapter.setOnCheckChangedListener(View.OnClickListener {
            val okIdList = list.map { it.memberId }
            val newChecked = adapter.getCheckedItems().keys.toList()
            // Order-sensitive text comparison: existing 1,2 with checked keys 1,2 gives colorT, as
            // does an empty selection; any other selection gives colorA.
            ViewStyler.applyColor(mOKView, ChooseUtils.choose(newChecked.isEmpty() || newChecked.joinToString() == okIdList.joinToString(), R.color.colorT, R.color.colorA), 32)
        })
        adapter.getOnCheckChangedListener()?.onClick(null)
    }
}
