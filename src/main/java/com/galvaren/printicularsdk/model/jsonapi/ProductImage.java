package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

/**
 * Represents a product image of JSON:API type "ProductImage". It carries dimensions, MIME type,
 * URLs and two separate metadata fields. "meta_data" is kept as an unparsed JsonBuffer, while
 * "metaData" is parsed into ProductImageMetaData. That typed metadata starts as an empty instance
 * and holds the frame, so the frame getter and setter delegate to it.
 */
@JsonApi(type = "ProductImage")
public class ProductImage extends Resource implements IProductImage, Serializable {

    public ProductImage() {
    }

    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public Integer getHeight() {
        return mHeight;
    }

    /**
     * Returns the raw "meta_data" payload, which is separate from the typed metadata read from
     * "metaData".
     */
    @Override
    public JsonBuffer getMetaData() {
        return mMetaData;
    }

    /**
     * Returns the same field as getMimeType.
     */
    public String getMime() {
        return mime;
    }

    @Override
    public String getMimeType() {
        return mime;
    }

    /**
     * Returns the same value as getThumbnailUrl.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnail;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Integer getWidth() {
        return mWidth;
    }

    /**
     * Writes into the current metadata object. If the metadata was set to null, or "metaData" was
     * null in the JSON, this throws NullPointerException.
     */
    public void setProductImageFrame(ProductImageFrame frame) {
        mProductImageMetaData.setFrame(frame);
    }

    public void setProductImageMetaData(ProductImageMetaData productImageMetaData) {
        this.mProductImageMetaData = productImageMetaData;
    }

    @Override
    public ProductImageFrame getProductImageFrame() {
        // Guards against metadata cleared to null, for example by a null "metaData" value in the
        // JSON.
        if (mProductImageMetaData == null)
            return null;
        return mProductImageMetaData.getFrame();
    }

    @Override
    public ProductImageMetaData getProductImageMetaData() {
        return mProductImageMetaData;
    }

    @Override
    public void setProductImageMetaData(IProductImageMetaData productImageMetaData) {
        // Casts to the concrete class, so passing any other IProductImageMetaData implementation
        // throws ClassCastException.
        this.mProductImageMetaData = (ProductImageMetaData) productImageMetaData;
    }

    @Json(name = "hash")
    private String hash;

    @Json(name = "height")
    private Integer mHeight;

    @Json(name = "meta_data")
    private JsonBuffer mMetaData;

    @Json(name = "width")
    private Integer mWidth;

    @Json(name = "mime")
    private String mime;

    @Json(name = "thumbnail")
    private String thumbnail;

    @Json(name = "url")
    private String url;

    @Json(name = "metaData")
    private ProductImageMetaData mProductImageMetaData = new ProductImageMetaData();
}
