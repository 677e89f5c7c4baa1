/*
 * Offers an optional profile photo step. Tapping the photo opens the Matisse picker for a single
 * image under request code 1000. The result is turned into a file path, shown as a preview, and
 * the OK button is bound to upload it. When the upload reports back, the code clicks the skip
 * menu, so both paths lead to UserUpdateIndustryActivity.
 */
package com.android.pyaoyue.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.android.pyaoyue.R
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.data.ImageEngine
import com.android.pyaoyue.data.ViewStyler
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.user_register_activity_info2.*
import app.util.UriUtils
import app.util.hide as gone
import app.util.loadImage
import app.util.click as onClick

class UserRegisterInfo2Activity : UserBaseActivity(R.layout.user_register_activity_info2) {

    private fun uploadPhoto(url: String) {
        UserRepository.uploadProfilePhoto(url,this) {
            mActionBarMenu.performClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1000 is the request code passed to forResult in onInitViewsAndData.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            val uris: List<Uri> = Matisse.obtainResult(data)
            val paths = uris.map {
                UriUtils.getRealPath(context, Uri.parse("content://media${it.path}")) ?: ""
            }

            mUserPhotoView.loadImage(paths.first())
            ViewStyler.setBackground(mOkView, R.color.colorAccent)
            mUserPhotoIconView.gone()
            // OK gets its click handler only after a pick; each new pick replaces it with the
            // latest path.
            mOkView.onClick { uploadPhoto(paths.first()) }
        }
    }

    override fun onInitViewsAndData() {
        mActionBarMenu.text = "跳过"
        mActionBarMenu.onClick {
            goActivity(UserUpdateIndustryActivity::class.java)
        }
        mUserPhotoView.setOnClickListener {
            Matisse.from(context)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .maxSelectable(1)
                    .imageEngine(ImageEngine())
                    .forResult(1000)
        }
    }


}
