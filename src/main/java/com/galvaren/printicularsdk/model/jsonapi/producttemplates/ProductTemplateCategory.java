/*
 * JSON:API resource linking a product template to a category, with timestamps and a sort order;
 * the category itself is resolved through the resource's document.
 */
package com.galvaren.printicularsdk.model.jsonapi.producttemplates;

import com.galvaren.printicularsdk.model.jsonapi.V2Category;
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductTemplateCategory")
public class ProductTemplateCategory extends Resource implements Serializable {

    @Json(name = "category")
    private HasOne<V2Category> category;
    @Json(name = "createdAt")
    private String createdAt;
    @Json(name = "sortOrder")
    private Integer sortOrder;
    @Json(name = "updatedAt")
    private String updatedAt;

    /**
     * Returns the category as ICategory, or null when the link is missing.
     */
    public ICategory getCategory() {
        if (this.category == null) {
            return null;
        }

        return this.category.get(getDocument());
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * An absent sortOrder reads as 0, so callers always get a plain int: a null value gives 0 and
     * a stored 3 gives 3.
     */
    public int getSortOrder() {
        if (sortOrder == null) {
            return 0;
        }

        return sortOrder;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

}
