package com.android.pyaoyue.invitation.adapter

import android.widget.ImageView
import app.util.loadImage
import com.android.pyaoyue.R
import com.android.pyaoyue.model.entity.Scene
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** All scenes in a grid: picture and name; the selected one is marked. */
class AddStpe2SceneAllAdapter(list: ArrayList<Scene>) : BaseQuickAdapter<Scene, BaseViewHolder>(R.layout.item_scene, list) {

    private var selected = -1

    fun select(position: Int) {
        val old = selected
        selected = position
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, item: Scene) {
        helper.getView<ImageView>(R.id.mImageView).loadImage(item.picUrl ?: item.picUrls?.firstOrNull())
        helper.setText(R.id.mSceneItemNameView, item.sceneName ?: "")
        helper.itemView.isSelected = helper.adapterPosition == selected
    }
}
