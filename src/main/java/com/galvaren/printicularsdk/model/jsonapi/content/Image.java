package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * An image shown by a content item (hero, banner, thumbnail): its URL and its size in pixels,
 * which callers use for the aspect ratio. Any value may be absent.
 */
public class Image implements Serializable {

    @Json(name = "url")
    String url;

    /**
     * Boxed, so either value may be null. A null or zero dimension makes the aspect ratio
     * unusable; e.g. 1200 by 600 gives 2.0.
     */
    @Json(name = "width")
    Integer width;

    @Json(name = "height")
    Integer height;

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
