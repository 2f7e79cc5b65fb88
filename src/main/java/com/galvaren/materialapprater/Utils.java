package com.galvaren.materialapprater;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers of the app rater.
 */
class Utils {

    /**
     * The app's version name, or null when it can't be read.
     */
    static String getAppVersionName(Context context) {
        // Callers get null here rather than an exception, so they have to handle null.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
