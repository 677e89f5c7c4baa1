/*
 * Builds a web-link share with the app name as title, a fixed description and the launcher icon as
 * thumbnail. It then opens the share board limited to the WEIXIN and WEIXIN_CIRCLE targets.
 * Nothing is kept between calls, and each show builds a new share.
 */
package com.android.pyaoyue.windows

import android.app.Activity
import com.android.pyaoyue.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/** Shares the app's download page to WeChat friends or Moments (the share board). */
class AppShareDialog(private val activity: Activity) {

    fun show() {
        val web = UMWeb("http://invite.example/app").apply {
            setTitle(activity.getString(R.string.app_name))
            setDescription("只要您赴我的约，我就会赴您的约——用时间感谢时间")
            setThumb(UMImage(activity, R.mipmap.ic_launcher))
        }
        ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .withMedia(web)
            .open()
    }
}
