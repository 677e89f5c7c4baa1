package com.android.pyaoyue.model.entity

/**
 * 找好友列表 adapter
 */

data class FriendsAddSearchAdapterM(
    /**
     * 用户头像
     */
    var headUrl: String? = null,
    /**
     * 判断是否好友
     */
    var isFriend: String? = null,
    /**
     * 用户Id
     */
    var memberId: String? = null,
    /**
     * 用户昵称
     */
    var nickname: String? = null,
    /**
     * 用户性别
     */
    var sex: String? = null,
    /**
     * 用户名
     */
    var userName: String? = null
)
