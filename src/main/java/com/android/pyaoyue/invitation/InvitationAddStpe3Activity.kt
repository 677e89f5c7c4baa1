/*
 * Third step of creating an invitation, where the user edits the description text and then
 * publishes or saves the invitation. The invitation object is built lazily on first use by merging
 * a draft stored in preferences with the JSON passed in by the previous page. The button handler
 * copies the text field into that object before either request. On success, publishing may store
 * the address, switches the main tabs and opens the details page. When the page is destroyed, an
 * invitation with no id is written back to preferences as the draft.
 */
package com.android.pyaoyue.invitation

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.windows.InvitationPostErrorDialog
import com.android.pyaoyue.model.entity.Address
import com.android.pyaoyue.model.entity.Invitation
import com.android.pyaoyue.repository.AddressRepository
import com.android.pyaoyue.repository.InvitationRepository
import kotlinx.android.synthetic.main.invitation_add_3_activity.*
import app.util.MainTabs
import app.util.PrefCache as SpHelper
import app.util.click as onClick
import app.util.parseObject

class InvitationAddStpe3Activity : BaseActivity2(
    R.layout.invitation_add_3_activity
) {

    // The locally saved draft, overridden by the values passed in from the previous page
    private val mInvitation by lazy {
        val formJson = getFormValue(String::class.java)?.let {
            parseObject(it)
        }
        val json = SpHelper.get(InvitationAddStpe3Activity::class.java.name)?.let {
            parseObject(it)
        } ?: JSONObject()
        if (formJson != null) {
            // putAll runs after the draft is loaded, so form keys replace draft keys and draft
            // keys missing from the form survive; with neither source present, an empty JSONObject
            // yields an Invitation with default fields.
            json.putAll(formJson.toMap())
        }
        json.toJavaObject(Invitation::class.java)
    }
    private val mInvitationPostErrorDialog by lazy {
        InvitationPostErrorDialog(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The current text is copied first so that unsent edits go into the stored draft.
        mInvitation.contentDesc = mInvitationMessageView.text.toString()
        // An invitation without an id has not been saved yet, so it is kept as a draft
        if (mInvitation.id.isNullOrEmpty()) {
            SpHelper.put(
                InvitationAddStpe3Activity::class.java.name,
                JSON.toJSONString(mInvitation)
            )
        }
    }

    override fun onInitViewsAndData() {

        mInvitationMessageView.setText(mInvitation.contentDesc)

        // The caller decides both the label and the action: only when opened from step 2 does the
        // button publish, and any other caller saves.
        mPushView.text = if (formActivityName == InvitationAddStpe2Activity::class.java.name) "发布" else "保存"
        mPushView.onClick {
            mInvitation.contentDesc = mInvitationMessageView.text.toString()
            if (formActivityName != InvitationAddStpe2Activity::class.java.name) {
                InvitationRepository.saveInvitation(mInvitation, context) {
                    setActivityResult("-")
                }
            } else {
                InvitationRepository.publishInvitation(mInvitation, context, {

                    // The address is saved only when isNewAddress is null or empty; the invitation
                    // is serialized and reparsed as an Address, so fields with matching names
                    // carry over, and the !! throws if parsing returns null.
                    if (mInvitation.isNewAddress.isNullOrEmpty()){
                        AddressRepository.saveAddress(mInvitation.run {
                            JSON.toJSONString(this)
                        }.run {
                            parseObject(this, Address::class.java)
                        }!!, null){}
                    }
                    // If MainTabs.instance is null, the tab switch is skipped.
                    MainTabs.instance?.selectTab(1)

                    goActivity(InvitationDetailsActivity::class.java, it.id)
                }) {
                    // The failure callback shows its error in a dialog that is created on the
                    // first failure.
                    mInvitationPostErrorDialog.showError(it)
                }
            }
        }
    }
}
