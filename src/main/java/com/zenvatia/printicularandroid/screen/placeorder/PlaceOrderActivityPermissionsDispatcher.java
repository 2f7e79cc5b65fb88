/*
 * Runs startSearchByLocation only when fine location permission is held, and otherwise asks the
 * system for it under request code 1. The activity must pass its permission results to
 * onRequestPermissionsResult. That method then starts the search if the grant results verify, or
 * calls showDeniedForLocation if they don't.
 */
package com.zenvatia.printicularandroid.screen.placeorder;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PlaceOrderActivityPermissionsDispatcher {
    private static final int REQUEST_STARTSEARCHBYLOCATION = 1;
    private static final String[] PERMISSION_STARTSEARCHBYLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private PlaceOrderActivityPermissionsDispatcher() {
    }

    static void startSearchByLocationWithPermissionCheck(PlaceOrderActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTSEARCHBYLOCATION)) {
            target.startSearchByLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTSEARCHBYLOCATION, REQUEST_STARTSEARCHBYLOCATION);
        }
    }

    /**
     * Results for any other request code are ignored.
     */
    static void onRequestPermissionsResult(PlaceOrderActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTSEARCHBYLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startSearchByLocation();
                } else {
                    target.showDeniedForLocation();
                }
                break;
            default:
                break;
        }
    }
}
