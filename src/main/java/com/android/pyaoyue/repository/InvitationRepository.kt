/*
 * Calls to the invitation endpoints, each turning a reply into one callback. Save and publish post
 * the invitation as JSON. The loads read a page or a single JSON object, and a null reply reaches
 * no callback except in loadCompletedRecords.
 */
package com.android.pyaoyue.repository

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.api.Http
import com.android.pyaoyue.model.entity.Invitation
import pw.calretec.base.http.BaseArrayModel

/** Publishing and saving invitations; completed records; owed time with one member. */
object InvitationRepository {

    /** Saves an existing invitation's changes (without an id: keeps it on the server as a draft). */
    fun saveInvitation(invitation: Invitation, context: Context, onDone: () -> Unit) {
        // onDone ignores the returned Invitation, so a caller that needs the saved id cannot get
        // it here.
        Http.post("invitations/save").body(Http.json(invitation)).perform(Http.data<Invitation>(context) { onDone() })
    }

    /** Publishes the invitation; the published one (with its id) comes back, a refusal's message goes to onRefused. */
    fun publishInvitation(invitation: Invitation, context: Context, onPublished: (Invitation) -> Unit, onRefused: (String) -> Unit) {
        // onPublished runs only for a non-null invitation. A successful reply with no data calls
        // neither callback.
        Http.post("invitations").body(Http.json(invitation))
            .perform(Http.dataOrFail<Invitation>(context, { it?.let(onPublished) }, onRefused))
    }

    /** The signed-in user's completed invitations (kept, missed, cancelled). */
    fun loadCompletedRecords(onLoaded: (BaseArrayModel<JSONObject>) -> Unit) {
        // A null context is passed, and the whole page model is handed over rather than just its
        // list.
        Http.get("records/completed").perform(Http.jsonPage(null, onLoaded))
    }

    /** Between the signed-in user and the member: {mutualTotal, ...}. */
    fun loadOweInfo(memberId: String, onLoaded: (JSONObject) -> Unit) {
        // A null data object is dropped silently, and onLoaded then never runs.
        Http.get("owe/info").param("memberId", memberId).perform(Http.jsonData(null) { it?.let(onLoaded) })
    }

    /** The invitations between the signed-in user and the member, one page. */
    fun loadRecords(pageNum: String, memberId: String, context: Context, onLoaded: (List<JSONObject>?) -> Unit) {
        // pageNum is sent as given, as text. Only the page's list reaches onLoaded, and it may be
        // null.
        Http.get("owe/dealings").param("pageNum", pageNum).param("memberId", memberId)
            .perform(Http.jsonPage(context) { onLoaded(it.list) })
    }
}
