/*
 * Wraps fastjson so that parse failures become null and unreadable numbers become 0, instead of
 * throwing. The top-level functions, the extensions and JsonUtils all reach the same few fastjson
 * calls.
 */
package app.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

// The Kotlin side's JSON helpers over fastjson (one helper under several names: callers import them under theirs).

/** Parses JSON object text; null for text that is not an object. */
fun parseObject(text: String?): JSONObject? = try {
    // Any exception, such as malformed text or an array where an object is expected, ends in null.
    JSON.parseObject(text)
} catch (e: Exception) {
    null
}

fun String.toJsonObject(): JSONObject? = parseObject(this)

/** Parses JSON text into the class; null when it does not parse. */
fun <T> parseObject(text: String?, cls: Class<T>): T? = try {
    JSON.parseObject(text, cls)
} catch (e: Exception) {
    null
}

/** The value of the key as text, or null. */
fun JSONObject.getStr(key: String): String? = getString(key)

fun jsonString(json: JSONObject?, key: String): String? = json?.getString(key)

/** The value of the key as a number (0 when missing or not a number). */
fun JSONObject.getInt(key: String): Int = try {
    // getIntValue gives 0 for a missing key. Text that is not a number throws, and the catch turns
    // that into 0 as well.
    getIntValue(key)
} catch (e: Exception) {
    0
}

/** The value of the key, or null. */
fun JSONObject.opt(key: String): Any? = get(key)

/** The value of the key as an array, or null. */
fun JSONObject.getArray(key: String): JSONArray? = getJSONArray(key)

/**
 * JvmName keeps this function apart from the extension getArray, which compiles to the same JVM
 * parameters (JSONObject, String).
 */
@JvmName("getArrayOf")
fun getArray(json: JSONObject, key: String): JSONArray? = json.getJSONArray(key)

/** The value of the key as the type asked for (via fastjson), or null. */
inline fun <reified T> JSONObject.getField(key: String): T? = getObject(key, T::class.java)

/** The element at the index as text, or null. */
fun getStringAt(array: JSONArray, index: Int): String? = if (index < array.size) array.getString(index) else null

/** Puts the value under the key. */
fun JSONObject.putValue(key: String, value: Any?) {
    put(key, value)
}

/** Whether the text has something other than blanks. */
fun isNotEmptyText(text: String?): Boolean = !text.isNullOrBlank()

/** The same helpers as an object, for callers that write JsonUtils.x(json, ...). */
object JsonUtils {
    fun parse(text: String?): JSONObject? = parseObject(text)
    fun getString(json: JSONObject, key: String): String? = json.getString(key)
    // Identical to getString: both return null for a missing key.
    fun optString(json: JSONObject, key: String): String? = json.getString(key)
    fun getJsonArray(json: JSONObject, key: String): JSONArray? = json.getJSONArray(key)
    fun optJsonArray(json: JSONObject, key: String): JSONArray? = json.getJSONArray(key)
}
