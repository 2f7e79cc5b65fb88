/*
 * Gates the current-location store search behind the fine location permission for
 * StoreSearchActivityKotlin. If the permission is held, the search runs at once; otherwise the
 * system request starts. The activity must forward its permission result here.
 */
@file:JvmName("StoreSearchActivityKotlinPermissionsDispatcher")

package com.zenvatia.printicularandroid.screen.storesearch

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * This request code ties the system callback to this request; results carrying any other code fall
 * through the when and are ignored.
 */
private const val REQUEST_SEARCHCURRENTLOCATION = 0

private val PERMISSION_SEARCHCURRENTLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun StoreSearchActivityKotlin.searchCurrentLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SEARCHCURRENTLOCATION)) {
        searchCurrentLocation()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SEARCHCURRENTLOCATION, REQUEST_SEARCHCURRENTLOCATION)
    }
}

fun StoreSearchActivityKotlin.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SEARCHCURRENTLOCATION -> {
            // If the grant is confirmed, the deferred search runs; otherwise the denial message is
            // shown.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                searchCurrentLocation()
            } else {
                showDeniedForLocation()
            }
        }
    }
}
