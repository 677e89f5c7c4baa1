/*
 * Wraps the user endpoints. Profile edits post one field or file, and every reply carrying a User
 * goes to Http.keepUser before the caller's onDone, so the callback reads the stored user as the
 * server returned it. Single-field edits share the private update, which uses the field name as
 * both path segment and parameter name. Reads pass the raw JSON or page list on.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.model.entity.FriendsAddSearchAdapterM
import com.android.pyaoyue.model.entity.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The signed-in user's profile (each change also updates the stored user), other users' pages, user search. */
object UserRepository {

    /** Registration step 1: nickname, birthday (yyyy-MM-dd or empty), sex (MALE / FEMALE). */
    fun register(nickname: String, birthday: String, sex: String, context: Context, onDone: () -> Unit) {
        // nickname, birthday and sex go as given, and the order keepUser then onDone holds here as
        // in every profile post.
        Http.post("user/profile").param("nickname", nickname).param("birthday", birthday).param("sex", sex)
            .perform(Http.data<User>(context) { Http.keepUser(it); onDone() })
    }

    /** Registration step 2: the avatar (a local image file). */
    fun uploadProfilePhoto(path: String, context: Context, onDone: () -> Unit) = updateHeadPhoto(path, context, onDone)

    /** The avatar (a local image file). */
    fun updateHeadPhoto(path: String, context: Context, onDone: () -> Unit) {
        // The avatar goes as a one-file upload to user/head; uploadProfilePhoto takes this same
        // path.
        Http.upload("user/head", listOf(path))
            .perform(Http.data<User>(context) { Http.keepUser(it); onDone() })
    }

    fun updateBirthday(millis: Long, context: Context, onDone: () -> Unit) {
        // The time is formatted in the device's default time zone, so the local calendar day is
        // sent as yyyy-MM-dd and the time of day is dropped.
        update("birthday", SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis)), context, onDone)
    }

    fun updateNickname(nickname: String, context: Context, onDone: () -> Unit) = update("nickname", nickname, context, onDone)

    fun updateSex(sex: String, context: Context, onDone: () -> Unit) = update("sex", sex, context, onDone)

    /** The industry: a dictionary value, or custom (free text). */
    fun updateIndustry(industry: String, custom: Boolean, context: Context, onDone: () -> Unit) {
        // custom goes as a boolean beside the text, so the server can tell free text from a
        // dictionary value.
        Http.post("user/industry").param("industry", industry).param("custom", custom)
            .perform(Http.data<User>(context) { Http.keepUser(it); onDone() })
    }

    /** The résumé text and its pictures (URLs). */
    fun updateResume(resume: String, pictures: List<String>, context: Context, onDone: () -> Unit) {
        // The picture URLs go as one JSON array text, e.g. ["a","b"], not as repeated parameters.
        Http.post("user/resume").param("resume", resume).param("pictures", JSON.toJSONString(pictures))
            .perform(Http.data<User>(context) { Http.keepUser(it); onDone() })
    }

    /** {resume, resumePicList} of the signed-in user. */
    fun loadResume(onLoaded: (JSONObject?) -> Unit) {
        Http.get("user/resume").perform(Http.jsonData(null, onLoaded))
    }

    /** The new mobile, verified by its SMS code (UPDATE_PHONE). */
    fun updatePhone(mobile: String, code: String, context: Context, onDone: () -> Unit) {
        Http.post("user/phone").param("mobile", mobile).param("code", code)
            .perform(Http.data<User>(context) { Http.keepUser(it); onDone() })
    }

    /** {realname, idcard, mobile} of the signed-in user's certification. */
    fun getCertificationInfo(context: Context, onLoaded: (JSONObject?) -> Unit) {
        Http.get("user/certification").perform(Http.jsonData(context, onLoaded))
    }

    /** Real-name certification; a refusal goes to onRefused. */
    fun certify(realname: String, idcard: String, mobile: String, code: String, context: Context,
                onCertified: () -> Unit, onRefused: () -> Unit) {
        // onRefused gets no reason, unlike SmsApi.verify, which toasts the failure message first.
        Http.post("user/certification").param("realname", realname).param("idcard", idcard)
            .param("mobile", mobile).param("code", code)
            .perform(Http.dataOrFail<Any>(context, { onCertified() }) { onRefused() })
    }

    /** A user's page: profile, tags, score, owed time, résumé. */
    fun fetchUser(id: String, context: Context, onLoaded: (JSONObject?) -> Unit) {
        Http.get("users/$id").perform(Http.jsonData(context, onLoaded))
    }

    /** The signed-in user's score records. */
    fun fetchScoreRecords(onLoaded: (List<JSONObject>?) -> Unit) {
        Http.get("user/score-records").perform(Http.jsonPage(null) { onLoaded(it.list) })
    }

    /** Users whose nickname or mobile matches, with whether each is a friend already. */
    fun searchUsers(keyword: String, page: String, onLoaded: (MutableList<FriendsAddSearchAdapterM>?) -> Unit) {
        // A null page list is passed on as null. Otherwise the list is copied into a new mutable
        // list.
        Http.get("users").param("keyword", keyword).param("pageNum", page)
            .perform(Http.page<FriendsAddSearchAdapterM>(null) { onLoaded(it.list?.toMutableList()) })
    }

    private fun update(field: String, value: String, context: Context, onDone: () -> Unit) {
        // update("nickname", x) posts x as nickname to user/nickname, so field must name both the
        // path and the parameter.
        Http.post("user/$field").param(field, value)
            .perform(Http.data<User>(context) { Http.keepUser(it); onDone() })
    }
}
