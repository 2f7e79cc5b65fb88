/*
 * Maps a JSON:API "ProductListList" resource, a link record that places one product list under
 * another. Both ends are HasOne references resolved through getDocument(), and sortOrder positions
 * the child among its siblings.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductList;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListList;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListListMetaData;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductListList")
public class V2ProductListList extends Resource implements IProductListList {

    @Json(name = "sortOrder")
    private Integer sortOrder;
    @Json(name = "parentProductList")
    private HasOne<V2ProductList> parentProductList;
    @Json(name = "childProductList")
    private HasOne<V2ProductList> childProductList;
    @Json(name = "metaData")
    private V2ProductListListMetaData metaData;

    @Override
    public IProductList getChildProductList() {
        // Returns null when the relationship is absent, otherwise the result of the document
        // lookup.
        return childProductList == null ? null : childProductList.get(getDocument());
    }

    @Override
    public IProductListListMetaData getMetaData() {
        return metaData;
    }

    @Override
    public IProductList getParentProductList() {
        return parentProductList == null ? null : parentProductList.get(getDocument());
    }

    @Override
    public int getSortOrder() {
        // A missing sortOrder counts as 0.
        return sortOrder != null ? sortOrder : 0;
    }
}
