/*
 * Maps a JSON:API "ProductListRow" resource, one row of a product list. A row has a name, display
 * name, sort order and metaData, plus a HasMany link to its V2ProductListRowProduct entries, which
 * in turn point at products. The entries are resolved through getDocument() only when requested.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRow;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRowMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRowProduct;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductListRow")
public class V2ProductListRow extends Resource implements IProductListRow {
    @Json(name = "sortOrder")
    private Integer sortOrder;
    @Json(name = "name")
    private String name;
    @Json(name = "displayName")
    private String displayName;
    @Json(name = "metaData")
    private V2ProductListRowMetaData metaData;
    @Json(name = "productListRowProducts")
    private HasMany<V2ProductListRowProduct> productListRowProducts;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public IProductListRowMetaData getMetaData() {
        return metaData;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<IProductListRowProduct> getProductListRowProducts() {
        // Null means the row carried no productListRowProducts relationship. Otherwise each call
        // returns a new list of the resolved entries.
        if (productListRowProducts == null) {
            return null;
        }
        return new ArrayList<IProductListRowProduct>(productListRowProducts.get(getDocument()));
    }

    @Override
    public int getSortOrder() {
        // A missing sortOrder counts as 0.
        return sortOrder != null ? sortOrder : 0;
    }
}
