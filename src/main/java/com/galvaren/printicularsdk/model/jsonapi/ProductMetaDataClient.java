/*
 * Holds one flag that Moshi fills from the JSON key "requireEditing"; the field starts as false
 * and is exposed through the interface getter.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaDataClient;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductMetaDataClient implements Serializable, IProductMetaDataClient {

    @Json(name = "requireEditing")
    private boolean requiresEditing = false;

    @Override
    public boolean requiresEditing() {
        return requiresEditing;
    }

}
