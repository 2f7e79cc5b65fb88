/*
 * JSON:API resource of type ImageTransformUploadResponse describing a transform upload: input and
 * output image URLs, a presigned thumbnail URL, a status and a retry delay, all read-only.
 */
package com.galvaren.printicularsdk.model.jsonapi.imagetransformations;

import com.galvaren.printicularsdk.model.enums.TransformStatus;
import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformUploadResponse;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ImageTransformUploadResponse")
public class ImageTransformUploadResponse extends Resource implements IImageTransformUploadResponse {

    @Json(name = "imageUrl")
    private String imageUrl;

    @Json(name = "outputUrl")
    private String outputUrl;

    /**
     * Read from the key retryIn, although the getter is named getRetryAfter; null when the
     * response carries no such key.
     */
    @Json(name = "retryIn")
    private Integer retryAfter;

    /**
     * Decoded into the TransformStatus enum from the key status.
     */
    @Json(name = "status")
    private TransformStatus status;

    @Json(name = "presignedThumbnailUrl")
    private String presignedThumbnailUrl;

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getOutputUrl() {
        return outputUrl;
    }

    @Override
    public String getPresignedThumbnailUrl() {
        return presignedThumbnailUrl;
    }

    @Override
    public Integer getRetryAfter() {
        return retryAfter;
    }

    @Override
    public TransformStatus getStatus() {
        return status;
    }
}
