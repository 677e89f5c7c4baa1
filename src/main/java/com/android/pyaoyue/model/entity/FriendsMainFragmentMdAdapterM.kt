/*
 * Mutable data holder whose seven fields are all nullable Strings defaulting to null, so any
 * subset may be set.
 */
package com.android.pyaoyue.model.entity

data class FriendsMainFragmentMdAdapterM(
    var headUrl: String? = null,
    var isHasInvit: String? = null,
    var lastInvitTimeStr: String? = null,
    var memberId: String? = null,
    var nickInitial: String? = null,
    var nickname: String? = null,
    var sex: String? = null
)
