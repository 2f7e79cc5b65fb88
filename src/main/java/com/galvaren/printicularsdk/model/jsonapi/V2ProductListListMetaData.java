/*
 * Carries the metaData of a link between product lists, holding only the flag read from its
 * "default" key.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListListMetaData;
import com.squareup.moshi.Json;

public class V2ProductListListMetaData implements IProductListListMetaData {
    @Json(name = "default")
    private Boolean isDefault;

    /**
     * nullable
     */
    @Override
    public Boolean isDefault() {
        return this.isDefault;
    }
}
