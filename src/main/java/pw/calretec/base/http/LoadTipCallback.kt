/*
 * Kalle callback that shows a LoadingDialog from onStart to onEnd when a context is given, and
 * turns request exceptions into user-facing text. The error either appears as a toast or, when
 * isShowError is false, is passed to onResponse as a failed SimpleResponse.
 */
package pw.calretec.base.http

import android.app.Activity
import android.content.Context
import com.oblatec.core.util.ToastUtils
import com.oblatec.core.widget.loading.LoadingDialog
import com.yanzhenjie.kalle.exception.ConnectTimeoutError
import com.yanzhenjie.kalle.exception.HostError
import com.yanzhenjie.kalle.exception.NetworkError
import com.yanzhenjie.kalle.exception.ParseError
import com.yanzhenjie.kalle.exception.ReadTimeoutError
import com.yanzhenjie.kalle.exception.URLError
import com.yanzhenjie.kalle.exception.WriteException
import com.yanzhenjie.kalle.simple.Callback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class LoadTipCallback<S>(
    private val context: Context? = null,
    private val text: String = "",
    private val isShowError: Boolean = true) : Callback<S, String>() {

    override fun getFailed(): Type = String::class.java
    /**
     * Reads S from the subclass's superclass type arguments, so an instance of object :
     * LoadTipCallback<User>(...) resolves to User; the subclass must name a concrete type.
     */
    override fun getSucceed(): Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    override fun onCancel() { }
    //结束
    override fun onEnd() {
        // The context check comes first, so the lazy dialog, which needs a non-null context, is
        // never created without one.
        if (context != null && loadDialog.isShowing) {
            loadDialog.dismiss()
        }

    }
    //发生异常
    override fun onException(e: Exception?) {
        // A message from the exception's cause wins over the type-based text.
        val errorMsg = e?.cause?.message ?: when(e) {
            is NetworkError -> "网络不可用"
            is URLError -> "Url格式错误"
            is HostError -> "没有找到Url指定服务器"
            is ConnectTimeoutError -> "连接服务器超时，请重试"
            is WriteException -> "发送数据错误，请检查网络"
            is ReadTimeoutError -> "读取服务器数据超时，请检查网络"
            is ParseError -> "解析数据时发生异常"
            else ->  e?.message ?: "发生未知异常，请稍后重试"
        }
        if (isShowError) {
            ToastUtils.showToast(errorMsg)
        } else {
            onResponse(SimpleResponse.newBuilder<S, String>().failed(errorMsg).build())
        }
    }
    //开始
    override fun onStart() {
        val isAlive = (context is Activity && (context.isFinishing || context.isDestroyed)).not()
        if (context != null && loadDialog.isShowing.not() && isAlive) {
            loadDialog.show()
        }
    }

    //创建加载动画
    private val loadDialog by lazy { LoadingDialog(context!!, text, false) }

}
