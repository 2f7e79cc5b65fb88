/*
 * JSON:API resource for a product template: name, slug, type, timestamps, preview and thumbnail
 * images, variants and a to-many link to categories. Images and variants arrive as nested objects
 * and are returned as they are, while categories are resolved through the resource's document.
 * Equality depends on the id alone.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductTemplate")
public class ProductTemplate extends Resource implements Serializable {

    @Json(name = "productTemplateCategories")
    private HasMany<ProductTemplateCategory> categories;
    /**
     * Timestamps are kept as the raw strings from the JSON, unparsed.
     */
    @Json(name = "createdAt")
    private String createdAt;
    @Json(name = "name")
    private String name;
    @Json(name = "preview")
    private ProductTemplateImage preview;
    @Json(name = "slug")
    private String slug;
    @Json(name = "templateType")
    private String templateType;
    @Json(name = "thumbnail")
    private ProductTemplateImage thumbnail;
    @Json(name = "updatedAt")
    private String updatedAt;
    @Json(name = "variants")
    private List<ProductTemplateVariant> variants;

    /**
     * Two templates are equal when their ids match, whatever their other fields; anything that is
     * not a ProductTemplate, including null, is unequal.
     */
    public boolean equals(Object otherObject) {
        if (otherObject instanceof ProductTemplate) {
            ProductTemplate productTemplate = (ProductTemplate) otherObject;

            return productTemplate.getId().equals(getId());
        }

        return false;
    }

    /**
     * Returns null when the relationship is missing; otherwise each referenced category is looked
     * up in this resource's document.
     */
    public List<ProductTemplateCategory> getCategories() {
        if (this.categories == null) {
            return null;
        }

        return this.categories.get(getDocument());
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getName() {
        return name;
    }

    public ProductTemplateImage getPreview() {
        return preview;
    }

    public String getSlug() {
        return slug;
    }

    public String getTemplateType() {
        return templateType;
    }

    public ProductTemplateImage getThumbnail() {
        return thumbnail;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<ProductTemplateVariant> getVariants() {
        return variants;
    }

}
