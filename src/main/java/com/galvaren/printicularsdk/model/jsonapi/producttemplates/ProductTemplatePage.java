/*
 * One page of a template variant: size, name, raster URL, SVG, base template, and separate lists
 * of image and text regions. getAllRegions merges the two region lists, and getRatio derives the
 * aspect ratio from width and height.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "Page")
public class ProductTemplatePage implements Serializable {

    @Json(name = "height")
    private Long height;
    @Json(name = "name")
    private String name;
    /**
     * Image and text regions arrive under separate keys; getAllRegions is where they are joined.
     */
    @Json(name = "imageRegions")
    private List<ProductTemplateImageRegion> productTemplateImageRegions;
    @Json(name = "template")
    private ProductTemplateBaseTemplate productTemplateTemplate;
    @Json(name = "textRegions")
    private List<ProductTemplateTextRegion> productTemplateTextRegions;
    @Json(name = "rasterUrl")
    private String rasterUrl;
    @Json(name = "svg")
    private String svg;
    @Json(name = "width")
    private Long width;

    /**
     * Builds a new list on each call, with image regions first and then text regions. A missing
     * list is skipped, so the result is empty rather than null when both are absent. Adding to or
     * removing from the result leaves the page's own lists unchanged.
     */
    public List<ProductTemplateRegion> getAllRegions() {
        List<ProductTemplateRegion> productTemplateRegions = new ArrayList<>();

        if (this.productTemplateImageRegions != null) {
            productTemplateRegions.addAll(this.productTemplateImageRegions);
        }

        if (this.productTemplateTextRegions != null) {
            productTemplateRegions.addAll(this.productTemplateTextRegions);
        }

        return productTemplateRegions;
    }

    public Long getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public List<ProductTemplateImageRegion> getProductTemplateImageRegions() {
        return productTemplateImageRegions;
    }

    public ProductTemplateBaseTemplate getProductTemplateTemplates() {
        return productTemplateTemplate;
    }

    public List<ProductTemplateTextRegion> getProductTemplateTextRegions() {
        return productTemplateTextRegions;
    }

    public String getRasterUrl() {
        return rasterUrl;
    }

    /**
     * Divides the longer side by the shorter one, so the value is at least 1 and the same in
     * either orientation: 1200 by 800 and 800 by 1200 both give 1.5.
     */
    public Double getRatio() {
        return Math.max(width.doubleValue(), height.doubleValue()) / Math.min(width.doubleValue(), height.doubleValue());
    }

    public String getSvg() {
        return svg;
    }

    public Long getWidth() {
        return width;
    }
}
