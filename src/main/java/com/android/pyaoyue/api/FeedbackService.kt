/*
 * Posts the remark with each non-empty image path as a file part named file; onSubmit runs only on
 * success.
 */
package com.android.pyaoyue.api

import android.app.Activity

/** Feedback: a text with up to three images. */
object FeedbackService {

    /** Sends the text and the images (local files); an empty text is refused by the server. */
    fun submit(remark: String, imagePaths: List<String>, activity: Activity, onSubmit: () -> Unit) {
        Http.upload("feedback", imagePaths).param("remark", remark).perform(Http.data<Any>(activity) { onSubmit() })
    }
}
