/*
 * Mobile settings for a transform type image, holding one flag read from the key loadingIndicator.
 */
package com.galvaren.printicularsdk.model.jsonapi.imagetransformations;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageTransformTypeImageMobileMetaData;
import com.squareup.moshi.Json;

public class ImageTransformTypeImageMobileMetaData implements IImageTransformTypeImageMobileMetaData {

    /**
     * Starts false, so the flag stays off when the key is absent.
     */
    @Json(name = "loadingIndicator")
    Boolean isLoadingIndicator = false;

    @Override
    public boolean isLoadingIndicator() {
        return isLoadingIndicator;
    }
}
