/*
 * Holds the display information and dimensions of a cover. Moshi fills it from JSON, or callers
 * fill it through the setters. Nothing here defaults the values, so every getter can return null
 * when its key was absent or never set.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICoverMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class CoverMetaData implements ICoverMetaData, Serializable {

    public CoverMetaData(){}

    @Override
    public DisplayInformation getDisplayInformation() {
        return displayInformation;
    }

    @Override
    public Double getHeight() {
        // Boxed Double with no default, so a missing "height" reaches callers as null.
        return height;
    }

    public void setDisplayInformation(DisplayInformation displayInformation) {
        this.displayInformation = displayInformation;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    @Override
    public Double getWidth() {
        return width;
    }

    @Json(name = "displayInformation")
    private DisplayInformation displayInformation;

    @Json(name = "height")
    private Double height;

    /**
     * Width and height are stored independently, so setting one does not imply the other is
     * present.
     */
    @Json(name = "width")
    private Double width;

}
