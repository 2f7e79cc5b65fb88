package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IDisplayInformation;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Where a photo book cover's display area sits and how large it is; each value is null when the
 * JSON leaves it out.
 */
public class DisplayInformation implements IDisplayInformation, Serializable {

    /**
     * Boxed, so a missing value stays null. Unboxing a null one, e.g. in arithmetic, throws
     * NullPointerException.
     */
    @Json(name = "x")
    private Double x;

    @Json(name = "y")
    private Double y;

    @Json(name = "width")
    private Double width;

    @Json(name = "height")
    private Double height;

    @Override
    public Double getX() {
        return x;
    }

    @Override
    public Double getY() {
        return y;
    }

    @Override
    public Double getWidth() {
        return width;
    }

    @Override
    public Double getHeight() {
        return height;
    }
}
