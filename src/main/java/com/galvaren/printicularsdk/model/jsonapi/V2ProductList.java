/*
 * Maps a JSON:API "ProductList" resource. Name, display name, list key and a metaData object are
 * attributes, while images, rows and child list links are HasMany references resolved through
 * getDocument() when read. Child lists are reached through V2ProductListList entries, each naming
 * a parent and a child list, which lets lists nest. The collection getters need the list to have
 * been parsed within a document.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductList;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListList;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListRow;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductList")
public class V2ProductList extends Resource implements IProductList {

    @Json(name = "name")
    private String name;
    @Json(name = "displayName")
    private String displayName;
    @Json(name = "listKey")
    private String listKey;
    @Json(name = "metaData")
    private V2ProductListMetaData metaData;
    @Json(name = "productListImages")
    private HasMany<V2ProductListImage> productListImages;
    @Json(name = "productListRows")
    private HasMany<V2ProductListRow> productListRows; // collection
    @Json(name = "childProductListLists")
    private HasMany<V2ProductListList> childProductListLists; // collection

    @Override
    public List<IProductListList> getChildProductListLists() {
        // A null return means the relationship was absent from the payload, while a present but
        // empty one gives an empty list. Each call builds a new list typed to the interface.
        if(childProductListLists == null) return null;
        return new ArrayList<IProductListList>(childProductListLists.get(getDocument())) ;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getListKey() {
        return listKey;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<IProductListImage> getProductListImages() {
        if(productListImages == null) return null;
        return new ArrayList<IProductListImage>(productListImages.get(getDocument()));
    }

    @Override
    public IProductListMetaData getProductListMetaData() {
        return metaData;
    }

    @Override
    public List<IProductListRow> getProductListRows() {
        // Follows the same null-versus-empty rule as getChildProductListLists.
        if(productListRows == null) return null;
        return new ArrayList<IProductListRow>(productListRows.get(getDocument()));
    }
}
