/*
 * A plain data holder for one list entry: the member's identity, location, scene, time strings,
 * picture URLs and a nested list of FriendsMainFragmentDtAdapterM entries.
 */
package com.android.pyaoyue.model.entity

/**
 * Every property is a nullable var that defaults to null, and coordinates, distance and counts are
 * Strings, so numeric use needs parsing and null checks.
 */
data class FriendsDtListAdapterM(
        var address: String? = null,
        var agreeAppointCount: String? = null,
        var agreeAppoints: List<FriendsMainFragmentDtAdapterM>? = null,
        var appointStatus: String? = null,
        var distance: String? = null,
        var headUrl: String? = null,
        var invitId: String? = null,
        var invitStatus: String? = null,
        var invitTimeStr: String? = null,
        var invitType: String? = null,
        var latitude: String? = null,
        var longitude: String? = null,
        var memberId: String? = null,
        var nickname: String? = null,
        var picUrlList: List<String>? = null,
        var sceneDescr: String? = null,
        var sceneId: String? = null,
        var showDateStr: String? = null,
        var showTimeStr: String? = null

)
