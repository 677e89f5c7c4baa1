package com.android.pyaoyue.model.entity

/**
 * 字典列表
 */

data class Dictionary(
    /**
     * 字典分类编码
     */
    var keyName: String? = null,
    /**
     * 字典名
     */
    var name: String? = null,
    /**
     * 保存值
     */
    var value: String? = null
)
