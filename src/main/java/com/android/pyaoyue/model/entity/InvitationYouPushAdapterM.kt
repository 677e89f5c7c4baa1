/*
 * Holds one invitation record as plain mutable values: where and when it was posted, its
 * coordinates, status and type codes, its tag, its picture URLs and the list of accepted
 * appointments, with no logic of its own.
 */
package com.android.pyaoyue.model.entity

/**
 * Every property defaults to null, so the class can be built with no arguments and filled in field
 * by field. Number-like values such as latitude, longitude, distance and agreeAppointCount are
 * kept as strings, so callers must convert them and handle null or malformed text. Generated
 * equals and copy cover all seventeen properties, and the two lists are compared element by
 * element.
 */
data class InvitationYouPushAdapterM(var address: String? = null,//发布地址
                                     var agreeAppointCount:String? = null,
                                     var agreeAppoints:List<FriendsMainFragmentDtAdapterM>? = null,
                                     var appointStatus: String? = null,//约人的状态
                                     var distance: String? = null,//距离
                                     var invitId: String? = null,//邀约ID
                                     var invitStatus: String? = null,
                                     var invitTimeStr: String? = null,
                                     var invitType: String? = null,
                                     var latitude: String? = null,//发布坐标latitude
                                     var longitude: String? = null,//发布坐标longitude
                                     var memberId: String? = null,//发布者ID
                                     var picUrlList: List<String>? = null,
                                     var sceneDescr: String? = null,//标签内容
                                     var sceneId: String? = null,//标签ID
                                     var showDateStr: String? = null,
                                     var showTimeStr: String? = null)
