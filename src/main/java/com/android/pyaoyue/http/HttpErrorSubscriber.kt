package com.android.pyaoyue.http

import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.App
import com.android.pyaoyue.R
import com.android.pyaoyue.util.NetworkUtils
import com.oblatec.core.rx.ResponseSubscriber
import com.oblatec.core.util.AppUtils
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/****************************************
 * 功能说明:
 * 1、控制网络，如无网络则toast提示
 ****************************************/
open class HttpErrorSubscriber<T> : ResponseSubscriber<T>() {
    /**
     * Shows one toast per failure type and never rethrows: errors raised while building a toast
     * are caught below, and the finally block always logs e.message.
     */
    override fun onError(e: Throwable) {
        try {
            if (e is SocketTimeoutException) {//请求超时
                AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_httptimeout))
            } else if (e is ConnectException) {  //连接超时
                AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_conntimeout))
            } else if (e is SSLHandshakeException) {  // ssl握手失败
                AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_ssh))
            } else if (e is HttpException) {  // 网络请求错误
                val code = e.code()

                // 从返回中获取服务器返回的msg信息
                var msg: String? = ""
                // The safe-call chain yields null if any link returns null, so content may be null
                // here.
                val content = e.response()?.errorBody()?.string()
                try {
                    // The body is first read as a JSON object. Only if that parse throws is it
                    // read as an array whose first element carries "message".
                    var jsonObject = JSON.parseObject(content)
                    if (jsonObject != null) {
                        msg = jsonObject.getString("message")
                        if (msg == null) {
                            // An object without "message" leaves msg empty, so the status-code
                            // table below chooses the toast.
                            msg = ""
                        }
                    }
                } catch (objectError: Exception) {
                    try {
                        var jsonArray = JSON.parseArray(content)
                        if (jsonArray != null) {
                            // An empty array makes getJSONObject(0) throw; the catch below then
                            // leaves msg as "".
                            var jsonObj = jsonArray.getJSONObject(0)
                            if (jsonObj != null) {
                                msg = jsonObj.getString("message")
                                if (msg == null) {
                                    msg = ""
                                }
                            }
                        }
                    } catch (arrayError: Exception) {
                        // Neither shape parsed, so msg stays "" and the code table is used.
                        arrayError.printStackTrace()
                    }
                }

                // A server-supplied message always wins over the code-based text. msg is never
                // null here, because every assignment above replaces null with "".
                if (msg!!.length > 0) {
                    AppUtils.showToast(msg)
                } else {
                    // 601–614 and 701–713 lie outside the standard HTTP status range. Any code not
                    // listed, including other 4xx and 5xx codes, falls through to
                    // toast_service_err.
                    when (code) {
                        400 ->
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_400))
                        401 ->                       // 认证失败
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_401))
                        402 ->
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_402))
                        403 ->
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_403))
                        404 ->                       // 没找到资源文件
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_404))
                        405 ->                       // 错误的请求方法
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_405))
                        409 ->
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_409))
                        500 ->                       // 服务器错误
                            AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_500))
                        601 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_601))
                        602 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_602))
                        603 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_603))
                        604 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_604))
                        605 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_605))
                        606 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_606))
                        607 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_607))
                        608 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_608))
                        609 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_609))
                        610 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_610))
                        611 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_611))
                        612 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_612))
                        613 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_613))
                        614 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_614))
                        701 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_701))
                        702 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_702))
                        703 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_703))
                        704 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_704))
                        705 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_705))
                        706 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_706))
                        707 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_707))
                        708 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_708))
                        709 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_709))
                        710 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_710))
                        711 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_711))
                        712 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_712))
                        713 -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_713))
                        else -> AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_service_err))
                    }
                }
            } else if (e is UnknownHostException) {  // 无网络
                // UnknownHostException can come from having no connectivity or from a lookup
                // failure with the network up; this check picks the matching toast.
                if (!NetworkUtils.isNetworkAvailable(App.getAppContext())) {
                    AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_httpstatus))
                } else {
                    AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_host))
                }
            } else {  //其它异常
                // Only throwables matched by none of the types above reach here, and they are
                // logged twice: here and in finally.
                AppUtils.showToast(AppUtils.getContext().getString(R.string.toast_error_other))
                Log.e("HttpResonse错误了", "error:" + e.message)
            }
        } catch (toastError: Exception) {
            // A failed resource or context lookup is only printed, so a toast problem never
            // escapes onError.
            toastError.printStackTrace()
        } finally {
            Log.e("OnSuccessAndFaultSub", "error:" + e.message)
        }
    }


}
