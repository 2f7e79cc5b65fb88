package com.zenvatia.printicularandroid.service.webgeocoding

import com.google.gson.annotations.SerializedName

/**
 * A Google Geocoding web service response (read with Gson): the status and the matched results,
 * each with its address and the coordinates of its location. A response without matches has no
 * or an empty results list.
 */
class GeoResult(
    @SerializedName("results") val results: List<Result>?,
    @SerializedName("status") val status: String?
) {
    /**
     * One match of the query.
     */
    class Result(
        @SerializedName("formatted_address") val formattedAddress: String?,
        @SerializedName("geometry") val geometry: Geometry
    )

    class Geometry(
        @SerializedName("location") val location: LatLng
    )

    /**
     * Decimal degrees: north and east are positive.
     */
    class LatLng(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lng: Double
    )
}
