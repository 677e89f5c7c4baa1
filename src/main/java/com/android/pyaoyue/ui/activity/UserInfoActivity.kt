/*
 * Shows and edits the signed-in user's profile. refreshView reads the account from AccountModel,
 * fills the fields and wires each row to an editor screen, the region picker or the image picker.
 * Edit screens come back with request code 1000, which asks the presenter to sync the profile, and
 * onSaveSuccess re-renders from the stored account. A picked avatar comes back with code 357; it
 * is resolved to a file path, decoded to a small bitmap and uploaded as Base64, and onUploadResult
 * shows the returned URL. The region picker is fed from three lazily built lists parsed from an
 * asset JSON file, all indexed by province.
 */
package com.android.pyaoyue.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.R
import com.android.pyaoyue.presenter3.UserInfoPresenter
import com.android.pyaoyue.util.AssetReader
import com.android.pyaoyue.util.ImageUtils
import com.android.pyaoyue.modle.AccountModel
import com.android.pyaoyue.modle.bean.ProvinceBean
import com.android.pyaoyue.modle.bean.ResultBean
import com.android.pyaoyue.modle.bean.UserInfo
import com.android.pyaoyue.widget.TitleBar
import com.oblatec.core.base.BaseActivity
import com.oblatec.core.mvp.BindPresenter
import com.oblatec.core.util.BitmapUtils
import com.oblatec.core.util.ToastUtils
import com.oblatec.core.util.image.ImageLoader
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_userinfo.*

@BindPresenter(presenterClass = UserInfoPresenter::class)
class UserInfoActivity : BaseActivity<UserInfoPresenter>(), TitleBar.TitleBarListener {

    // Parsed once, on the first use of the region picker; every other list here is derived from
    // this one.
    private val provinceArray by lazy {
        val assetReader = AssetReader()
        val json = assetReader.readAsset(this, "province.json")
        JSON.parseArray<ProvinceBean>(json, ProvinceBean::class.java)
    }

    // Holds one entry per province, in the same order, so a province index also selects its city
    // list; an entry may be null.
    private val cityArray by lazy { provinceArray.map { it.city } }

    // Each city's area names and ids are paired up into ProvinceBean entries
    private val areaArray by lazy {
        cityArray.map { cityList ->
            cityList?.map { city ->
                city.area?.mapIndexed { index, _ -> ProvinceBean(city.area?.get(index), city.area_id?.get(index)) }
            }
        }
    }

    // Replaced from AccountModel on every refreshView, so it reflects the latest stored account;
    // outside code can read it but not set it.
    var userInfo: UserInfo? = null
        private set


    private fun getPathFromIntent(intent: Intent): String? {
        return queryDataColumn(intent.data, null)
    }

    // Returns the DATA column of the first matching row, or null when the query yields no cursor
    // or no rows. The cursor is closed in every case.
    private fun queryDataColumn(uri: Uri?, selection: String?): String? {
        var path: String? = null
        // A null uri throws here rather than returning null.
        val cursor = contentResolver.query(uri!!, null, selection, null, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                }
            } finally {
                cursor.close()
            }
        }
        return path
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun resolveImagePath(intent: Intent): String? {
        var path: String? = null
        var uri: Uri? = intent.data

        // Picker results on newer systems can be document URIs, which carry no file path
        // themselves and must be mapped back to a media or downloads row.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if (uri!!.authority == "com.android.providers.media.documents") {
                // A media document id has the form type:id, so "image:42" yields "42", which is
                // then used as the _ID filter.
                val id = docId.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                path = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
            } else if (uri.authority == "com.android.providers.downloads.documents") {
                // Here the whole document id is the numeric row id in public downloads.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId))
                path = queryDataColumn(uri, null)
            }
        } else if ("content".equals(uri!!.scheme!!, ignoreCase = true)) {
            path = queryDataColumn(uri, null)
        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
            path = uri.path
        }

        return path
    }

    private fun refreshView() {
        userInfo = AccountModel.getInstance().account
        layout_header.setOnClickListener { BitmapUtils.openImagePicker(this@UserInfoActivity) }
        // When there is no head URL, the avatar view keeps whatever the layout shows.
        if (!TextUtils.isEmpty(userInfo?.headUrl)) {
            ImageLoader.loadCircleImage(this@UserInfoActivity, R.mipmap.default_header, R.mipmap.default_header,
                    userInfo?.headUrl, iv_avatar)
        }
        tv_nick_name!!.text = userInfo?.nickname
        tv_phone!!.text = userInfo?.phoneNum
        // Only the exact value "MALE" picks the first label; null or any other value shows the
        // second.
        tv_sex!!.text = if ("MALE" == userInfo?.sex) "男" else "女"
        // With no saved address, a prompt is shown instead.
        val addr = if (userInfo?.address != null) userInfo?.address else "请选择"
        tv_area!!.text = addr
        tv_autograph!!.text = userInfo?.resume

        layout_nick_name.setOnClickListener {
            val intent = Intent(this@UserInfoActivity, ModifyNikeNameActivity::class.java)
            intent.putExtra("Text", userInfo?.nickname)
            // All edit screens share request code 1000, so any of them triggers the same sync on
            // return.
            startActivityForResult(intent, 1000)
        }

        layout_sex.setOnClickListener {
            val intent = Intent(this@UserInfoActivity, ModifySexActivity::class.java)
            intent.putExtra("sex", userInfo?.sex)
            startActivityForResult(intent, 1000)
        }

        layout_area.setOnClickListener { openAreaPicker() }

        layout_autograph.setOnClickListener {
            val intent = Intent(this@UserInfoActivity, ModifyStatementActivity::class.java)
            intent.putExtra("Text", userInfo?.resume)
            startActivityForResult(intent, 1000)
        }

        layout_phone.setOnClickListener {
            val intent = Intent(this@UserInfoActivity, ModifyPhoneActivity::class.java)
            startActivityForResult(intent, 1000)
        }
    }

    private fun openAreaPicker() {
        // The three indices are positions in provinceArray, cityArray and areaArray, so the same
        // index chain must be used in each.
        val builder = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, com.bigkoo.pickerview.listener.OnOptionsSelectListener { province, city, county, _ ->
            // missing city or area names would otherwise show up as "null"
            val addr = (provinceArray[province].name + cityArray[province]?.get(city)?.name
                    + areaArray[province]?.get(city)?.get(county)?.name).replace("null", "")
            tv_area!!.text = addr
            // Only the city and area ids are sent; the province id is not passed to the presenter.
            getPresenter().updateRegion(cityArray[province]?.get(city)?.name_id, areaArray[province]?.get(city)?.get(county)?.name_id)
        }).setTitleText("选择地区").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build<ProvinceBean>()
        // The picker takes the three levels as parallel lists, which is why areaArray is nested
        // per province and city.
        builder.setPicker(provinceArray.toList(), cityArray.toList(), areaArray)
        builder.show()
    }

    fun onUploadResult(result: Any) {
        val bean = result as ResultBean
        // The avatar and message update only when the returned data is non-empty and looks like a
        // URL; otherwise nothing changes on screen.
        if (!TextUtils.isEmpty(bean.data) && (Patterns.WEB_URL.matcher(bean.data).matches() || URLUtil.isValidUrl(bean.data))) {
            ImageLoader.loadCircleImage(this@UserInfoActivity, R.mipmap.default_header, R.mipmap.default_header,
                    bean.data, iv_avatar)
            ToastUtils.showFormat(this@UserInfoActivity, bean.message)
        }
    }

    // Both arguments are ignored; the view is simply rebuilt from the stored account.
    fun onSaveSuccess(result: Any, funcId: Int) {
        refreshView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userinfo)
        // Registering this activity as the listener routes the title bar's back action to back().
        TitleBar().setupTitleBar(this, rootView, true, "个人信息", "", false, 0, null, this)
        initBaseView()
        refreshView()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun back(v: View) {
        finish()
    }

    override fun onBillClick() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            357 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Decoding is sampled against a 100 by 100 target, which keeps the Base64
                    // upload small.
                    val width = 100
                    val height = 100
                    // Document URIs only exist from KitKat on, so older systems use a direct query
                    // of the intent's URI.
                    val bitmap = BitmapUtils.decodeSampledBitmap(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) resolveImagePath(data) else getPathFromIntent(data), width, height)
                    getPresenter().uploadHeader(ImageUtils.bitmapToBase64(bitmap))
                }
            }
            // This runs whatever the result code, so even a cancelled edit triggers a sync.
            1000 -> getPresenter().syncUserInfo()
        }
    }
}
