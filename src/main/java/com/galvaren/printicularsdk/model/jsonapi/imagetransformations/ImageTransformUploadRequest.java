/*
 * JSON:API resource of type ImageTransformUpload that a client fills to request a transform: an
 * image URL plus a to-one link to the chosen transform type. Reading the type resolves the link
 * against this resource's document, and setting it builds a new reference that holds only the id.
 */
package com.galvaren.printicularsdk.model.jsonapi.imagetransformations;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformType;
import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformUploadRequest;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ImageTransformUpload")
public class ImageTransformUploadRequest extends Resource implements IImageTransformUploadRequest {

    @Json(name = "imageTransformType")
    private HasOne<ImageTransformType> imageTransformType;

    /**
     * Returns null when no link is set; otherwise the linked type is looked up in this resource's
     * document.
     */
    public IImageTransformType getImageTransformType() {
        if (this.imageTransformType == null) {
            return null;
        }

        return this.imageTransformType.get(getDocument());
    }

    @Json(name = "imageUrl")
    private String imageUrl;

    public String getUploadUrl() {
        return imageUrl;
    }

    @Override
    public void setImageTransformType(IImageTransformType imageTransformType) {
        // A null type, or one without an id, clears the link, because a reference needs an id.
        if (imageTransformType == null || imageTransformType.getId() == null) {
            this.imageTransformType = null;

        } else {
            // Only the id is copied into a fresh ImageTransformType, so the caller's object, which
            // may be any IImageTransformType implementation, is not kept.
            ImageTransformType imageTransformTypeResource = new ImageTransformType();
            imageTransformTypeResource.setId(imageTransformType.getId());
            if (getDocument() == null) {
                setDocument(new ObjectDocument<>());
            }
            this.imageTransformType = new HasOne<>(imageTransformTypeResource);
        }
    }

    @Override
    public void setUploadUrl(String uploadUrl) {
        this.imageUrl = uploadUrl;
    }
}
