/*
 * Describes a font to load: its family, style, weight and the location it is fetched from. All
 * values are strings read from JSON, with getters only.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class Font implements Serializable {

    public Font() {
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    /**
     * Backed by the JSON key "src", not "fontUrl".
     */
    public String getFontUrl() {
        return fontUrl;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    @Json(name = "fontFamily")
    private String fontFamily;

    @Json(name = "fontStyle")
    private String fontStyle;

    /**
     * The Java name differs from the wire key, so renaming the field is safe, but changing the
     * annotation is not.
     */
    @Json(name = "src")
    private String fontUrl;

    @Json(name = "fontWeight")
    private String fontWeight;

}
