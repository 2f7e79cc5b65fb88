/*
 * Holds a promo condition parsed by Moshi from the "productCodes" and "productQuantity" JSON keys
 * and exposes both through read-only getters.
 */
package com.galvaren.printicularsdk.model.jsonapi.promo;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class Condition implements Serializable {

    @Json(name = "productCodes")
    List<String> productCodes;
    /**
     * A primitive int, so it stays 0 when the JSON has no productQuantity key.
     */
    @Json(name = "productQuantity")
    int productQuantity;

    public int getProductQuantity() {
        return productQuantity;
    }

    public List<String> getProductCodes() {
        return productCodes;
    }
}
