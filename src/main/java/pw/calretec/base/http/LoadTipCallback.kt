package pw.calretec.base.http

import android.app.Activity
import android.content.Context
import b.k.a.a0.b_2
import b.k.a.a0.e_2
import b.k.a.a0.g_2
import b.k.a.a0.j
import b.k.a.a0.k
import b.k.a.b0.d_2
import b.k.a.b0.i
import lib.common.base.tools.ToastUtils
import lib.common.base.widget.LoadProgressDialog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class LoadTipCallback<S>(
    private val context: Context? = null,
    private val text: String = "",
    private val isShowError: Boolean = true) : d_2<S, String>() {

    override fun getFailed(): Type = String::class.java!!
    /**
     * Reads S from the subclass's generic superclass, so S must be fixed by a concrete or
     * anonymous subclass.
     */
    override fun getSucceed(): Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    override fun onCancel() { }
    //结束
    override fun onEnd() {
        if (context != null && loadDialog.isShowing) {
            loadDialog.dismiss()
        }

    }
    //发生异常
    override fun onException(e: Exception?) {
        // A cause message takes precedence over the per-type text.
        val errorMsg = e?.cause?.message ?: when(e) {
            is e_2 -> "网络不可用"
            is j -> "Url格式错误"
            is b.k.a.a0.d_2 -> "没有找到Url指定服务器"
            is b_2 -> "连接服务器超时，请重试"
            is k -> "发送数据错误，请检查网络"
            is b.k.a.a0.i -> "读取服务器数据超时，请检查网络"
            is g_2 -> "解析数据时发生异常"
            else ->  e?.message ?: "发生未知异常，请稍后重试"
        }
        if (isShowError) {
            ToastUtils.showToast(errorMsg)
        } else {
            // With toasts off, the error text is passed to onResponse as the failure value.
            onResponse(i.b<S, String>().a(errorMsg).a())
        }
    }
    //开始
    override fun onStart() {
        // True unless the context is an Activity that is finishing or destroyed.
        val activity = (context is Activity && (context.isFinishing || context.isDestroyed)).not()
        if (context != null && loadDialog.isShowing.not() && activity) {
            loadDialog.showMessage(text = text)
        }
    }

    //创建加载动画
    private val loadDialog by lazy { LoadProgressDialog(context!!, false) }

}
