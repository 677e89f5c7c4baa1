/*
 * Mutable data holder of ten nullable String fields, each defaulting to null; even distance and
 * creationTime stay unparsed text.
 */
package com.android.pyaoyue.model.entity

data class InvitationUserListAdapterM(
    var appointType: String? = null,
    var creationTime: String? = null,
    var distance: String? = null,
    var headUrl: String? = null,
    var memberId: String? = null,
    var nickname: String? = null,
    var remarks: String? = null,
    var sex: String? = null,
    var status: String? = null,
    var statusTag: String? = null
)
