package com.galvaren.printicularsdk.utils;

import com.zenvatia.photokit.models.Photo;

/**
 * Photo helpers of the SDK.
 */
public class PhotoUtils {

    /**
     * True when the photo lives on a network source rather than on the device.
     */
    public static boolean isNetworkPhoto(Photo photo) {
        // A null photo throws a NullPointerException; nothing is checked here.
        return photo.isNetworkPhoto();
    }
}
