/*
 * A small data holder for one entry in the agreeAppoints list of FriendsDtListAdapterM.
 */
package com.android.pyaoyue.model.entity

/**
 * All fields default to null, so an instance can be built with no arguments.
 */
data class FriendsMainFragmentDtAdapterM(var headUrl: String? = null,
                                         var invitId: String? = null,
                                         var invitType: String? = null,
                                         var memberId: String? = null,
                                         var nickname: String? = null)
