/*
 * Holds the frame size and window of a product image as read from JSON, with getters only.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.json.templates.Window;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductImageFrame implements Serializable, IProductImageFrame {

    public ProductImageFrame() {
    }

    @Override
    public Integer getHeight() {
        // Boxed and without a default, so this is null when "height" was absent.
        return mHeight;
    }

    @Override
    public Integer getWidth() {
        return mWidth;
    }

    @Override
    public Window getWindow() {
        // The Window type comes from the template model package, not from the JSON:API models.
        return mWindow;
    }

    @Json(name = "height")
    private Integer mHeight;

    @Json(name = "width")
    private Integer mWidth;

    /**
     * Read from the "window" key. Null when the key was absent.
     */
    @Json(name = "window")
    private Window mWindow;
}
