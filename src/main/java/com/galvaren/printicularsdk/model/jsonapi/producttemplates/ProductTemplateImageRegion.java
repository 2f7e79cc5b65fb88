/*
 * Region of a template page, of JSON:API type ImageRegion, that adds a sample image to the region
 * fields it inherits.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "ImageRegion")
public class ProductTemplateImageRegion extends ProductTemplateRegion implements Serializable {

    @Json(name = "sampleImage")
    private ProductTemplateImage sampleImage;

    public ProductTemplateImage getSampleImage() {
        return sampleImage;
    }
}
