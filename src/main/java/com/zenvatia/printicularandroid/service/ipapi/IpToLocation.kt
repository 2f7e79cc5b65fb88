/*
 * Gson model of a location lookup reply, mapping the JSON keys countryName and countryCode; either
 * stays null when its key is missing.
 */
package com.zenvatia.printicularandroid.service.ipapi

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IpToLocation {
    @SerializedName("countryName")
    @Expose
    val country: String? = null
    @SerializedName("countryCode")
    @Expose
    val countryCode: String? = null
}
