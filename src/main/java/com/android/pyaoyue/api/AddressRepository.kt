/*
 * Maps listing, creating, updating and deleting addresses onto REST calls under addresses. Request
 * bodies are the address as JSON, and each callback runs only on success.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.android.pyaoyue.model.entity.Address

/** The signed-in user's saved addresses. */
object AddressRepository {

    fun fetch(context: Context, onLoaded: (List<Address>) -> Unit) {
        // A reply without a list gives an empty list, so onLoaded never gets null.
        Http.get("addresses").perform(Http.page<Address>(context) { onLoaded(it.list ?: emptyList()) })
    }

    fun add(address: Address, context: Context, onDone: () -> Unit) {
        Http.post("addresses").body(Http.json(address)).perform(Http.data<Address>(context) { onDone() })
    }

    fun update(address: Address, context: Context, onDone: () -> Unit) {
        // The path is built from address.id, and the body carries the whole address.
        Http.put("addresses/${address.id}").body(Http.json(address)).perform(Http.data<Address>(context) { onDone() })
    }

    fun delete(id: String, onDone: () -> Unit) {
        Http.delete("addresses/$id").perform(Http.data<Any>(null) { onDone() })
    }
}
