/*
 * Maps a JSON:API "CategoryImage" resource onto ICategoryImage, holding the image's mime type,
 * hash, pixel size, URL and nested metadata as parsed. It has no relationships, so no getter needs
 * the document.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICategoryImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "CategoryImage")
public class V2ProductCategoryImage extends Resource implements ICategoryImage, Serializable {
    @Json(name = "mime")
    private String mime;
    @Json(name = "hash")
    private String hash;
    /**
     * These are boxed and returned as is, so a missing height or width reaches callers as null
     * rather than 0.
     */
    @Json(name = "height")
    private Integer height;
    @Json(name = "width")
    private Integer width;
    @Json(name = "url")
    private String url;
    @Json(name = "metaData")
    private ProductImageMetaData metaData;


    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public Integer getHeight() {
        return height;
    }

    @Override
    public String getMime() {
        return mime;
    }

    @Override
    public IProductImageMetaData getProductImageMetaData() {
        return metaData;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

}
