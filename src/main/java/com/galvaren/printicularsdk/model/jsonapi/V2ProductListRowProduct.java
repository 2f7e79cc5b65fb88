/*
 * Maps a JSON:API "ProductListRowProduct" resource, the entry that places one V2Product in a row,
 * with its sort order and metaData. The product is resolved through getDocument() when asked for.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRowProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRowProductMetaData;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductListRowProduct")
public class V2ProductListRowProduct extends Resource implements IProductListRowProduct {
    @Json(name = "metaData")
    private V2ProductListRowProductMetaData metaData = null;
    /**
     * Defaults to 0, and getSortOrder still maps a null from the payload to 0.
     */
    @Json(name = "sortOrder")
    private Integer sortOrder = 0;
    @Json(name = "product")
    private HasOne<V2Product> product = null;

    @Override
    public IProductListRowProductMetaData getMetaData() {
        return metaData;
    }

    @Override
    public IProduct getProduct() {
        return product != null ? product.get(getDocument()) : null;
    }

    @Override
    public int getSortOrder() {
        return sortOrder == null ? 0 : sortOrder;
    }
}
