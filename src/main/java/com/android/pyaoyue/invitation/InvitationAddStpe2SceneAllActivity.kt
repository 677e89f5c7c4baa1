/*
 * Shows scenes in a three-column grid, with pages loaded through ListLoader from
 * DataLoader.loadSceneImages, and returns the tapped scene as the activity result.
 */
package com.android.pyaoyue.invitation

import androidx.recyclerview.widget.GridLayoutManager
import com.android.pyaoyue.R
import com.android.pyaoyue.api.DataLoader
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.adapter.AddStpe2SceneAllAdapter
import com.android.pyaoyue.model.entity.Scene
import kotlinx.android.synthetic.main.activity_invitation_add_step2_scene_all.*
import app.util.ListLoader

class InvitationAddStpe2SceneAllActivity : BaseActivity2(R.layout.activity_invitation_add_step2_scene_all) {

    override fun onInitViewsAndData() {

        ListLoader(
            mRefreshLayout,
            mSceneListView,
            AddStpe2SceneAllAdapter(arrayListOf<Scene>())
        ) { loader ->
            mSceneListView.run {
                layoutManager = GridLayoutManager(context, 3)
            }

            // Loads the page that loader is tracking and passes the results back to it.
            DataLoader.loadSceneImages(loader.page, null) {
                loader.onDataLoaded(it)
            }

            loader.adapter.setOnItemClickListener { _, _, position ->
                (loader.adapter as AddStpe2SceneAllAdapter).select(position)
                setActivityResult(loader.adapter.getItem(position))
            }
        }

        // Triggers a refresh on mRefreshLayout at start, with no pull gesture needed.
        mRefreshLayout.autoRefresh()
    }
}
