/*
 * Holds one message record as nullable strings with no behaviour: its sender's details, title,
 * type, status and timestamps.
 */
package com.android.pyaoyue.model.entity

/**
 * All eleven properties default to null, so an empty Message is valid. Equality compares every
 * field, including both creationTime and creationTimeStr.
 */
data class Message(var content: String? = null,
                   var creationTime: String? = null,
                   var creationTimeStr: String? = null,
                   var id: String? = null,
                   var msgTitle: String? = null,
                   var msgType: String? = null,
                   var objId: String? = null,
                   var sendHeadUrl: String? = null,
                   var sendMemberId: String? = null,
                   var sendNickname: String? = null,
                   var status: String? = null)
