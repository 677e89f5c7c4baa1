package pw.calretec.base.http

import b.k.a.r
import b.k.a.x.c_2
import com.alibaba.fastjson.JSON
import lib.common.base.tools.ToastUtils

/**
 *  网络框架日志拦截器
 */
class LoggerInterceptor : c_2 {

    /**
     * Only logs; the request is forwarded unchanged.
     */
    override fun intercept(chain: b.k.a.x.f.c_2?): r {
        val request = chain!!.a()
        //获取请求方式
        ToastUtils.log("【${request.n().name}请求】：${request.g()}", "HTTP")
        //过滤掉无用header
        val filterSet = setOf("Accept",
                "Accept-Encoding",
                "Accept-Language",
                "Connection",
                "Content-Type",
                "User-Agent")
        //打印请求头
        request.a().a().filter { filterSet.contains(it.key).not() }
            .run { if(isNotEmpty()) { ToastUtils.log("【Headers】：${JSON.toJSONString(this)}", "HTTP") } }
        //打印请求参数
        request?.l()?.b()?.run { if (isNotEmpty()) { ToastUtils.log("【参数】：${JSON.toJSONString(this)}", "HTTP") } }
        //执行请求并返回
        return chain.a(request)
    }
}
