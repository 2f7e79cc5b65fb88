/*
 * Resource of JSON:API type ImageTransformUploadResult that meets the upload-request contract with
 * one stored value: the image URL, which both upload-URL accessors read and write.
 */
package com.galvaren.printicularsdk.model.jsonapi.imagetransformations;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformType;
import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformUploadRequest;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ImageTransformUploadResult")
public class ImageTransformResultRequest extends Resource implements IImageTransformUploadRequest {

    @Override
    public IImageTransformType getImageTransformType() {
        return null;
    }

    @Override
    public void setImageTransformType(IImageTransformType imageTransformType) {

    }

    /**
     * Backs getUploadUrl and setUploadUrl, but is serialized under the key imageUrl, not
     * uploadUrl.
     */
    @Json(name = "imageUrl")
    private String imageUrl;

    @Override
    public String getUploadUrl() {
        return imageUrl;
    }

    @Override
    public void setUploadUrl(String uploadUrl) {
        this.imageUrl = uploadUrl;
    }
}
