/*
 * Read-only model of one shipping choice for an order, decoded through the jsonapi2 Moshi adapter
 * from resources of type OrderShippingMethodOption and exposed through IShippingOption. Each
 * getter returns the decoded attribute as it is, so a key missing from the payload comes back as
 * null rather than zero.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "OrderShippingMethodOption")
public class V2ShippingOption extends Resource implements IShippingOption, Serializable {

    @Json(name = "description")
    String description;

    @Json(name = "freightDiscount")
    Double freightDiscount;

    @Json(name = "freightTax")
    Double freightTax;

    @Json(name = "freightTotal")
    Double freightTotal;

    @Json(name = "name")
    String name;

    @Json(name = "sortOrder")
    Integer sortOrder;

    @Json(name = "tax")
    Double tax;

    @Json(name = "total")
    Double total;

    @Json(name = "totalDiscount")
    Double totalDiscount;

    /**
     * No-argument constructor gives the JSON adapter a way to create an empty instance before the
     * fields are filled.
     */
    public V2ShippingOption() {
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Double getFreightDiscount() {
        return freightDiscount;
    }

    @Override
    public Double getFreightTax() {
        return freightTax;
    }

    @Override
    public Double getFreightTotal() {
        return freightTotal;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getSortOrder() {
        return sortOrder;
    }

    @Override
    public Double getTax() {
        return tax;
    }

    @Override
    public Double getTotal() {
        return total;
    }

    @Override
    public Double getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * No field backs this value, so it returns null for every instance and callers must handle a
     * null freight subtotal.
     */
    @Override
    public Double getFreightSubtotal() {
        return null;
    }
}
