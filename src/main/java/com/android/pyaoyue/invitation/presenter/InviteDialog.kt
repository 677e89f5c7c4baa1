/*
 * Shows a titled list dialog for one invitation and sends the chosen item to a screen through
 * BaseActivity2's navigation helpers; the cancel button has no listener, so it only closes the
 * dialog.
 */
package com.android.pyaoyue.invitation.presenter

import android.app.AlertDialog
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.InvitationFriendsActivity
import com.android.pyaoyue.invitation.InvitationShareActivity
import com.android.pyaoyue.model.entity.Invitation

/** How to invite people to a published invitation: pick friends, or share its picture. */
class InviteDialog(private val activity: BaseActivity2, private val invitation: Invitation) {

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("去邀约")
            .setItems(arrayOf("邀请好友", "分享邀约")) { _, which ->
                when (which) {
                    // Index 0 opens the friend picker for a result and passes the whole
                    // invitation. Any other index opens sharing with a path built from the id, so
                    // id 42 gives "share/42.png".
                    0 -> activity.goActivityForResult(InvitationFriendsActivity::class.java, invitation)
                    else -> activity.goActivity(InvitationShareActivity::class.java, "share/${invitation.id}.png")
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
