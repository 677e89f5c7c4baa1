/*
 * Shows a web page in a WebView under an action bar whose title comes from the launching intent,
 * optionally adding a reload menu or a user share card. Callers go through start, which puts the
 * URL, title and a type code into intent extras. onInitViewsAndData reads them back, configures
 * the WebView through initWebView before loading the URL, then branches on the type. Links the
 * page follows stay inside the same WebView through UrlWebViewClient, and share outcomes reach
 * ShareListener.
 */
package com.android.pyaoyue.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.App
import com.android.pyaoyue.model.entity.User.UserDao
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import kotlinx.android.synthetic.main.activity_h5_webview.*
import com.oblatec.core.util.ToastUtils
import app.util.loadImage as glideLoad
import app.util.click as onClick
import app.util.show

class H5WebViewActivity : BaseActivity2(R.layout.activity_h5_webview) {

    companion object {
        /**
         * These three keys are the only link between start and onInitViewsAndData, so both sides
         * must read and write the same getters.
         */
        val TypeKey get() = "INTENT_SHOW_TYPE_KEY"
        val UrlKey get() = "INTENT_SHOW_URL_KEY"
        val TitleKey get() = "INTENT_SHOW_TITLE_KEY"

        /**
         * With the defaults, a bare call loads an empty URL with an empty title and type 0, which
         * adds neither the reload menu nor the share card.
         */
        fun start(activity: Activity,url: String = "",title: String = "",type: Int = 0) {
            val intent = Intent(activity, H5WebViewActivity::class.java)
            intent.putExtra(TypeKey,type)
            intent.putExtra(UrlKey,url)
            intent.putExtra(TitleKey,title)
            activity.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        with(mWebView.settings){
            setDomStorageEnabled(true)
        }

        // All settings are applied before loadUrl runs in onInitViewsAndData, so the first page
        // already has JavaScript and DOM storage enabled.
        with(mWebView) {
            settings.javaScriptEnabled = true

            settings.setAppCacheEnabled(false)
            settings.domStorageEnabled = true

            settings.setAppCacheMaxSize(1024L*1024*8)
            settings.supportMultipleWindows()

            settings.allowContentAccess = true

            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

            settings.useWideViewPort = true

            settings.loadWithOverviewMode = true

            settings.savePassword = true

            settings.saveFormData = true

            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.loadsImagesAutomatically = true

            // Without a WebViewClient, clicked links would be handed to another app instead of
            // loading here.
            webViewClient = UrlWebViewClient()
        }
    }

    override fun onInitViewsAndData() {
        // Type falls back to 0 when the extra is missing, which matches no branch of the when
        // below.
        val type = intent.getIntExtra(TypeKey,0)
        val title = intent.getStringExtra(TitleKey)
        val url = intent.getStringExtra(UrlKey)

        mActionBarTitle.text = title

        initWebView()
        mWebView.loadUrl(url)

        // -1: page with a refresh action; 1: page with the user's share card
        when(type){
            -1 -> {
                mActionBarMenu.text = "刷新"
                mActionBarMenu.onClick {
                    mWebView.reload()
                }
            }
            1 -> {
                // The user is read once while the card is set up, and the click handler reuses
                // this snapshot. With no user, the id interpolates as the text "null" in the mini
                // program path.
                val currentUser = UserDao.get()
                mShareLayout.show()
                mUserPhotoView.glideLoad(currentUser?.headUrl)
                mUserNameView.text = currentUser?.nickname
                mButtonView.setOnClickListener {
                    val miniProgramObj = UMMin("https://invite.example")
                    miniProgramObj.title = "让邀约变简单"
                    miniProgramObj.description="只要您赴我的约，我就会赴您的约——用时间感谢时间"
                    miniProgramObj.userName="YOUR_MINI_PROGRAM_ID"
                    miniProgramObj.path="pages/h5/about_score/about_score?memberId=${currentUser?.id}"
                    miniProgramObj.setThumb(UMImage(this, App.getBaseUrl() + "/share-logo.png"))
                    // Sharing targets the WEIXIN platform only. Results go to ShareListener, where
                    // only errors give the user feedback.
                    ShareAction(this).withMedia(miniProgramObj)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(ShareListener())
                        .share()
                }
            }
        }
    }

    class ShareListener : UMShareListener {

        override fun onStart(media: SHARE_MEDIA?) {
        }

        override fun onResult(media: SHARE_MEDIA?) {
        }

        override fun onCancel(media: SHARE_MEDIA?) {
        }

        override fun onError(media: SHARE_MEDIA?, error: Throwable?) {
            // Every error, whatever the throwable holds, shows this one fixed toast.
            ToastUtils.show("分享出错，请先安装微信！")
        }

    }

    class UrlWebViewClient : WebViewClient(){
        /**
         * Returning true tells the WebView that the host handled the URL. Loading it into the same
         * view keeps navigation in-app, and each navigation first toasts the URL.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            ToastUtils.showInfo("正在打开网页：$url")
            view?.loadUrl(url)
            return true
        }
    }

}
