/*
 * Region of a template page, of JSON:API type TextRegion, that adds text styling: alignment,
 * color, font name, size and placeholder text, all kept as read from the JSON.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "TextRegion")
public class ProductTemplateTextRegion extends ProductTemplateRegion implements Serializable {

    /**
     * Read from the key align, just as placeHolderText below is read from placeholder, so field
     * names differ from the JSON keys.
     */
    @Json(name = "align")
    private String alignment;
    @Json(name = "color")
    private String color;
    @Json(name = "font")
    private String font;
    @Json(name = "placeholder")
    private String placeHolderText;
    @Json(name = "size")
    private Double size;

    public String getAlignment() {
        return alignment;
    }

    public String getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    public String getPlaceHolderText() {
        return placeHolderText;
    }

    public Double getSize() {
        return size;
    }
}
