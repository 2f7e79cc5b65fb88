/*
 * Maps a JSON:API "ProductListImage" resource: an image's name, mime type, URL, size, hash, pixel
 * size and metadata. The numeric getters return primitive ints and turn a missing value into 0.
 * The string and metadata getters may return null.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListImageMetaData;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductListImage")
public class V2ProductListImage extends Resource implements IProductListImage {
    @Json(name = "name")
    private String name;
    /**
     * The JSON key is "mime" even though the field and getter use mimeType.
     */
    @Json(name = "mime")
    private String mimeType;
    @Json(name = "url")
    private String url;
    @Json(name = "metaData")
    private V2ProductListImageMetaData metaData;
    @Json(name = "size")
    private Integer size;
    @Json(name = "hash")
    private String hash;
    @Json(name = "height")
    private Integer height;
    @Json(name = "width")
    private Integer width;

    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public int getHeight() {
        // 0 stands for an absent height, so a caller cannot tell it apart from a real zero. The
        // same holds for getSize and getWidth.
        return this.height != null ? this.height : 0;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IProductListImageMetaData getProductListImageMetaData() {
        return metaData;
    }

    @Override
    public int getSize() {
        return this.size != null ? this.size : 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getWidth() {
        return this.width != null ? this.width : 0;
    }
}
