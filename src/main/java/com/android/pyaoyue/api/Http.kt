/*
 * Builds every request of the api package. get, post, put and delete prefix the path with the base
 * URL and /api and add the stored token. data, dataOrFail, page, reply, jsonData and jsonPage
 * build the callbacks that read the reply. Kalle is configured once, when the object is first
 * used. keepUser replaces the stored user without losing the sign-in token.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.App
import com.android.pyaoyue.model.entity.User
import com.google.gson.reflect.TypeToken
import com.yanzhenjie.kalle.JsonBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.KalleConfig
import com.yanzhenjie.kalle.simple.BaseApi
import com.yanzhenjie.kalle.simple.SimpleBodyRequest
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.yanzhenjie.kalle.simple.SimpleUrlRequest
import pw.calretec.base.http.BaseArrayModel
import pw.calretec.base.http.BaseModel
import pw.calretec.base.http.JsonConverter
import pw.calretec.base.http.LoadTipCallback
import pw.calretec.base.http.LoggerInterceptor
import java.io.File
import java.lang.reflect.Type

/**
 * The Kotlin side's requests: Kalle with the pw.calretec converter and logger, to the API address of the
 * one setting (App.getBaseUrl()), signed with the stored user's token. Replies are {code, message, data}
 * (BaseModel) or {code, message, list, total, ...} (BaseArrayModel); a failure is a non-2xx status, shown
 * by LoadTipCallback as a toast.
 */
internal object Http {

    /**
     * Runs on the first access to Http, so the converter and logger are in place before any
     * request is built.
     */
    init {
        Kalle.setConfig(
            KalleConfig.newBuilder()
                .converter(JsonConverter())
                .addInterceptor(LoggerInterceptor())
                .build()
        )
    }

    /**
     * getBaseUrl is read for each request: the path friends becomes the base URL followed by
     * /api/friends.
     */
    private fun url(path: String) = "${App.getBaseUrl()}/api/$path"

    private fun <T : BaseApi<T>> T.signed(): T = apply {
        // The token is read when the request is built and sent as the bare header value. Without a
        // stored user or token, no Authorization header is sent.
        User.UserDao.get()?.token?.let { setHeader("Authorization", it) }
    }

    fun get(path: String): SimpleUrlRequest.Api = Kalle.get(url(path)).signed()

    fun delete(path: String): SimpleUrlRequest.Api = Kalle.delete(url(path)).signed()

    fun post(path: String): SimpleBodyRequest.Api = Kalle.post(url(path)).signed()

    fun put(path: String): SimpleBodyRequest.Api = Kalle.put(url(path)).signed()

    /** A body of the object as JSON. */
    fun json(obj: Any?): JsonBody = JsonBody(JSON.toJSONString(obj))

    /** A POST with the files as parts named "file". */
    fun upload(path: String, paths: List<String>): SimpleBodyRequest.Api =
        post(path).apply { paths.filter { it.isNotEmpty() }.forEach { file("file", File(it)) } }

    /** The data of a {code, message, data} reply, read by the converter (Gson) as T. */
    inline fun <reified T> data(context: Context?, crossinline onSuccess: (T?) -> Unit): LoadTipCallback<BaseModel<T>> =
        object : LoadTipCallback<BaseModel<T>>(context) {
            // The object is declared in an inline function with a reified T, so each call site
            // gets its own TypeToken subclass carrying the real T. That lets Gson build
            // BaseModel<T> with the right data type.
            override fun getSucceed(): Type = object : TypeToken<BaseModel<T>>() {}.type
            override fun onResponse(response: SimpleResponse<BaseModel<T>, String>) {
                // Only successes reach onSuccess, and data may still be null when the reply had
                // none.
                if (response.isSucceed) onSuccess(response.succeed()?.data)
            }
        }

    /** As data, but a failure goes to onFail with its message (no toast). */
    inline fun <reified T> dataOrFail(context: Context?, crossinline onSuccess: (T?) -> Unit, crossinline onFail: (String) -> Unit): LoadTipCallback<BaseModel<T>> =
        object : LoadTipCallback<BaseModel<T>>(context, isShowError = false) {
            override fun getSucceed(): Type = object : TypeToken<BaseModel<T>>() {}.type
            override fun onResponse(response: SimpleResponse<BaseModel<T>, String>) {
                // A failed reply without a message reaches onFail as an empty string.
                if (response.isSucceed) onSuccess(response.succeed()?.data) else onFail(response.failed() ?: "")
            }
        }

    /** A {code, message, list, total, ...} reply, read by the converter (Gson) with items of T. */
    inline fun <reified T> page(context: Context?, crossinline onSuccess: (BaseArrayModel<T>) -> Unit): LoadTipCallback<BaseArrayModel<T>> =
        object : LoadTipCallback<BaseArrayModel<T>>(context) {
            override fun getSucceed(): Type = object : TypeToken<BaseArrayModel<T>>() {}.type
            override fun onResponse(response: SimpleResponse<BaseArrayModel<T>, String>) {
                // A success with no parsed body calls nothing.
                if (response.isSucceed) response.succeed()?.let { onSuccess(it) }
            }
        }

    /** The whole reply as fastjson JSON (numbers and texts as the server wrote them). */
    inline fun reply(context: Context?, crossinline onSuccess: (JSONObject) -> Unit): LoadTipCallback<String> =
        object : LoadTipCallback<String>(context) {
            // Asks the converter for the raw body text and leaves parsing to fastjson, so numbers
            // keep the form the server wrote.
            override fun getSucceed(): Type = String::class.java
            override fun onResponse(response: SimpleResponse<String, String>) {
                // An empty success body is parsed as {}.
                if (response.isSucceed) onSuccess(JSON.parseObject(response.succeed() ?: "{}"))
            }
        }

    /** The data object of a {code, message, data} reply as fastjson JSON, or null. */
    inline fun jsonData(context: Context?, crossinline onSuccess: (JSONObject?) -> Unit): LoadTipCallback<String> =
        reply(context) { onSuccess(it.getJSONObject("data")) }

    /** A {code, message, list, total, ...} reply with its items as fastjson JSON. */
    inline fun jsonPage(context: Context?, crossinline onSuccess: (BaseArrayModel<JSONObject>) -> Unit): LoadTipCallback<String> =
        reply(context) { json ->
            onSuccess(BaseArrayModel<JSONObject>().apply {
                // A missing code reads as 0 and a missing list as an empty list. The paging fields
                // stay text and may be null.
                code = json.getIntValue("code")
                message = json.getString("message") ?: ""
                list = json.getJSONArray("list")?.toJavaList(JSONObject::class.java) ?: arrayListOf()
                total = json.getString("total")
                pages = json.getString("pages")
                pageNum = json.getString("pageNum")
                pageSize = json.getString("pageSize")
            })
        }

    /** The stored user replaced by the server's, keeping the sign-in token. */
    fun keepUser(user: User?) {
        user ?: return
        // Server replies may omit the token, so it is copied from the stored user; later requests
        // stay signed.
        if (user.token == null) user.token = User.UserDao.get()?.token
        User.UserDao.saveUserInfo(user)
    }
}
