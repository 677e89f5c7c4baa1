package com.android.pyaoyue.invitation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import b.a.a.c_2
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.engine.MatisseImageEngine
import com.android.pyaoyue.model.entity.Scene
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import e.o.d
import kotlinx.android.synthetic.main.activity_invitation_add_step2_scene_diy.*
import lib.android.base.utils.ToastUtils
import lib.android.base.utils.UriUtils
import lib.android.base.utils.ext.onClick2
import lib.android.base.utils.ext.value
import me.zhouzhuo.zzimagebox.ZzImageBox

class InvitationAddStpe2SceneDiyActivity : BaseActivity2(R.layout.activity_invitation_add_step2_scene_diy) {

    // 只复用尚未保存过的自定义场景
    private val scene by lazy {
        // A scene that has an id, or no scene at all, gives a fresh empty Scene.
        getFormValue(Scene::class.java)?.run {
            if (id == null) {
                this
            } else {
                Scene()
            }
        }
            ?: Scene()
    }

    /**
     * Holds only the latest pick, because each result clears it first.
     */
    private val imagePaths = arrayListOf<String>()

    override fun onInitViewsAndData() {

        mZzImageBoxView.setOnlineImageLoader { view, url ->
            // 用于加载网络图片显示
            c_2.a(this@InvitationAddStpe2SceneDiyActivity)
                .a(url)
                .a(view)
        }

        mZzImageBoxView?.setOnImageClickListener(object : ZzImageBox.c_2 {
            override fun a(
                position: Int,
                imgPath: String?,
                imgName: String?,
                state: Int
            ) {
                mZzImageBoxView?.k(position)
            }

            override fun a() {
                val creator = Matisse.from(context).choose(MimeType.a())
                creator.a(true)
                creator.b(3)
                creator.a(MatisseImageEngine())
                creator.a(1000)
            }

            override fun a(
                position: Int,
                filePath: String,
                tag: String,
                state: Int,
                iv: ImageView
            ) {

            }
        })

        // Restores only an unsaved scene that already has a name, including its saved pictures.
        if (scene.run {
                id == null && sceneName != null
            }) {

            mSceneNameView.setText(scene.sceneName)
            scene.picUrls?.apply {
                forEach {
                    mZzImageBoxView.c(it)
                }
            }
        }

        mSaveView.onClick2 {
            mSceneNameView.value.run {
                // Saving requires at least one image.
                if (mZzImageBoxView.allImages.size == 0) {
                    ToastUtils.showTip("至少上传一张图片")
                } else {
                    scene.apply {
                        // Only an empty name becomes "自定义"; a name made only of whitespace is kept
                        // unchanged.
                        sceneName = if (isEmpty()) "自定义" else this@run
                        picUrl = mZzImageBoxView.allImages.d()
                        picUrls = mZzImageBoxView.allImages
                    }
                    setActivityResult(scene)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                data?.let {
                    // Handles only request code 1000, and only when the result is OK and data is
                    // non-null.
                    if (resultCode == Activity.RESULT_OK) {

                        Matisse.obtainResult(data)
                            .map {
                                // 这个内容提供的  获取真是路径
                                UriUtils.getRealPath(context, Uri.parse("content://media" + it.path)) ?: ""
                            }
                            .apply {
                                imagePaths.clear()
                                imagePaths.addAll(this)

                                // The images shown are replaced by the URLs the upload returns.
                                InvitationRepository.uploadImages(imagePaths, context) { list ->

                                    mZzImageBoxView.y()
                                    list.forEach {
                                        mZzImageBoxView.c(it)
                                    }
                                }
                            }

                    }
                }
            }
        }
    }
}
