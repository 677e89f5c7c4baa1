/*
 * Gets a disk path from a URI. URIs with no scheme or the file scheme give their own path; any
 * other URI is queried for the MediaStore DATA column. A missing cursor, an empty result or any
 * exception gives null.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Where a picked file (content or file URI) lies on disk. */
object UriUtils {

    /** The file path of the URI, or null when it has none. */
    fun getFilePath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getRealPath(context: Context, uri: Uri): String? = getFilePath(context, uri)
}
