/*
 * Joins a store's city, state and postal code into one display line, skipping any part that is
 * null or blank and returning null when all three are.
 */
package com.zenvatia.printicularandroid.util

import android.text.TextUtils
import com.galvaren.printicularsdk.model.jsonapi.base.IStore

object AddressUtils {
    fun getStoreCityStatePostCodeString(store: IStore): String? {
        var formattedStoreAddress: String? = null
        if (!store.city.isNullOrBlank()) {
            formattedStoreAddress = store.city
        }
        if (!store.state.isNullOrBlank()) {
            // The running value can still be null here, which TextUtils.isEmpty accepts; e.g. city
            // "Austin", state "TX", postal "78701" gives "Austin, TX 78701", and with no city just
            // "TX 78701".
            formattedStoreAddress = if (TextUtils.isEmpty(formattedStoreAddress)) {
                store.state
            } else {
                "$formattedStoreAddress, ${store.state}"
            }
        }
        if (!store.postalCode.isNullOrBlank()) {
            formattedStoreAddress = if (TextUtils.isEmpty(formattedStoreAddress)) {
                store.postalCode
            } else {
                "$formattedStoreAddress ${store.postalCode}"
            }
        }
        return formattedStoreAddress
    }
}
