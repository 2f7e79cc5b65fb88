package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IClientProduct;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Pairs a product with this client's sort order for it.
 */
@JsonApi(type = "ClientProduct")
public class V2ClientProduct extends Resource implements IClientProduct, Serializable {

    @Json(name = "product")
    HasOne<V2Product> product;

    @Json(name = "sortOrder")
    Integer sortOrder;

    @Override
    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setProduct(HasOne<V2Product> product) { this.product = product; }

    public void setSortOrder(Integer sortOrder) { this.sortOrder = sortOrder; }

    /**
     * Copies this entry's sortOrder onto the shared product's mPosition on every call. The last
     * ClientProduct read therefore decides the position of a product that several entries
     * reference. If the relationship is present but does not resolve, prod is null and null is
     * returned.
     */
    @Override
    public V2Product getProduct() {
        if (this.product != null) {
            V2Product prod = this.product.get(this.getDocument());
            if (prod != null) {
                prod.mPosition = this.sortOrder;
            }
            return prod;
        }
        return null;
    }
}
