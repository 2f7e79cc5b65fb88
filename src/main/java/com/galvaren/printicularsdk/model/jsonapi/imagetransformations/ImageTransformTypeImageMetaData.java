/*
 * Plain nested object, not a JSON:API resource, that holds the mobile settings of a transform type
 * image under the key mobile and returns them as their interface type, or null when that key is
 * absent.
 */
package com.galvaren.printicularsdk.model.jsonapi.imagetransformations;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformTypeImageMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformTypeImageMobileMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ImageTransformTypeImageMetaData implements IImageTransformTypeImageMetaData, Serializable {

    @Json(name = "mobile")
    ImageTransformTypeImageMobileMetaData mobile;

    @Override
    public IImageTransformTypeImageMobileMetaData getMobileMetaData() {
        return mobile;
    }
}
