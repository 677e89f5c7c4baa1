/*
 * Downloads a share image named by the form value, then shows it and wires three buttons. Two
 * buttons share the image through UMeng's ShareAction to the WEIXIN_CIRCLE and WEIXIN platforms,
 * and the third saves it to the album. All three use the value ImageUtils.decodeFile returns for
 * the downloaded path, so their listeners are attached only inside onComplete.
 */
package com.android.pyaoyue.invitation

import com.android.pyaoyue.R
import com.android.pyaoyue.App
import com.android.pyaoyue.app.BaseActivity2
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.android.pyaoyue.util.ImageUtils
import com.oblatec.core.util.ToastUtils
import kotlinx.android.synthetic.main.activity_invitation_share.*
import com.oblatec.core.util.image.ImageLoader
import app.util.Downloader
import app.util.DownloadListener

class InvitationShareActivity : BaseActivity2(R.layout.activity_invitation_share) {
    override fun onInitViewsAndData() {
        // The form value is required; the !! throws if the activity was started without it.
        val filename = getFormValue(String::class.java)!!
        // Prefers the app's external files subdirectory and falls back to the external cache
        // directory when that call returns null.
        val directory = getExternalFilesDir("hais") ?: externalCacheDir
        val request = Downloader.download("${App.getFileBaseUrl()}/${filename}")
        request.setDirectory(directory.toString())
        // The saved file is the remote name plus .png, so repeated downloads of the same name
        // target the same local path.
        request.setFileName("${filename}.png")
        request.start(object : DownloadListener {
                    override fun onStart() {
                    }

                    override fun onComplete(path: String) {
                        ImageLoader.loadImage(context, 0, 0, path, mShareImageView)
                        val uri = ImageUtils.decodeFile(path)

                        // Each tap builds a fresh ShareAction for the WEIXIN_CIRCLE platform,
                        // carrying the decoded downloaded image.
                        mShareToCircleView.setOnClickListener {
                            ShareAction(context)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(object : UMShareListener {
                                        override fun onStart(media: SHARE_MEDIA?) {
                                        }

                                        override fun onResult(media: SHARE_MEDIA?) {
                                        }

                                        override fun onCancel(media: SHARE_MEDIA?) {
                                        }

                                        // Only errors give feedback: the toast asks the user to
                                        // install WeChat first, whatever the cause in t.
                                        override fun onError(media: SHARE_MEDIA?, t: Throwable?) {
                                            ToastUtils.show("分享出错，请先安装微信！")
                                        }

                                    })
                                    .withMedia(UMImage(context, uri))
                                    .share()
                        }
                        mShareToFriendsView.setOnClickListener {
                            ShareAction(context)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(object : UMShareListener {
                                        override fun onStart(media: SHARE_MEDIA?) {
                                        }

                                        override fun onResult(media: SHARE_MEDIA?) {
                                        }

                                        override fun onCancel(media: SHARE_MEDIA?) {
                                        }

                                        // Same handling as the circle share; the two blocks differ
                                        // only in the target platform.
                                        override fun onError(media: SHARE_MEDIA?, t: Throwable?) {
                                            ToastUtils.show("分享出错，请先安装微信！")
                                        }

                                    })
                                    .withMedia(UMImage(context, uri))
                                    .share()
                        }
                        mShareToSaveView.setOnClickListener {
                            // The confirmation toast is shown straight after saveToAlbum returns.
                            ImageUtils.saveToAlbum(context, uri)
                            ToastUtils.show("图片已保存至相册")
                        }
                    }

                    // Left empty, so a failed download shows no message and the three buttons get
                    // no handlers from this screen.
                    override fun onError(e: Exception?) {
                    }

                    override fun onPause() {
                    }

                    override fun onCancel() {
                    }

                })
    }
}
