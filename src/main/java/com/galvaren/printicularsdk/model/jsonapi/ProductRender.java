/*
 * Holds the render height and width from the "render" JSON object as boxed Integers. Each one is
 * null when its key is absent, and the empty public constructor allows no-argument construction.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductRender;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductRender implements Serializable, IProductRender {

    public ProductRender() {

    }

    @Json(name="height")
    private Integer mHeight;

    @Json(name="width")
    private Integer mWidth;

    @Override
    public Integer getHeight() {
        return mHeight;
    }

    @Override
    public Integer getWidth() {
        return mWidth;
    }
}
