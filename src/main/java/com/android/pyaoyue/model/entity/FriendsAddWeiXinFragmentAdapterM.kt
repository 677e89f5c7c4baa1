package com.android.pyaoyue.model.entity

/**
 * 微信好友 adapter
 *
 * @param applyHeadUrl String? 申请的人头像地址
 * @param applyMemberId String? 申请的人ID
 * @param applyNickname String? 申请人的昵称
 * @param applySource String? 申请来源
 * @param creationTime String? 发送时间
 * @param status String? 加好友状态
 */
data class FriendsAddWeiXinFragmentAdapterM(
    var applyHeadUrl: String?=null,
    var applyId: String?=null,
    var applyMemberId: String?=null,
    var applyNickname: String?=null,
    var applySource: String?=null,
    var creationTime: String?=null,
    var status: String?=null
)
