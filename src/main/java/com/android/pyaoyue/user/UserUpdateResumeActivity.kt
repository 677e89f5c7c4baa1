/*
 * Edits the user's resume, a text message plus pictures held in a ZzImageBox. On open,
 * UserRepository.loadResume fills the text from the resume field and adds each resumePicList entry
 * to the box. Picking pictures with Matisse returns through onActivityResult, which uploads the
 * chosen files with ImageUploader and adds each returned entry as an online image. Saving sends
 * the message and the box's images to UserRepository.updateResume, with a toast and a result on
 * success.
 */
package com.android.pyaoyue.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.android.pyaoyue.api.ImageUploader
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.ImageEngine
import com.bumptech.glide.Glide
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.oblatec.core.util.ToastUtils
import app.util.UriUtils
import app.util.EditTextUtils
import app.util.JsonUtils
import kotlinx.android.synthetic.main.user_update_resume.*
import me.zhouzhuo.zzimagebox.ZzImageBox

class UserUpdateResumeActivity : BaseActivity2(2131361960) {
    override fun onInitViewsAndData() {
        mActionBarMenu.apply {
            text = "保存"
            setTextColor(ContextCompat.getColor(this@UserUpdateResumeActivity, 2130968602))
        }

        mZzImageBoxView.apply {
            setOnlineImageLoader { imageView, url -> Glide.with(this@UserUpdateResumeActivity).load(url).into(imageView) }
        }
        mZzImageBoxView?.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onAddClick() {
                Matisse.from(context).choose(MimeType.ofImage()).apply {
                    showSingleMediaType(true)
                    // Each pick is limited to three pictures; 1000 is the request code that
                    // onActivityResult matches.
                    maxSelectable(3)
                    imageEngine(ImageEngine())
                    forResult(1000)
                }
            }

            override fun onDeleteClick(position: Int, filePath: String?, tag: String?, type: Int) {
                mZzImageBoxView?.removeImage(position)
            }

            override fun onImageClick(position: Int, filePath: String, tag: String, type: Int, iv: ImageView) {

            }
        })

        mActionBarMenu.apply { EditTextUtils.setOnClick(this) {
            val message: String = mMessageEditView.text.toString()
            // The box's images go out together, whether they were loaded with the resume or added
            // after an upload.
            val images: List<String> = mZzImageBoxView.allImages
            UserRepository.updateResume(message, images, this@UserUpdateResumeActivity) {
                ToastUtils.showSuccess("修改成功！")
                setActivityResult("-")
            }
        } }

        UserRepository.loadResume {
            // A null response leaves the text field empty and adds no images.
            mMessageEditView.setText(if (it != null) JsonUtils.getString(it, "resume") else null)
            if (it != null) {
                JsonUtils.getJsonArray(it, "resumePicList")?.forEach { o -> mZzImageBoxView.addImage("$o") }
            }
        }
    }

    /**
     * Cleared before each pick's files are added, so an upload carries only the latest pick.
     */
    private val selectedImagePaths = ArrayList<String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null -> {
                Matisse.obtainResult(data).map { Uri.parse("content://media${it.path}") }.map { UriUtils.getFilePath(context, it) ?: "" }.also {
                    selectedImagePaths.clear()
                    selectedImagePaths.addAll(it)
                    // The uploaded images are added to those the box already holds
                    ImageUploader.upload(selectedImagePaths, context) { list ->
                        for (s in list) {
                            mZzImageBoxView.addImageOnline(s)
                        }
                    }
                }
            }
        }
    }
}
