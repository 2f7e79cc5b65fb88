/*
 * Resolves a free-text address or a postal code into a Location holding latitude and longitude,
 * delivered as a one-value Rx Single. Address searches use the platform Geocoder when the device
 * reports one present, and otherwise use the web geocoding service. Postal code searches always
 * use the web service. Each path does its lookup on the IO scheduler, delivers on the Android main
 * thread, and ends with an error rather than a value when nothing matches.
 */
package com.zenvatia.printicularandroid.screen.storesearch

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.storesearch.model.NoResultFromGeocoderException
import com.zenvatia.printicularandroid.service.webgeocoding.GeoResult
import com.zenvatia.printicularandroid.service.webgeocoding.WebGeocodingService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

open class GeocodingHelperBase(open val context: Context) : StoreSearchContract.GeoCoderHelper {
    /**
     * The backend is chosen on every call through Geocoder.isPresent(), so the same helper serves
     * devices with and without a platform geocoder.
     */
    override fun searchAddress(keyword: String): Single<Location> {
        val geocoder = Geocoder(context)
        return when {
            Geocoder.isPresent() -> {
                Timber.i("Geocoder is available")
                internalGeocoderSearch(geocoder, keyword)
            }
            else -> {
                Timber.i("Geocoder is not available")
                webGeocodingSearchAddress(keyword)
            }
        }
    }

    override fun searchPostalCode(keyword: String): Single<Location> = webGeocodingSearchPostCode(keyword)

    /**
     * Single.create defers the blocking getFromLocationName call until subscription, so it runs on
     * the IO scheduler set below. At most one match is requested, and that match's coordinates go
     * into a Location whose provider is "Geocoder".
     */
    private fun internalGeocoderSearch(geocoder: Geocoder, keyword: String): Single<Location> {
        return Single.create<Location> { e ->
            val addresses = geocoder.getFromLocationName(keyword, 1)
            // A null or empty address list counts as no match and ends the Single with
            // NoResultFromGeocoderException.
            if (addresses != null && addresses.size > 0) {
                val location = Location("Geocoder")
                location.latitude = addresses[0].latitude
                location.longitude = addresses[0].longitude
                e.onSuccess(location)
            } else {
                // TODO Stop using exceptions to handle flow of normal operation
                e.onError(NoResultFromGeocoderException())
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The web service is called with the API key read from string resources, and parseGeoResult
     * turns the response into a Location. An exception thrown inside the map becomes the Single's
     * error.
     */
    fun webGeocodingSearchAddress(keyword: String): Single<Location> {
        return WebGeocodingService.`interface`.searchAddress(keyword, context.getString(R.string.google_api_key))
                .map { parseGeoResult(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same pipeline as webGeocodingSearchAddress, but it calls the service's postal code endpoint.
     */
    private fun webGeocodingSearchPostCode(keyword: String): Single<Location> {
        return WebGeocodingService.`interface`.searchPostalCode(keyword, context.getString(R.string.google_api_key))
                .map { parseGeoResult(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    // TODO Handle all nullPointer checking
    private fun parseGeoResult(geoResult: GeoResult): Location {
        // Only the first result is used. An absent or empty results list fails with
        // NoResultFromGeocoderException. A missing geometry or location inside that first result
        // surfaces instead as a generic Exception with a user-facing message. The provider name
        // "WebGeocoder" tells these Locations apart from platform geocoder ones.
        if (geoResult.results != null && geoResult.results.size > 0) {
            try {
                val latLng = geoResult.results[0].geometry.location
                val location = Location("WebGeocoder")
                location.latitude = latLng.lat
                location.longitude = latLng.lng

                return location
            } catch (npe: NullPointerException) {
                // TODO Change exception
                throw Exception("No valid location result, please try again")
            }
        } else {
            throw NoResultFromGeocoderException()
        }
    }
}
