package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.App

// Values are stored as JSON strings in preferences named after the package.
@SuppressLint("StaticFieldLeak")
object PrefCache {
    /** Java and Kotlin callers reach the object as PrefCache.instance. */
    @JvmField
    val instance: PrefCache = this
    private var context: Context? = App.getAppContext()
    private var packageName: String? = App.instance?.packageName

    /**
     * Replaces both the context and the preference file name, so later reads and writes use this
     * context's package.
     */
    fun setContext(context: Context){
        PrefCache.context = context
        packageName = context.packageName
    }

    fun save(cacheName: String, obj: Any) {
        try {
            val editor: SharedPreferences.Editor = context!!.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
            editor.putString(cacheName, JSON.toJSONString(obj))
            // Commits asynchronously; any serialization failure above is only printed, never
            // reported to the caller.
            editor.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun <T> loadObject(cacheName: String,classes: Class<T>, def:T?=null): T? {
        val string=context!!.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString(cacheName, "")
        // A missing key reads back as "", so absent and empty values both return def.
        if ("" != string) {
            try {
                return  JSON.parseObject(string,classes)
            } catch (e: Exception) {
                // Malformed or mismatched JSON yields def instead of throwing.
                return  def
            }
        } else {
            return def
        }
    }

    fun loadString(cacheName: String):String?{
        return  loadObject(cacheName,String::class.java)
    }

    // Drafts and caches under the names callers use (CacheStore, DraftStore, SpHelper): the same texts.
    fun readCache(cacheName: String): String? = loadString(cacheName)
    fun read(cacheName: String): String? = loadString(cacheName)
    fun get(cacheName: String): String? = loadString(cacheName)
    fun writeCache(cacheName: String, text: String) = save(cacheName, text)
    fun put(cacheName: String, text: String) = save(cacheName, text)

    /** Nothing to set up per name: the preferences are ready once the app has started. */
    fun prepare(cacheName: String) {
    }
}
