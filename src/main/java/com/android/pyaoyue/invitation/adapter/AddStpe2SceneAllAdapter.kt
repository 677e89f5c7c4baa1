/*
 * Reuses SceneAdapter2's rows and selection; select only forwards to selectPosition and ignores
 * the index it returns.
 */
package com.android.pyaoyue.invitation.adapter

import com.android.pyaoyue.model.entity.Scene

/** All scenes in a grid: the rows of [SceneAdapter2]; the selected one is marked. */
class AddStpe2SceneAllAdapter(list: ArrayList<Scene>) : SceneAdapter2(list) {

    fun select(position: Int) {
        selectPosition(position)
    }
}
