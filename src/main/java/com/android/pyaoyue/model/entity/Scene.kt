/*
 * Holds one scene's id, name, a picture URL and a list of picture URLs; every field is nullable
 * and defaults to null.
 */
package com.android.pyaoyue.model.entity

data class Scene(
    var id: String?=null,
    var picUrl: String?=null,
    var sceneName: String?=null,
    var picUrls: List<String>?=null
)
