/*
 * Turns a Kalle HTTP response into a SimpleResponse: on status 200 the body becomes the success
 * value, and every failure, whether a parse error or a non-200 status, is thrown as an Exception
 * carrying a message. The body is read once into originResult and logged before any conversion.
 */
package pw.calretec.base.http

import com.yanzhenjie.kalle.Response
import com.yanzhenjie.kalle.simple.Converter
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.oblatec.core.util.ToastUtils
import java.io.IOException
import java.lang.reflect.Type

class JsonConverter : Converter {

    @Throws(IOException::class)
    override fun <S : Any?, F : Any?> convert(
            success: Type?,
            failure: Type?,
            response: Response?,
            isCache: Boolean)
    : SimpleResponse<S, F> {

        // A null response is treated as code 0, so it takes the non-200 path.
        val code = response?.code() ?: 0
        var message: String? = null        // 请求结果描述
        var parameterizedData: S? = null   // 转换后对象
        val originResult: String? = response?.body()?.string()

        try {
            // 打印日志，成功体部分，错误体为Json直接转换为fastJson
            ToastUtils.log("【请求结果】：${originResult}", "HTTP")
            // 如果不是200错误体不需要转换，直接抛异常
            if (code == 200) {
                // A String success type gets the raw body; any other type is parsed by Gson.
                parameterizedData = if (success == String::class.java) {
                    originResult as S?
                } else {
                    Gson().fromJson(originResult, success)
                }
            }
        } catch (e: Exception) {
            // 转换失败
            ToastUtils.log("请求结果：${originResult}", "HTTP", e)
            // Setting message here makes the non-200 parsing below skip and the throw below fire.
            message = "数据解析出错!"
        }

        // fastJson直接转换
        if (code != 200 && message == null) {
            // For non-200 bodies, an object yields its "message" (its text when it has none), an
            // array yields its first element's "message", and anything else gets a fixed text.
            message = try {
                JSON.parseObject(originResult).getString("message") ?: originResult
            } catch (e: Exception) {
                try {
                    JSON.parseArray(originResult).getJSONObject(0).getString("message")
                } catch (e: Exception) {
                    "未知错误!"
                }
            }
        }

        // Because any message is thrown, a returned response always has a null failure value.
        message?.let { throw Exception(it) }

        return SimpleResponse.newBuilder<S, F>()
            .code(code)
            .headers(response?.headers())
            .fromCache(isCache)
            .succeed(parameterizedData)
            .failed(message as F)
            .build()
    }

}
