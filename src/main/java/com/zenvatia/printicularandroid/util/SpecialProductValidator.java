/*
 * When a Firebase setting enables it, checks whether stores near a point can supply special
 * product categories 3, 10 and 11, and records each category found in the shared order. Two points
 * are tried independently, the favourite store's coordinates and the device's first location fix,
 * so both may report the same category. For each point and category, the order's products in that
 * category are collected and stores carrying them are requested from the Printicular SDK. A
 * category counts as available when any returned store lies within the configured distance.
 * Results arrive asynchronously, and failures are only logged.
 */
package com.zenvatia.printicularandroid.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.PrinticularApplication;

import java.util.List;

public class SpecialProductValidator {

    private PrinticularApplication mPrinticularApplication;

    public SpecialProductValidator(PrinticularApplication printicularApplication) {
        this.mPrinticularApplication = printicularApplication;
    }

    public void checkSpecialProductAvailability() {
        // With the setting off, no location is requested and no store query is made.
        if (!FirebaseSettings.isSpecialProductStoreSearchEnabled(mPrinticularApplication)) return;

        checkSpecialProductWithFavStore();
        checkSpecialProductsWithUserLocation();
    }

    private void checkSpecialProductWithFavStore() {
        Store favouriteStore = GeneralUtils.getFavouriteStore(mPrinticularApplication);
        if (favouriteStore != null) {
            // Store coordinates are held as strings; a value that is not a decimal number makes
            // parseDouble throw NumberFormatException.
            checkSpecialProduct(Double.parseDouble(favouriteStore.getLatitude()), Double.parseDouble(favouriteStore.getLongitude()));
        }
    }

    private void checkSpecialProductsWithUserLocation() {
        if (!hasLocationPermission()) return;

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mPrinticularApplication);

        LocationRequest locationRequest = LocationRequest.create();
        // Updates are requested every 5000 ms at high accuracy, but at most one delivery is used.
        locationRequest.setInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Only the first usable location is needed, so updates stop after the first result
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                fusedLocationProviderClient.removeLocationUpdates(this);

                // Within that single delivery only the first non-null location is checked; if
                // every entry is null, nothing is checked and no later update arrives.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        checkSpecialProduct(location.getLatitude(), location.getLongitude());
                        break;
                    }
                }
            }
        };

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse location permission is enough.
        return ActivityCompat.checkSelfPermission(mPrinticularApplication, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mPrinticularApplication, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // Special product category ids
    private void checkSpecialProduct(double latitude, double longitude) {
        // The categories are checked separately, and each adds its own id when a nearby store is
        // found.
        checkSpecialProductStoreIfNeeded(latitude, longitude, 3);
        checkSpecialProductStoreIfNeeded(latitude, longitude, 10);
        checkSpecialProductStoreIfNeeded(latitude, longitude, 11);
    }

    private void checkSpecialProductStoreIfNeeded(double latitude, double longitude, int specialCategoryId) {
        // 7 is passed both here and to getStores; if the order has no products in this category,
        // no store request is sent.
        List<Product> products = ProductUtils.INSTANCE.getProductsByCategoryAndPrintService(mPrinticularApplication,
                PrinticularApplication.getPrinticularOrder(), specialCategoryId, 7);
        if (!products.isEmpty()) {
            checkSpecialProductStore(latitude, longitude, specialCategoryId, products);
        }
    }

    private void checkSpecialProductStore(double latitude, double longitude, int specialCategoryId, List<Product> specialProducts) {
        // Read once for each check and captured by the callback below.
        double maxStoreDistance = FirebaseSettings.getSpecialProductStoreDistance(mPrinticularApplication);
        Integer[] productIds = ProductUtils.INSTANCE.getProductIdArray(specialProducts);
        PrinticularSDK sdk = PrinticularSDK.shared(mPrinticularApplication.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE));
        sdk.getStores(7, productIds, "", latitude, longitude, new PrinticularCallback<Store[]>() {
            @Override
            public void onSuccess(Store[] result) {
                if (result.length == 0) return;
                for (Store store : result) {
                    // One store within the limit is enough: with a limit of 10 and distances 12
                    // then 8, the second store adds the category and the loop stops.
                    if (store.getDistance() <= maxStoreDistance) {
                        PrinticularApplication.getPrinticularOrder().addAvailableSpecialCategoryId(specialCategoryId);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(PrinticularSdkError sdkError) {
                // A failed lookup adds no category and is only reported to analytics with the
                // SDK's message.
                mPrinticularApplication.getAnalyticsTracker().logError("failed_to_check_special_products", sdkError.getMsg());
            }
        });
    }
}
