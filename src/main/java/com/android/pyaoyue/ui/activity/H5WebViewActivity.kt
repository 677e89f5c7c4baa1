/*
 * Shows a web page in a WebView under a title bar, choosing the title and address from the type
 * extra set by Launcher.start. Type 0 shows the terms of service, and type 1 shows the attendance
 * rules and calls show() on the tv_in button. Any other type takes the title and url from the
 * extras. initWebView applies the settings and clients before the page loads, and its client keeps
 * link navigation inside this view. The tv_in button opens MemberServiceActivity.
 */
package com.android.pyaoyue.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.util.show
import com.android.pyaoyue.R
import com.android.pyaoyue.http.ServerAddress
import com.android.pyaoyue.widget.TitleBar
import com.oblatec.core.base.BaseActivity
import com.oblatec.core.mvp.BasePresenter
import com.oblatec.core.widget.stateview.ICQStatedButton
import com.umeng.analytics.MobclickAgent

/**
 * 展示服务条款、参会规则或指定网页
 */
class H5WebViewActivity : BaseActivity<BasePresenter<*>>(), TitleBar.TitleBarListener {

    /**
     * These extra keys are shared by start() and onCreate(), so both sides must use the same
     * names.
     */
    companion object Launcher {
        private var showTypeKey = "INTENT_SHOW_TYPE_KEY"
        private var showUrlKey = "INTENT_SHOW_URL_KEY"
        private var showTitleKey = "INTENT_SHOW_TITLE_KEY"

        /**
         * intentType picks the page in onCreate, and url and title are read only when it is
         * neither 0 nor 1. For example, start(a, 2, page, name) loads page under the title name.
         */
        fun start(activity: Activity, intentType: Int, url: String, title: String) {
            val starter = Intent(activity, H5WebViewActivity::class.java)
            starter.putExtra(showTypeKey, intentType)
            starter.putExtra(showUrlKey, url)
            starter.putExtra(showTitleKey, title)
            activity.startActivity(starter)
        }
    }

    override fun onBillClick() {

    }

    override fun back(v: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_h5webview)
        val titleText: String?
        val url: String?
        when (intent.getIntExtra(showTypeKey, 0)) {
            0 -> {
                titleText = "服务条款"
                url = "http://h5-test.example/#/user_agreement" + "?formApp=1"
            }
            1 -> {
                titleText = "参会规则"
                url = "http://h5-test.example/#/activityDetail_rule" + "?formApp=1"
                show(findViewById(R.id.tv_in))
            }
            else -> {
                // Either extra may be absent, in which case getStringExtra returns null.
                titleText = intent.getStringExtra(showTitleKey)
                url = intent.getStringExtra(showUrlKey)
            }
        }

        TitleBar().setupTitleBar(this, titleView, true, titleText, "", false, 0, null, this)

        // Settings and clients are applied before the first loadUrl, so the first page already
        // runs with JavaScript enabled and the in-place client.
        initWebView()
        val mWebView = findViewById<WebView>(R.id.mWebView)

        // The chosen url is passed through ServerAddress.page before loading, and the null map
        // adds no extra request headers.
        mWebView.loadUrl(ServerAddress.page(url), null)
        initStatusBar()

        findViewById<ICQStatedButton>(R.id.tv_in).setOnClickListener {
            startActivity(Intent(this, MemberServiceActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Opens the analytics session and must stay paired with the onPause call below.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val mWebView = findViewById<WebView>(R.id.mWebView)

        // DOM storage lets page scripts use localStorage, and JavaScript must be on for
        // script-driven pages to render.
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.javaScriptEnabled = true

        mWebView.settings.setAppCacheEnabled(true)
        mWebView.settings.domStorageEnabled = true
        // The app cache limit is 1024 * 1024 * 8 bytes, which is 8 MiB.
        mWebView.settings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        mWebView.settings.supportMultipleWindows()

        mWebView.settings.allowContentAccess = true
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // A wide viewport together with overview mode zooms out, so a page wider than the screen
        // fits the screen width.
        mWebView.settings.useWideViewPort = true
        mWebView.settings.loadWithOverviewMode = true

        mWebView.settings.savePassword = true
        mWebView.settings.saveFormData = true

        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.loadsImagesAutomatically = true

        mWebView.webChromeClient = WebChromeClient()
        mWebView.webViewClient = LoadInPlaceWebViewClient()
    }

    class LoadInPlaceWebViewClient : WebViewClient() {

        /**
         * Loads every link inside this same WebView and returns true to tell WebView the
         * navigation is handled, so no external browser opens.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }
    }
}
