package com.android.pyaoyue.model.entity

/**
 * 通讯朋友有蓬约adapter
 *
 * @param headUrl String? 头像地址
 * @param userName String? 名称
 * @param memberId String? 用户id
 */
data class FriendsAddTongXunLuFragmentYesAdapterM(
    var headUrl: String?=null,
    var memberId: String?=null,
    var nickname: String?=null,
    var phoneNum: String?=null,
    var sex: String?=null,
    var status: String?=null,
    var userName: String?=null
)
