/*
 * Collects feedback text and up to three images, then submits them. Tapping the image box's add
 * slot opens the Matisse picker with request code 1000. onActivityResult turns the picks into file
 * paths, keeps them in mImagePaths, uploads them and refills the box with the returned URLs.
 * Deleting an image removes the same index from both the box and mImagePaths. The submit button
 * passes the text and paths to FeedbackService.
 */
package com.android.pyaoyue.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FeedbackService
import com.android.pyaoyue.api.ImageUploader
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.ImageEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.activity_feedback.*
import com.oblatec.core.util.ToastUtils
import app.util.UriUtils
import app.util.click
import me.zhouzhuo.zzimagebox.ZzImageBox

/** 反馈页面。 */
class FeedbackActivity : BaseActivity2(R.layout.activity_feedback) {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 接收选择的图片。
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            val paths = Matisse.obtainResult(data)
                .map { Uri.parse("content://media${it.path}") }
                .map { UriUtils.getFilePath(context, it) ?: "" }

            // 上传图片并刷新九图。
            mImagePaths.clear()
            // The list is cleared just before this, so a new pick replaces the earlier selection
            // instead of appending to it.
            mImagePaths.addAll(paths)
            ImageUploader.uploadImages(mImagePaths, context) {
                // The box is emptied before the returned URLs are added, so it shows only this
                // upload's images.
                mZzImageBoxView.removeAllImages()
                it.forEach { url ->
                    mZzImageBoxView.addImageOnline(url)
                }
            }
        }
    }

    override fun onInitViewsAndData() {
        // 为九图配置加载器，
        mZzImageBoxView.setOnlineImageLoader { imageView, imageUrl ->
            Glide.with(this).load(imageUrl).into(imageView)
        }

        // 为图片框配置监听器。
        mZzImageBoxView?.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onAddClick() {
                Matisse.from(context)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .maxSelectable(3)
                    .imageEngine(ImageEngine())
                    .forResult(1000)
            }

            override fun onDeleteClick(index: Int, item: String?, url: String?, state: Int) {
                mZzImageBoxView?.removeImage(index)
                mImagePaths.removeAt(index)
            }

            override fun onImageClick(
                index: Int,
                filePath: String,
                tag: String,
                state: Int,
                iv: ImageView
            ) = Unit
        })

        // 上传反馈内容。
        mOkView.click {
            FeedbackService.submit(
                remark = mMessageEditView.text.toString(),
                imagePaths = mImagePaths,
                activity = this,
                onSubmit = { ToastUtils.show("提交成功"); finish() }
            )
        }
    }

    /**
     * Holds local file paths, not uploaded URLs, and is what submit sends.
     */
    val mImagePaths = arrayListOf<String>()
}
