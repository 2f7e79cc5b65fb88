/*
 * Turns a free-text address into a Location by asking the platform Geocoder for its single best
 * match. search checks that a Geocoder is present and fails at once with
 * GeocoderNotAvailableException if it is not. Otherwise the lookup waits until subscription, runs
 * on the io scheduler, and delivers either the location or NoResultFromGeocoderException on the
 * Android main thread.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class GeocodingHelper {

    /**
     * Convert a given address into Latitude and Longitude Location.
     *
     * @return The Single that emits the address converted to {@link Location}.
     */
    static Single<Location> search(Context context, String address) {
        Geocoder geocoder = new Geocoder(context);
        if (Geocoder.isPresent()) {
            Timber.i("Geocoder is available");
            return InternalGeocoderSearch(geocoder, address);
        } else {
            Timber.i("Geocoder is not available");
            return Single.error(new StoreSearchBaseActivity.GeocoderNotAvailableException());
        }
    }

    private static Single<Location> InternalGeocoderSearch(Geocoder geocoder, String address) {
        return Single.create((SingleEmitter<Location> emitter) -> {
            // At most one result is requested, so only the first address's coordinates are used.
            // Any exception thrown here, such as an IOException from the lookup, reaches the
            // subscriber as an error.
            List<Address> addresses = geocoder.getFromLocationName(address, 1);
            if (addresses != null && addresses.size() > 0) {
                Location location = new Location("Geocoder");
                location.setLatitude(addresses.get(0).getLatitude());
                location.setLongitude(addresses.get(0).getLongitude());
                emitter.onSuccess(location);
            } else {
                emitter.onError(new StoreSearchBaseActivity.NoResultFromGeocoderException());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
