/*
 * Wrapper for the minVersion entry of a notification, holding only the client entry under the
 * android key, which is null when absent.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class VersionCheck implements Serializable {

    @Json(name = "android")
    VersionCheckClient android;

    public VersionCheck() {}

    public VersionCheckClient getAndroid() {
        return android;
    }

    public void setAndroid(VersionCheckClient android) {
        this.android = android;
    }
}
