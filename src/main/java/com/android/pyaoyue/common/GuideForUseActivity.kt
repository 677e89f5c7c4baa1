/*
 * Offers two usage-guide entries, each opening the in-app web page at its own route, and blanks
 * the action bar title.
 */
package com.android.pyaoyue.common

import com.android.pyaoyue.R
import com.android.pyaoyue.App
import com.android.pyaoyue.app.BaseActivity
import kotlinx.android.synthetic.main.activity_guide_for_use.*
import app.util.click

/** 使用指南页面。 */
class GuideForUseActivity : BaseActivity(R.layout.activity_guide_for_use) {

    override fun onInitViewsAndData() {
        // The safe call skips clearing the title when the action bar title view is absent.
        mActionBarTitle?.text = ""

        // Both entries open hash routes under App.getWebBaseUrl() with an empty page title.
        mText1View.click {
            H5WebViewActivity.start(this, "${App.getWebBaseUrl()}/#/h5_question", "")
        }

        mText2View.click {
            H5WebViewActivity.start(this, "${App.getWebBaseUrl()}/#/h5_question3", "")
        }
    }
}
