package com.android.pyaoyue.data

/** Values as the screens show them. */
object DisplayHelper {

    /** 男 / 女, or 未填写. */
    fun getSexText(sex: String?): String = when (sex) {
        "MALE" -> "男"
        "FEMALE" -> "女"
        else -> "未填写"
    }
}
