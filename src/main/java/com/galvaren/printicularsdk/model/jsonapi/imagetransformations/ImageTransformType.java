/*
 * JSON:API resource for an image transform type, with a name and a to-many link to its sample
 * images. The images are looked up in the document the resource belongs to.
 */
package com.galvaren.printicularsdk.model.jsonapi.imagetransformations;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformType;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ImageTransformType")
public class ImageTransformType extends Resource implements Serializable, IImageTransformType {

    @Json(name = "imageTransformTypeImages")
    private HasMany<ImageTransformTypeImage> images;

    @Json(name = "name")
    private String name;

    /**
     * Returns null when no relationship was present; otherwise each linked entry is looked up in
     * this resource's document.
     */
    public List<ImageTransformTypeImage> getImages() {
        if (this.images == null) {
            return null;
        }

        return this.images.get(getDocument());
    }

    public String getName() {
        return this.name;
    }
}
