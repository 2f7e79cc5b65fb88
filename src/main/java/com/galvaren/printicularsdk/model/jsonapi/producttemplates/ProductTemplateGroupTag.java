package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A tag templates can be filtered by. The title is for display (callers fall back to the name
 * when it is blank); the name is what the templates filter takes.
 */
@JsonApi(type = "ProductTemplateGroupTag")
public class ProductTemplateGroupTag extends Resource implements Serializable {

    /**
     * What toString returns is the filter value sent, so changing it changes the filter.
     */
    @Json(name = "name")
    private String name;

    @Json(name = "title")
    private String title;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The name, so a list of tags joined with commas gives the value of the templates' tag filter.
     */
    @Override
    public String toString() {
        // e.g. tags named "kids" and "xmas" join to "kids,xmas". A null name is joined as the text
        // "null".
        return name;
    }
}
