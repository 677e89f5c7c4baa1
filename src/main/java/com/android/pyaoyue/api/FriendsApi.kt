/*
 * Wraps friend and invitation-feed requests. Pages are selected by pageNum passed as text. The
 * list calls take no context and pass null to Http's callbacks.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.android.pyaoyue.model.entity.FriendsDtListAdapterM
import com.android.pyaoyue.model.entity.FriendsMainFragmentMdAdapterM
import pw.calretec.base.http.BaseArrayModel

/** Friends and the invitation feed. */
object FriendsApi {

    /**
     * The invitation feed (published invitations of others), newest first, with the filters that are not
     * empty: area, city, date (yyyyMMdd), distance (km), time range (HH:mm-HH:mm).
     */
    fun getList(areaCode: String, cityCode: String, date: String, distance: String, page: String, timeRange: String,
                onLoaded: (BaseArrayModel<FriendsDtListAdapterM>) -> Unit) {
        // Every filter is sent as given, empty ones included. onLoaded gets the whole page model,
        // so the caller also sees total and page counts.
        Http.get("invitations/feed").param("areaCode", areaCode).param("cityCode", cityCode).param("date", date)
            .param("distance", distance).param("pageNum", page).param("timeRange", timeRange)
            .perform(Http.page<FriendsDtListAdapterM>(null, onLoaded))
    }

    /** Adds the user (by user name) as a friend; source: how they were found (SEARCH, CONTACTS...). */
    fun addFriend(userName: String, source: String, context: Context, onAdded: () -> Unit) {
        // The reply's data is ignored; onAdded runs on any successful reply.
        Http.post("friends").param("userName", userName).param("source", source)
            .perform(Http.data<Any>(context) { onAdded() })
    }

    /** The signed-in user's friends whose nickname matches (all for an empty keyword). */
    fun search(keyword: String, page: String, onLoaded: (List<FriendsMainFragmentMdAdapterM>?) -> Unit) {
        // onLoaded gets only the list, which may be null, and only on success.
        Http.get("friends").param("keyword", keyword).param("pageNum", page)
            .perform(Http.page<FriendsMainFragmentMdAdapterM>(null) { onLoaded(it.list) })
    }

    /** As search: the friends to invite. */
    fun searchFriends(keyword: String, page: String, onLoaded: (List<FriendsMainFragmentMdAdapterM>?) -> Unit) =
        search(keyword, page, onLoaded)
}
