package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Base of the image and text regions of a template page: the region's position and size in page
 * units. Each value is null when the JSON leaves it out.
 */
public class ProductTemplateRegion implements Serializable {

    @Json(name = "x")
    private Double x;

    @Json(name = "y")
    private Double y;

    @Json(name = "width")
    private Double width;

    @Json(name = "height")
    private Double height;

    /**
     * There is no setter, so key only ever comes from the JSON.
     */
    @Json(name = "key")
    private String key;

    public String getKey() {
        return key;
    }

    public Double getX() {
        return x;
    }

    /**
     * Setters change this object in place, so anything else holding the same region sees the new
     * values.
     */
    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }
}
