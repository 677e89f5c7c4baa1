/*
 * Shows the about screen: a fixed version label and three tappable rows. The rows open the app
 * market rating page, a share dialog, or the user agreement in the in-app web page. BaseActivity2
 * drives setup through onInitViewsAndData and calls onDrawFinish once drawing is done, which is
 * when the two auto-layout views are matched.
 */
package com.android.pyaoyue.common

import com.android.pyaoyue.R
import com.android.pyaoyue.App
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.windows.AppShareDialog
import kotlinx.android.synthetic.main.activity_about.*
import app.util.MarketUtils

/** 关于页面。 */
class AboutActivity : BaseActivity2(R.layout.activity_about) {

    override fun onDrawFinish() {
        super.onDrawFinish()

        // 匹配布局。
        AutoLayoutHelper.setupLayout(mAuto0View, mAuto1View)
    }

    override fun onInitViewsAndData() {
        // 展示版本。
        mVersionView.text = "版本号：1.1.10.17"

        // 给应用评分。
        mTab1View.setOnClickListener {
            MarketUtils.launchMarket(
                activity = this,
                packageName = "com.android.pyaoyue",
                comment = ""
            )
        }

        // 分享应用。
        mTab2View.setOnClickListener {
            mAppShareDialog.show()
        }

        // 用户协议。
        mAboutView.setOnClickListener {
            H5WebViewActivity.start(
                activity = this,
                url = "${App.getWebBaseUrl()}/#/user_agreement",
                title = "用户协议"
            )
        }

    }

    /**
     * Lazily created on the first share tap and reused for every later tap.
     */
    private val mAppShareDialog by lazy { AppShareDialog(this) }

}
