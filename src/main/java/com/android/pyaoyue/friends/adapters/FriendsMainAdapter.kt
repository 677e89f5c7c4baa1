/*
 * Lists friends in one of two modes chosen at construction. In checkable mode a tap toggles the
 * friend in checkedItems, redraws that row and then calls the change listener, so the listener
 * already sees the new selection through getCheckedItems. Otherwise a tap launches
 * LookUserActivity for the member. convert redraws the checkbox and the last-invitation label from
 * that map and the flags on every bind.
 */
package com.android.pyaoyue.friends.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import app.util.hide
import app.util.loadImage
import app.util.show
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.common.LookUserActivity
import com.android.pyaoyue.model.entity.FriendsMainFragmentMdAdapterM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Friends: avatar and nickname (with their last invitation's time when [showLastInvitation]). [checkable]:
 * a tap checks or unchecks the friend (checked ones are kept by member id); otherwise a tap opens the
 * friend's page.
 */
class FriendsMainAdapter(
    private val activity: BaseActivity2,
    list: ArrayList<FriendsMainFragmentMdAdapterM>,
    private val checkable: Boolean,
    private val showLastInvitation: Boolean = false
) : BaseQuickAdapter<FriendsMainFragmentMdAdapterM, BaseViewHolder>(R.layout.item_friends_main, list) {

    /**
     * Keyed by memberId with the friend as the value; setCheckedItems swaps in the caller's own
     * map object.
     */
    private var checkedItems: MutableMap<String, Any> = mutableMapOf()
    private var onCheckChangedListener: View.OnClickListener? = null

    init {
        setOnItemClickListener { _, view, position ->
            val friend = getItem(position) ?: return@setOnItemClickListener
            // Friends without a memberId can be neither checked nor opened.
            val id = friend.memberId ?: return@setOnItemClickListener
            if (checkable) {
                // Toggle: remove returns the stored friend when it was checked, so it stays
                // removed; null means it was unchecked, so it is added.
                if (checkedItems.remove(id) == null) checkedItems[id] = friend
                notifyItemChanged(position)
                onCheckChangedListener?.onClick(view)
            } else if (activity is BaseActivity) {
                LookUserActivity.launch(activity, id)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: FriendsMainFragmentMdAdapterM) {
        helper.getView<ImageView>(R.id.mUserPhotoView).loadImage(item.headUrl)
        helper.setText(R.id.mUserNameView, item.nickname ?: "")
        val last = helper.getView<View>(R.id.mMessageView)
        if (showLastInvitation && !item.lastInvitTimeStr.isNullOrEmpty()) {
            helper.setText(R.id.mMessageView, "上次邀约 ${item.lastInvitTimeStr}")
            last.show()
        } else {
            last.hide()
        }
        helper.getView<CheckBox>(R.id.mCheckView).apply {
            if (checkable) show() else hide()
            // Set on every bind because rows are recycled; a null memberId shows as unchecked.
            isChecked = checkedItems.containsKey(item.memberId)
        }
    }

    /** The checked friends, by member id. */
    fun getCheckedItems(): Map<String, Any> = checkedItems

    fun setCheckedItems(items: MutableMap<String, Any>) {
        checkedItems = items
        notifyDataSetChanged()
    }

    /** Told each time a friend is checked or unchecked. */
    fun setOnCheckChangedListener(listener: View.OnClickListener) {
        onCheckChangedListener = listener
    }

    fun getOnCheckChangedListener(): View.OnClickListener? = onCheckChangedListener
}
