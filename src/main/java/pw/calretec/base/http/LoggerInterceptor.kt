/*
 * Kalle interceptor that logs each request's method and URL, its headers minus a fixed set of
 * common ones, and its parameters, then passes the request on unchanged.
 */
package pw.calretec.base.http

import com.yanzhenjie.kalle.Response
import com.yanzhenjie.kalle.connect.Interceptor
import com.yanzhenjie.kalle.connect.http.Chain
import com.alibaba.fastjson.JSON
import com.oblatec.core.util.ToastUtils

/**
 *  网络框架日志拦截器
 */
class LoggerInterceptor : Interceptor {

    /**
     * Headers or parameters are logged only when something remains to log; the chain must not be
     * null, since it is dereferenced with !!.
     */
    override fun intercept(chain: Chain?): Response {
        val request = chain!!.request()
        //获取请求方式
        ToastUtils.log("【${request.method().name}请求】：${request.url()}", "HTTP")
        //过滤掉无用header
        val filterSet = setOf("Accept",
                "Accept-Encoding",
                "Accept-Language",
                "Connection",
                "Content-Type",
                "User-Agent")
        //打印请求头
        request.headers().toMap().filter { filterSet.contains(it.key).not() }
            .run { if(isNotEmpty()) { ToastUtils.log("【Headers】：${JSON.toJSONString(this)}", "HTTP") } }
        //打印请求参数
        request?.copyParams()?.toMap()?.run { if (isNotEmpty()) { ToastUtils.log("【参数】：${JSON.toJSONString(this)}", "HTTP") } }
        //执行请求并返回
        return chain.proceed(request)
    }
}
