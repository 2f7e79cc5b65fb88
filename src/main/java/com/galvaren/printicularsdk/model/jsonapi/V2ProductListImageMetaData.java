/*
 * Holds the nested metaData object of a product list image. Its only mapped key, "mobile", is read
 * into V2ProductListImageMobileMetaData and returned through the interface type.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListImageMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListImageMobileMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class V2ProductListImageMetaData implements IProductListImageMetaData, Serializable {

    @Json(name = "mobile")
    private V2ProductListImageMobileMetaData mobileMetaData;

    @Override
    public IProductListImageMobileMetaData getMobileMetaData() {
        return mobileMetaData;
    }
}
