package com.zenvatia.printicularandroid.service.webgeocoding

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Helper for accessing the Google Geocoding api using the Web Service api.
 */
internal interface WebGeocodingInterface {

    /**
     * Free-text lookup; the API key travels as a query parameter on every request.
     */
    @GET("/maps/api/geocode/json")
    fun searchAddress(@Query("address") address: String, @Query("key") googleApiKey: String): Single<GeoResult>

    /**
     * Same endpoint, filtered by the components parameter instead of a free-text address.
     */
    @GET("/maps/api/geocode/json")
    fun searchPostalCode(@Query("components") components: String, @Query("key") googleApiKey: String): Single<GeoResult>
}
