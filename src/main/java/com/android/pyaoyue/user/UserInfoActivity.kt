/*
 * Shows the stored user's profile (photo, nickname, sex, birthday, industry and resume) and makes
 * each row editable. Photo and birthday are changed on this screen: the image picker and a date
 * dialog call UserRepository directly. Nickname, sex, industry and resume each open another screen
 * for a result. Any result other than a successful pick with request code 1000 re-runs
 * onInitViewsAndData, which rereads the user and rebinds every view, so edits made elsewhere
 * appear on return.
 */
package com.android.pyaoyue.user

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.pyaoyue.R
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.common.LookUserActivity
import com.android.pyaoyue.data.DisplayHelper
import com.android.pyaoyue.data.ImageEngine as PhotoPickerEngine
import com.android.pyaoyue.model.entity.User
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import app.util.ChooseUtils
import com.android.pyaoyue.util.DateUtils
import com.oblatec.core.util.ToastUtils
import app.util.UriUtils
import app.util.EditTextUtils
import app.util.JsonUtils
import java.util.Calendar

class UserInfoActivity : BaseActivity2(R.layout.activity_user_info) {
    /**
     * Set in onInitViewsAndData; the non-null assertions below assume User.UserDao.get() returned
     * a user before any view is bound or the date dialog is built.
     */
    private var user: User? = null

    /**
     * The dialog is built on first show from the birthday held then, so later reloads don't change
     * its starting date. "1990-05-17" opens at 1990, month index 4, day 17. A missing or
     * unparsable part falls back to today's value, and the month fallback is made 1-based so that
     * month - 1 below treats both cases alike.
     */
    @Suppress("LocalVariableName")
    private val datePickerDialog by lazy {
        val birthday = user!!.birthday?.split("-")
        val calendar = Calendar.getInstance()
        val year = birthday?.getOrNull(0)?.toIntOrNull() ?: calendar.get(Calendar.YEAR)
        val month = birthday?.getOrNull(1)?.toIntOrNull() ?: (calendar.get(Calendar.MONTH) + 1)
        val day = birthday?.getOrNull(2)?.toIntOrNull() ?: calendar.get(Calendar.DATE)
        DatePickerDialog(context, R.style.DatePickerDialog, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DATE, dayOfMonth)
            // The shared calendar keeps the current time of day, and only year, month and day come
            // from the picker. Its millis are sent to the server, and on success the row shows
            // them as yyyy/MM/dd.
            UserRepository.updateBirthday(calendar.timeInMillis, this@UserInfoActivity) {
                ToastUtils.showSuccess("修改成功！")
                findViewById<TextView>(R.id.mBirthdayView).run {
                    text = DateUtils.format(calendar.timeInMillis, "yyyy/MM/dd")
                }
            }
        }, year, month - 1, day)
    }

    private fun uploadPhoto(photo: String) {
        UserRepository.updateHeadPhoto(photo, this@UserInfoActivity) {
            mActionBarMenu.performClick()
        }
    }

    @Suppress("NAME_SHADOWING")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A picker cancel (code 1000 without RESULT_OK) also falls to the else branch and reloads
        // the screen.
        when {
            // 1000 is the request code of the photo picker
            requestCode == 1000 && resultCode == Activity.RESULT_OK -> {
                intent ?: return
                val photos = Matisse.obtainResult(intent).map {
                    val uri = Uri.parse("content://media" + it.path)
                    UriUtils.getFilePath(context, uri) ?: ""
                }
                findViewById<ImageView>(R.id.mUserPhotoView).run {
                    EditTextUtils.loadImage(this, photos.last())
                }
                // The preview is set at once, before the upload's callback runs.
                uploadPhoto(photos.last())
            }
            else -> {
                onInitViewsAndData()
            }
        }
    }

    override fun onInitViewsAndData() {
        user = User.UserDao.get()
        findViewById<ImageView>(R.id.mUserPhotoView).run {
            EditTextUtils.loadImage(this, user!!.headUrl)
            setOnClickListener {
                Matisse
                    .from(this@UserInfoActivity.context)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .maxSelectable(1)
                    .imageEngine(PhotoPickerEngine())
                    .forResult(1000)
            }
        }
        findViewById<RelativeLayout>(R.id.mUserPhotoLayout).run {
            setOnClickListener {
                // The whole row forwards its click to the photo view, so both open the same
                // picker.
                findViewById<ImageView>(R.id.mUserPhotoView).performClick()
            }
        }
        findViewById<TextView>(R.id.mUserNameView).run {
            text = user!!.nickname
        }
        findViewById<RelativeLayout>(R.id.mUserNameLayout).run {
            EditTextUtils.onClick(this) {
                goActivityForResult(UserUpdateNameActivity::class.java)
            }
        }
        findViewById<TextView>(R.id.mSexView).run {
            text = DisplayHelper.getSexText(user!!.sex)
        }
        findViewById<RelativeLayout>(R.id.mSexLayout).run {
            EditTextUtils.onClick(this) {
                goActivityForResult(UserUpdateSexActivity::class.java)
            }
        }
        findViewById<TextView>(R.id.mBirthdayView).run {
            // Stored dates use "-" separators and are shown with "/"; a null birthday shows the
            // placeholder text.
            text = user!!.birthday?.replace("-", "/") ?: "未填写"
        }
        findViewById<RelativeLayout>(R.id.mBirthdayLayout).run {
            EditTextUtils.onClick(this) {
                datePickerDialog.show()
            }
        }
        findViewById<TextView>(R.id.mIndustryView).run {
            text = user!!.industry ?: "未填写"
        }
        findViewById<RelativeLayout>(R.id.mIndustryLayout).run {
            EditTextUtils.onClick(this) {
                goActivityForResult(UserUpdateIndustryActivity::class.java)
            }
        }
        // The callback binds the resume text, the row label and the photo pager once the resume
        // data arrives. The label is the placeholder when the resume string is null or empty, and
        // the edit prompt otherwise.
        UserRepository.loadResume {
            findViewById<TextView>(R.id.mUserResumeView).run {
                text = it?.let { json -> JsonUtils.optString(json, "resume") }
            }
            findViewById<TextView>(R.id.mResumeView).run {
                text = ChooseUtils.choose(it?.let { json -> JsonUtils.optString(json, "resume") }.isNullOrEmpty(), "未填写", "编辑修改")
            }
            findViewById<RelativeLayout>(R.id.mResumeLayout).run {
                EditTextUtils.onClick(this) {
                    goActivityForResult(UserUpdateResumeActivity::class.java)
                }
            }
            val photos = JsonUtils.optJsonArray(it!!, "resumePicList")?.toJavaList(String::class.java)
            // The photo section stays in its layout's default state unless the list has at least
            // one entry. Then the pager gets one PhotoFragment per URL, all created up front and
            // held by the adapter.
            if (!photos.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.mUserResumePhotoLayout).run {
                    EditTextUtils.visible(this)
                }
                val fragments = photos.map {
                    LookUserActivity.PhotoFragment(it)
                }
                findViewById<ViewPager>(R.id.mUserResumeViewPager).run {
                    adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                        override fun getItem(position: Int): Fragment {
                            return fragments[position]
                        }

                        override fun getCount(): Int {
                            return fragments.size
                        }
                    }
                }
            }
        }
    }
}
