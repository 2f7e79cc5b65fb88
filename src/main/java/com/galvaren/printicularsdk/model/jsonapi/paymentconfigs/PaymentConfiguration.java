/*
 * Base of the payment options, holding a display name, an image string and an enabled flag, read
 * from the keys display_name, image and enabled.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class PaymentConfiguration implements Serializable {

    @Json(name = "display_name")
    private String displayName;

    @Json(name = "image")
    private String image;

    /**
     * Starts true, so an option counts as enabled unless the JSON says otherwise.
     */
    @Json(name = "enabled")
    private boolean enabled = true;

    public String getDisplayName() {
        return displayName;
    }

    public String getImage() {
        return image;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
