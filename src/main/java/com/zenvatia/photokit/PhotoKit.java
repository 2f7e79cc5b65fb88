/*
 * Holds process-wide settings and one lazily created instance. initialize registers
 * RxActivityResult with the application and stores the partner-API flag in a public static. shared
 * builds the instance on first use, and destroyInstance drops it so the next shared call creates a
 * fresh one.
 */
package com.zenvatia.photokit;

import android.app.Application;

import rx_activity_result2.RxActivityResult;

public class PhotoKit {

    public static boolean enableGooglePhotoPartnerAPI = false;

    private PhotoKit() {
    }

    public static void initialize(Application application, boolean enableGooglePhotoPartnerAPI) {
        RxActivityResult.register(application);
        PhotoKit.enableGooglePhotoPartnerAPI = enableGooglePhotoPartnerAPI;
    }

    private static PhotoKit sPhotoKit = null;

    private static PhotoKit restoreInstance() {
        return new PhotoKit();
    }

    public static void destroyInstance() {
        if (sPhotoKit != null) {
            sPhotoKit = null;
        }
    }

    public synchronized static PhotoKit shared() {
        if (sPhotoKit == null) {
            sPhotoKit = restoreInstance();
        }
        return sPhotoKit;
    }
}
