/*
 * Pairs a list of product codes with a product quantity; warning and message view types embed it
 * under their condition key.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class Condition implements Serializable {

    @Json(name = "productCodes")
    List<String> productCodes;

    /**
     * Primitive int, so a missing productQuantity reads as 0 rather than null.
     */
    @Json(name = "productQuantity")
    int productQuantity;

    public Condition() {
    }

    public List<String> getProductCodes() {
        return productCodes;
    }

    public int getProductQuantity() {
        return productQuantity;
    }
}
