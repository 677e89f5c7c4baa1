/*
 * Shows scenes with picture and name and keeps one selected index; selectPosition redraws the
 * previous and the new rows, and convert marks the row whose adapter position matches.
 */
package com.android.pyaoyue.invitation.adapter

import android.widget.ImageView
import app.util.loadImage
import com.android.pyaoyue.R
import com.android.pyaoyue.model.entity.Scene
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Scenes in a row: picture and name; the selected one is marked. */
open class SceneAdapter2(list: ArrayList<Scene>) : BaseQuickAdapter<Scene, BaseViewHolder>(R.layout.item_scene, list) {

    private var selected = -1

    /** Marks the scene at the index; returns the index marked, or -1 (nothing marked) for one outside the list. */
    fun selectPosition(index: Int): Int {
        val old = selected
        // With 5 scenes, index 7 clears the mark and returns -1, redrawing only the old row.
        selected = if (index in data.indices) index else -1
        if (old >= 0) notifyItemChanged(old)
        if (selected >= 0) notifyItemChanged(selected)
        return selected
    }

    override fun convert(helper: BaseViewHolder, item: Scene) {
        // picUrl is used first, then the first of picUrls, and otherwise null.
        helper.getView<ImageView>(R.id.mImageView).loadImage(item.picUrl ?: item.picUrls?.firstOrNull())
        helper.setText(R.id.mSceneItemNameView, item.sceneName ?: "")
        helper.itemView.isSelected = helper.adapterPosition == selected
    }
}
