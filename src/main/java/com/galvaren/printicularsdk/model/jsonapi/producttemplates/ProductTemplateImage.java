/*
 * Nested image description used for template previews, thumbnails and sample images: hash, MIME
 * type, name, URL, plus dimensions and size as nullable Long values.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProductTemplateImage implements Serializable {

    @Json(name = "hash")
    private String hash;
    /**
     * Boxed Longs stay null when the key is absent, so callers must check them before unboxing.
     */
    @Json(name = "height")
    private Long height;
    @Json(name = "mime")
    private String mime;
    @Json(name = "name")
    private String name;
    @Json(name = "size")
    private Long size;
    @Json(name = "url")
    private String url;
    @Json(name = "width")
    private Long width;

    public String getHash() {
        return hash;
    }

    public Long getHeight() {
        return height;
    }

    public String getMime() {
        return mime;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public Long getWidth() {
        return width;
    }

}
