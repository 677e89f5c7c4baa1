/*
 * Sends the local image files in one upload request to the files endpoint and passes the returned
 * URLs on, or an empty list when the reply carries none; upload is another name for uploadImages.
 */
package com.android.pyaoyue.api

import android.content.Context

/** Uploads local images; the server keeps them and answers their URLs. */
object ImageUploader {

    fun uploadImages(paths: List<String>, context: Context, onUploaded: (List<String>) -> Unit) {
        Http.upload("files", paths).perform(Http.data<List<String>>(context) { onUploaded(it ?: emptyList()) })
    }

    fun upload(paths: List<String>, context: Context, onUploaded: (List<String>) -> Unit) =
        uploadImages(paths, context, onUploaded)
}
