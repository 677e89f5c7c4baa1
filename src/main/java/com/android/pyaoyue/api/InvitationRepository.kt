/*
 * Wraps the invitation, record, owed-time and evaluation endpoints, one call each: every function
 * builds a request on Http and hands the reply to a callback. Action calls take no data from the
 * reply and just run onDone. Loads that go through let run their callback only when the reply
 * carries data. The three update calls send the whole invitation as JSON to different sub-paths,
 * so the path picks which part changes. onNewInvitation only records the server clock offset in
 * App.timeOffset.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.App
import com.android.pyaoyue.model.entity.Invitation
import pw.calretec.base.http.BaseArrayModel

/** Invitations: details and the actions on them, time checks, evaluations, records, owed time. */
object InvitationRepository {

    fun load(id: String, context: Context, onLoaded: (Invitation) -> Unit) {
        // onLoaded is skipped, not called with null, when the reply carries no invitation.
        Http.get("invitations/$id").perform(Http.data<Invitation>(context) { it?.let(onLoaded) })
    }

    /** Reminds the other party (memberId) to answer. */
    fun remind(id: String, memberId: String, context: Context, onDone: () -> Unit) {
        Http.post("invitations/$id/remind").param("memberId", memberId).perform(Http.data<Any>(context) { onDone() })
    }

    /** Deletes the invitation from the signed-in user's list, as its promoter or as the attendee. */
    fun delete(isPromoter: Boolean, id: String, context: Context, onDone: () -> Unit) {
        // The role tells the server whose list the invitation leaves: PROM for the promoter,
        // APPOINT for the attendee.
        Http.delete("invitations/$id").param("role", if (isPromoter) "PROM" else "APPOINT")
            .perform(Http.data<Any>(context) { onDone() })
    }

    /** Cancels: 1 the promoter cancels the invitation, 2 the attendee cancels, 3 a sign-up is withdrawn. */
    fun respond(op: Int, id: String, context: Context, onDone: () -> Unit) {
        // op is sent unchecked, so the caller must pass one of the values listed above.
        Http.post("invitations/$id/respond").param("op", op).perform(Http.data<Any>(context) { onDone() })
    }

    /** Wants to attend (or agrees to, as the invitation's appointStatus says). */
    fun appoint(op: Int, id: String, context: Context, onDone: () -> Unit) {
        Http.post("invitations/$id/appoint").param("op", op).perform(Http.data<Any>(context) { onDone() })
    }

    /** The promoter takes the member as the attendee. */
    fun acceptInvitation(id: String, memberId: String, context: Context, onDone: () -> Unit) {
        Http.post("invitations/$id/accept").param("memberId", memberId).perform(Http.data<Any>(context) { onDone() })
    }

    /** Whether the times (yyyy-MM-dd HH:mm:ss) are free of the signed-in user's other invitations. */
    fun checkTime(startTime: String, endTime: String, context: Context, onFree: () -> Unit) {
        // Both times go as text in the format above. onFree is the success callback and gets
        // nothing from the reply.
        Http.get("invitations/check-time").param("startTime", startTime).param("endTime", endTime)
            .perform(Http.data<Any>(context) { onFree() })
    }

    /** A new invitation starts: the server's clock is read, so times shown count from it (App.timeOffset). */
    fun onNewInvitation(context: Context) {
        // asked is read before the request and the clock is read again when the reply is handled.
        // Their midpoint stands for the local moment the server stamped. With asked 10000, the
        // reply at 10400 and a server timestamp of 10500, the offset is 10500 − 10200 = 300 ms, so
        // local time plus App.timeOffset follows the server clock. A reply without timestamp
        // leaves the offset as it was.
        val asked = System.currentTimeMillis()
        Http.get("time").perform(Http.jsonData(null) { time ->
            time?.getLong("timestamp")?.let { App.timeOffset = it - (asked + System.currentTimeMillis()) / 2 }
        })
    }

    /** An existing invitation's times. */
    fun update(invitation: Invitation, context: Context, onDone: () -> Unit) {
        // update, updateInvitation and updateInvitationDetail send the same full JSON and differ
        // only in the path (time, scene, address). The invitation must therefore carry its id as
        // well as the changed fields.
        Http.put("invitations/${invitation.id}/time").body(Http.json(invitation)).perform(Http.data<Any>(context) { onDone() })
    }

    /** An existing invitation's scene. */
    fun updateInvitation(invitation: Invitation, context: Context, onDone: () -> Unit) {
        Http.put("invitations/${invitation.id}/scene").body(Http.json(invitation)).perform(Http.data<Any>(context) { onDone() })
    }

    /** An existing invitation's address. */
    fun updateInvitationDetail(invitation: Invitation, context: Context, onDone: () -> Unit) {
        Http.put("invitations/${invitation.id}/address").body(Http.json(invitation)).perform(Http.data<Any>(context) { onDone() })
    }

    /** Uploads local images; their URLs come back in order. */
    fun uploadImages(paths: List<String>, context: Context, onUploaded: (List<String>) -> Unit) =
        ImageUploader.uploadImages(paths, context, onUploaded)

    /** The invitations the user published that are still open. */
    fun getInvitationList(userId: String, onLoaded: (BaseArrayModel<JSONObject>) -> Unit) {
        // Only invitations whose promoter is userId are asked for, and the whole page model goes
        // to onLoaded.
        Http.get("invitations").param("promoterId", userId).perform(Http.jsonPage(null, onLoaded))
    }

    /** Owed time in total: type 1 what others owe the signed-in user, else what the user owes: {totalNum, totalMinute}. */
    fun getTotals(type: Int, onLoaded: (JSONObject) -> Unit) {
        // type 1 asks for what others owe the user; any other number asks for what the user owes.
        Http.get("owe/totals").param("type", type).perform(Http.jsonData(null) { it?.let(onLoaded) })
    }

    /** Owed time per member (type as getTotals), one page. */
    fun getRecords(pageNum: String, type: Int, minMinutes: String, pageSize: String, onLoaded: (List<JSONObject>?) -> Unit) {
        // Page number, minimum minutes and page size go as the text given. onLoaded gets the
        // page's list, which may be null.
        Http.get("owe/records").param("pageNum", pageNum).param("type", type).param("minMinutes", minMinutes)
            .param("pageSize", pageSize).perform(Http.jsonPage(null) { onLoaded(it.list) })
    }

    /** The evaluation tags per star count: {tag1: [{id, tagName}], ... tag5}. */
    fun fetchEvaluationTags(context: Context, onLoaded: (JSONObject) -> Unit) {
        Http.get("evaluations/tags").perform(Http.jsonData(context) { it?.let(onLoaded) })
    }

    /** Who the record list of a user is about: {otherHeadUrl, otherNickname}. */
    fun fetchUserInfo(userId: String, onLoaded: (JSONObject) -> Unit) {
        Http.get("records/user").param("memberId", userId).perform(Http.jsonData(null) { it?.let(onLoaded) })
    }

    /** The signed-in user's invitation records. */
    fun fetchSelfRecords(onLoaded: (BaseArrayModel<JSONObject>) -> Unit) {
        Http.get("records/mine").perform(Http.jsonPage(null, onLoaded))
    }

    /** Another user's invitation records. */
    fun fetchOtherRecords(userId: String, context: Context, onLoaded: (BaseArrayModel<JSONObject>) -> Unit) {
        Http.get("records").param("memberId", userId).perform(Http.jsonPage(context, onLoaded))
    }

    /** Who agreed to attend and who was invited and has not answered: {status, agreeAppoints, waitReplys, ...}. */
    fun fetchStatus(id: String, context: Context, onLoaded: (JSONObject) -> Unit) {
        Http.get("invitations/$id/appointees").perform(Http.jsonData(context) { it?.let(onLoaded) })
    }

    /** Invites the friends (member ids) to the invitation. */
    fun invite(id: String, memberIds: List<String?>, context: Context, onDone: () -> Unit) {
        // The ids go as one JSON array text, e.g. ["7","9"], and a null id is written as null
        // inside it.
        Http.post("invitations/$id/invite").param("memberIds", JSON.toJSONString(memberIds))
            .perform(Http.data<Any>(context) { onDone() })
    }

    /** Evaluates the other party (userId, as APPOINT or PROM) with stars and tags; the reply may carry data. */
    fun submitEvaluationWithTags(invitId: String, userType: String, userId: String, tagIds: List<String>, level: String,
                                 context: Context, onDone: (JSONObject?) -> Unit) {
        // submitEvaluationWithTags and submitEvaluation post to the same evaluations path. The
        // first sends tags and level, the second cancelType, and both hand the reply's JSON,
        // possibly null, to onDone.
        Http.post("evaluations").param("invitId", invitId).param("userType", userType).param("userId", userId)
            .param("tagIds", JSON.toJSONString(tagIds)).param("level", level)
            .perform(Http.reply(context, onDone))
    }

    /** Evaluates a cancelled invitation: CANCEL (told in time) or NOT_INFORM. */
    fun submitEvaluation(invitId: String, userType: String, userId: String, cancelType: String, context: Context,
                         onDone: (JSONObject?) -> Unit) {
        Http.post("evaluations").param("invitId", invitId).param("userType", userType).param("userId", userId)
            .param("cancelType", cancelType)
            .perform(Http.reply(context, onDone))
    }
}
