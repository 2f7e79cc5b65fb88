package com.galvaren.printicularsdk.model.json.templates;

import com.galvaren.printicularsdk.model.jsonapi.base.IWindow;
import com.squareup.moshi.Json;

/**
 * The window of a frame: the area, in frame pixels, where the photo shows through. Each value is
 * null when the JSON leaves it out.
 */
public class Window implements IWindow {

    /**
     * Boxed, so a value the JSON leaves out reads as null, not 0. Check for null before unboxing.
     */
    @Json(name = "width")
    private Double width;

    @Json(name = "height")
    private Double height;

    @Json(name = "x")
    private Double x;

    @Json(name = "y")
    private Double y;

    @Override
    public Double getWidth() {
        return width;
    }

    @Override
    public Double getHeight() {
        return height;
    }

    @Override
    public Double getX() {
        return x;
    }

    @Override
    public Double getY() {
        return y;
    }
}
