/*
 * Runs one download per Request: download(url) makes it, the setters choose where the file goes,
 * and start does the work. start posts onStart, copies the response body on a daemon worker
 * thread, then posts onComplete or onError to the main thread. One lazily built OkHttpClient
 * serves every request.
 */
package app.util

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import java.io.File

/** What a download reports, on the main thread. */
interface DownloadListener {
    fun onStart()
    fun onComplete(path: String)
    fun onError(e: Exception?)
    fun onPause()
    fun onCancel()
}

/** Downloads a file (OkHttp) into a directory. */
object Downloader {

    private val client by lazy { OkHttpClient() }

    fun download(url: String) = Request(url)

    class Request(private val url: String) {
        private var directory: String? = null
        private var fileName: String? = null

        fun setDirectory(directory: String) {
            this.directory = directory
        }

        fun setFileName(fileName: String) {
            this.fileName = fileName
        }

        /** Downloads on a worker thread; the file's path comes to onComplete. */
        fun start(listener: DownloadListener) {
            val main = Handler(Looper.getMainLooper())
            main.post { listener.onStart() }
            Thread({
                try {
                    // Without a directory the file goes to the JVM temp directory. Without a name
                    // it takes everything after the last '/', so a URL ending in /a/b.apk saves as
                    // b.apk.
                    val file = File(directory ?: System.getProperty("java.io.tmpdir"), fileName ?: url.substringAfterLast('/'))
                    file.parentFile?.mkdirs()
                    client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code()} for $url")
                        // An existing file of that name is overwritten.
                        file.outputStream().use { out -> response.body()!!.byteStream().copyTo(out) }
                    }
                    main.post { listener.onComplete(file.absolutePath) }
                } catch (e: Exception) {
                    main.post { listener.onError(e) }
                }
            }, "download").apply { isDaemon = true }.start()
        }
    }
}
