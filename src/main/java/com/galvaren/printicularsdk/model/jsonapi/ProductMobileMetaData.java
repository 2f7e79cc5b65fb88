/*
 * Holds the mobile "bestSeller" flag, which defaults to false. The interface getter boxes it, so
 * it is never null, and the setter can overwrite it after decoding.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductMobileMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductMobileMetaData implements Serializable, IProductMobileMetaData {

    @Json(name="bestSeller")
    private boolean isBestSeller = false;

    @Override
    public Boolean isBestSeller() { return isBestSeller; }

    public void setBestSeller(boolean isBestSeller) { this.isBestSeller = isBestSeller; }
}
