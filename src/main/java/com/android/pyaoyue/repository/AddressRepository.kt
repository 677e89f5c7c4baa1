/*
 * Posts the address as JSON to addresses. onDone runs from the Http.data callback, which ignores
 * the Address it receives. context may be null and is passed through as is.
 */
package com.android.pyaoyue.repository

import android.content.Context
import com.android.pyaoyue.api.Http
import com.android.pyaoyue.model.entity.Address

/** Saving an address the signed-in user used, for later invitations. */
object AddressRepository {

    fun saveAddress(address: Address, context: Context?, onDone: () -> Unit) {
        Http.post("addresses").body(Http.json(address)).perform(Http.data<Address>(context) { onDone() })
    }
}
