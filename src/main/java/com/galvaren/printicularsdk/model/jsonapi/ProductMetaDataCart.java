/*
 * Carries the cart's line-item text colors from the "cart" JSON object as raw strings. The
 * interface accessors drop "Text" from the names, and each value is null when its key is missing.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaDataCart;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductMetaDataCart implements Serializable, IProductMetaDataCart {

    @Override
    public String lineItemPriceColor() {
        return this.lineItemPriceTextColor;
    }

    @Override
    public String lineItemRowColor() {
        return this.lineItemRowTextColor;
    }

    @Json(name="lineItemPriceTextColor")
    private String lineItemPriceTextColor;

    @Json(name="lineItemRowTextColor")
    private String lineItemRowTextColor;
}
