/*
 * Maps a JSON:API "Category" resource. Plain attributes are read straight from fields, while
 * category images and template group types are relationships resolved against the document this
 * resource was parsed into. Both relationship getters return null when the relationship is absent.
 * Otherwise they return a new ArrayList, so changing the result never alters the stored
 * relationship.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory;
import com.galvaren.printicularsdk.model.jsonapi.base.ICategoryImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductTemplateGroupType;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A class for representing a Category from the API (V2)
 */
@JsonApi(type = "Category")
public class V2Category extends Resource implements ICategory, Serializable {

    public V2Category() {

    }

    @Json(name = "name")
    private String name;

    @Json(name = "displayName")
    private String displayName;

    @Json(name = "sortOrder")
    private Integer sortOrder;

    @Json(name = "categoryImages")
    private HasMany<V2ProductCategoryImage> images;

    @Json(name = "productTemplateGroupTypes")
    private HasMany<V2ProductTemplateGroupType> productTemplateGroupTypes;

    @Json(name = "usesProductTemplates")
    private Boolean usesProductTemplates;

    /**
     * A category without usesProductTemplates gives false.
     */
    public boolean hasProductTemplates() { return Boolean.TRUE.equals(usesProductTemplates); }

    public List<ICategoryImage> getCategoryImages() {
        if (this.images == null) return null;
        // get(getDocument()) looks up the related image resources in the owning document. Copying
        // them into an ArrayList also widens the element type from V2ProductCategoryImage to
        // ICategoryImage.
        return new ArrayList<>(this.images.get(this.getDocument()));
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getName() { return this.name; }
    public Integer getSortOrder() { return this.sortOrder; }

    @Override
    public List<IProductTemplateGroupType> getProductTemplateGroupTypes() {
        // Follows the same null-or-fresh-copy rule as getCategoryImages, widening each
        // V2ProductTemplateGroupType to the interface type.
        return this.productTemplateGroupTypes == null ? null : new ArrayList<>(this.productTemplateGroupTypes.get(this.getDocument()));
    }
}
