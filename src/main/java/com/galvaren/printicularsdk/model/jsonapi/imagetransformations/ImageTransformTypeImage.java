/*
 * JSON:API resource for one image of a transform type, exposing its hash, MIME type, full and
 * thumbnail URLs and nested metadata read-only through its interface.
 */
package com.galvaren.printicularsdk.model.jsonapi.imagetransformations;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformTypeImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformTypeImageMetaData;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ImageTransformTypeImage")
public class ImageTransformTypeImage extends Resource implements IImageTransformTypeImage {

    @Json(name = "hash")
    String hash;

    /**
     * Embedded as a plain nested JSON object rather than a relationship, so reading it needs no
     * document lookup.
     */
    @Json(name = "metaData")
    ImageTransformTypeImageMetaData metaData;

    @Json(name = "mimeType")
    String mimeType;

    @Json(name = "thumbnailUrl")
    String thumbnailUrl;

    @Json(name = "url")
    String url;


    @Override
    public String getHash() {
        return hash;
    }

    /**
     * Returns the nested object as its interface type; null when the metaData key was absent.
     */
    @Override
    public IImageTransformTypeImageMetaData getMetaData() {
        return metaData;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
