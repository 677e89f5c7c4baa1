/*
 * Shows the rights and duties of the host, DJ and venue-provider roles as HTML text, with a hook
 * icon before each section, and lets the user apply for the host or DJ role. setupViews renders
 * both text blocks through one shared ImageGetter and wires three buttons. The host and DJ buttons
 * go through showConfirmDialog, which sends the type string to ManagerModel only after the user
 * confirms, then reports the result with toasts while a loading indicator is shown. The venue
 * button sends nothing. Analytics sessions are opened in onResume and closed in onPause.
 */
package com.android.pyaoyue.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import com.android.pyaoyue.R
import com.android.pyaoyue.http.HttpErrorSubscriber
import com.android.pyaoyue.modle.ManagerModel
import com.android.pyaoyue.modle.bean.ResultBean
import com.android.pyaoyue.widget.TitleBar
import com.oblatec.core.base.BaseActivity
import com.oblatec.core.mvp.BasePresenter
import com.oblatec.core.util.AppUtils
import com.oblatec.core.util.ToastUtils
import com.oblatec.core.widget.stateview.ICQStatedButton
import com.umeng.analytics.MobclickAgent

/**
 *  活动主持人申请，DJ申请
 */
class ApplyActiveOrderActivity : BaseActivity<BasePresenter<*>>(), TitleBar.TitleBarListener {

    /**
     * Required by TitleBar.TitleBarListener; this screen does nothing on this event.
     */
    override fun onBillClick() {
    }

    override fun back(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_respones)
        // The last argument registers this activity as the TitleBarListener whose back() and
        // onBillClick() receive the title bar events.
        TitleBar().setupTitleBar(this, titleView, true, "权利与责任", "", false, 0, null, this)
        initStatusBar()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Starts the Umeng analytics session for this page; it must stay paired with the onPause
        // call below.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private fun setupViews() {
        // img 的 src 是图片资源 id
        val imageGetter = Html.ImageGetter { source ->
            val drawableId = Integer.parseInt(source)
            // source comes from the src attribute, which holds the decimal text of a resource id
            // such as R.mipmap.ic_hook, so parseInt above yields the id directly; any non-numeric
            // src would throw NumberFormatException.
            val drawable = this@ApplyActiveOrderActivity.resources.getDrawable(drawableId)!!
            // A Drawable's bounds start at zero size, so without this call the icon would not be
            // drawn; the intrinsic size keeps it at its natural dimensions.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }

        val hostText: TextView = findViewById(R.id.tvHostRespone)
        // &#8195; is an em space that indents the numbered items, <br> breaks lines and <p>
        // separates the role sections.
        val htmlString: CharSequence = Html.fromHtml(
                "<img src=\"" + R.mipmap.ic_hook + "\"/>主持人:<br>" +
                        "&#8195;1、主持现场讲话顺序和步骤<br>" +
                        "&#8195;2、管理签到和签退<br>" +
                        "&#8195;3、只要做5次主持人送30天的会员资格<br>" +
                        "&#8195;4、主持人可以上报用户违规情况<p>" +
                        "<img src=\"" + R.mipmap.ic_hook + "\"/>" +
                        "DJ：维护现场设备<p>" +
                        "<img src=\"" + R.mipmap.ic_hook + "\"/>" +
                        "VIP会员和非会员都能申请成为DJ、主持人<br>" +
                        "&#8195;第二次申请主持人必须先做过一次" +
                        "DJ才允许再次申请主持人"

                , imageGetter, null)
        hostText.text = htmlString


        val fieldRespones: TextView = findViewById(R.id.tvFieldRespone)
        // Reuses the same imageGetter, so the venue section gets the same hook icon.
        fieldRespones.text = Html.fromHtml(
                "<img src=\"" + R.mipmap.ic_hook + "\"/>提供场地：<br>" +
                        "&#8195;1、为拼邀约线下活动提供场地（可容纳10-30人<br>" +
                        "&#8195;2、每场拼邀约活动，场地提供方可路演10分钟<br>"
                , imageGetter, null)

        val hostApplyBtn: ICQStatedButton = findViewById(R.id.sbtn_host)
        hostApplyBtn.setOnClickListener {
            // The type string is what the server receives; COMPERE is the host application.
            showConfirmDialog(type = "COMPERE")
        }

        val djApplyBtn: ICQStatedButton = findViewById(R.id.sbtn_dj)
        djApplyBtn.setOnClickListener {
            showConfirmDialog(type = "DJ")
        }
        val fieldApplyBtn: ICQStatedButton = findViewById(R.id.sbtn_field)
        fieldApplyBtn.setOnClickListener {
            // The venue button never sends a request; it only shows a toast saying the feature is
            // not open.
            ToastUtils.showFormat(this, "该功能未开放")
        }

    }

    /**
     * The message names DJ only for type "DJ" and names the host for every other value, such as
     * COMPERE. Only the positive button triggers the request.
     */
    private fun showConfirmDialog(type: String) {
        AlertDialog.Builder(this).
                setMessage(
                        "是否要向服务器提交意向 ${
                        if (type == "DJ") "DJ" else "主持人"
                        } 申请?"
                )
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // The subscriber drives the loading indicator: it is shown in onStart and
                        // dismissed in both onNext and onError. Each path must keep its
                        // dismissLoading call, or the indicator stays on screen.
                        ManagerModel.getInstance().intentConfeStaffApply(type, object : HttpErrorSubscriber<ResultBean>() {
                            override fun onNext(dataResult: ResultBean) {
                                AppUtils.showToast("申请成功！")
                                dismissLoading()
                            }

                            override fun onStart() {
                                super.onStart()
                                showLoading("申请中...", true)
                            }

                            override fun onError(e: Throwable) {
                                // super.onError runs first, so the base subscriber's own error
                                // handling happens before the failure toast.
                                super.onError(e)
                                AppUtils.showToast("申请失败！")
                                dismissLoading()
                            }
                        })
                    }
                })
                .setNegativeButton("取消", CancelListener).create().show()
    }

    /**
     * The negative button needs no action, because AlertDialog dismisses itself after any button
     * click.
     */
    private object CancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

}
