/*
 * Edits a custom scene: a name plus images picked with Matisse, uploaded through
 * InvitationRepository and shown by URL in mZzImageBoxView. Saving needs at least one image; it
 * writes the name and image URLs into the scene and returns it as the activity result. A scene
 * passed in through the form is reused and prefilled only while its id is null. One with an id is
 * swapped for a new Scene, so saving leaves it unchanged.
 */
package com.android.pyaoyue.invitation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.ImageEngine as MatisseImageEngine
import com.android.pyaoyue.model.entity.Scene
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.activity_invitation_add_step2_scene_diy.*
import com.oblatec.core.util.ToastUtils
import app.util.UriUtils
import app.util.click as onClick2
import app.util.value
import me.zhouzhuo.zzimagebox.ZzImageBox

class InvitationAddStpe2SceneDiyActivity : BaseActivity2(R.layout.activity_invitation_add_step2_scene_diy) {

    // 只复用尚未保存过的自定义场景
    private val scene by lazy {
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
     * Holds the local file paths of the latest pick only, and is cleared before each upload.
     */
    private val imagePaths = arrayListOf<String>()

    override fun onInitViewsAndData() {

        // Images in the box are remote URLs, loaded here with Glide.
        mZzImageBoxView.setOnlineImageLoader { view, url ->
            // 用于加载网络图片显示
            Glide.with(this@InvitationAddStpe2SceneDiyActivity)
                .load(url)
                .into(view)
        }

        mZzImageBoxView?.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onDeleteClick(
                position: Int,
                imgPath: String?,
                imgName: String?,
                state: Int
            ) {
                mZzImageBoxView?.removeImage(position)
            }

            override fun onAddClick() {
                val creator = Matisse.from(context).choose(MimeType.ofImage())
                creator.showSingleMediaType(true)
                // A single pick allows at most three images; request code 1000 matches the branch
                // in onActivityResult.
                creator.maxSelectable(3)
                creator.imageEngine(MatisseImageEngine())
                creator.forResult(1000)
            }

            override fun onImageClick(
                position: Int,
                filePath: String,
                tag: String,
                state: Int,
                iv: ImageView
            ) {

            }
        })

        // Prefill happens only for an unsaved scene that already has a name.
        if (scene.run {
                id == null && sceneName != null
            }) {

            mSceneNameView.setText(scene.sceneName)
            scene.picUrls?.apply {
                forEach {
                    mZzImageBoxView.addImageOnline(it)
                }
            }
        }

        mSaveView.onClick2 {
            mSceneNameView.value.run {
                if (mZzImageBoxView.allImages.size == 0) {
                    ToastUtils.showTip("至少上传一张图片")
                } else {
                    scene.apply {
                        // The check is isEmpty, not isBlank, so a name made of spaces is kept as
                        // typed, and only an empty box gets the default name.
                        sceneName = if (isEmpty()) "自定义" else this@run
                        // The first image in the box becomes the cover URL.
                        picUrl = mZzImageBoxView.allImages.first()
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
                // Nothing happens when the picker returned no Intent or a result other than
                // RESULT_OK.
                data?.let {
                    if (resultCode == Activity.RESULT_OK) {

                        // A path that cannot be resolved becomes an empty string and is still
                        // passed on to the upload.
                        Matisse.obtainResult(data)
                            .map {
                                // 这个内容提供的  获取真是路径
                                UriUtils.getRealPath(context, Uri.parse("content://media" + it.path)) ?: ""
                            }
                            .apply {
                                imagePaths.clear()
                                imagePaths.addAll(this)

                                // When the upload finishes, the box is cleared and refilled with
                                // the returned URLs, so a new pick replaces the earlier images
                                // instead of adding to them; for example, two images shown plus
                                // one picked leaves one.
                                InvitationRepository.uploadImages(imagePaths, context) { list ->

                                    mZzImageBoxView.removeAllImages()
                                    list.forEach {
                                        mZzImageBoxView.addImageOnline(it)
                                    }
                                }
                            }

                    }
                }
            }
        }
    }
}
