/*
 * Represents a shipping option of JSON:API type "print_service_shipping_method" for the JSON:API
 * library. It extends Resource, which supplies the resource identity. Moshi fills its freight and
 * total amounts, name, description and sort order from snake_case keys. Every getter returns the
 * boxed value as read, with no defaults and no arithmetic.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "print_service_shipping_method")
public class PrintServiceShippingMethod extends Resource implements IShippingOption, Serializable {

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Double getFreightDiscount() {
        // Returned as sent by the server. No total is derived from these parts here.
        return freightDiscount;
    }

    @Override
    public Double getFreightSubtotal() {
        // Backed by the key "freight_subtotal". The field name has a capital T, but the key does
        // not.
        return freightSubTotal;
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
        // Null when "sort_order" is absent, so sorting code must handle null.
        return sortOrder;
    }

    @Override
    public Double getTax() {
        return tax;
    }

    @Override
    public Double getTotal() {
        // Any of these Double getters can return null when its key was missing.
        return total;
    }

    @Override
    public Double getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * Fields are package-private, not private, so classes in this package can read or assign them
     * directly, bypassing the getters.
     */
    @Json(name = "description")
    String description;

    @Json(name = "freight_discount")
    Double freightDiscount;

    @Json(name = "freight_subtotal")
    Double freightSubTotal;

    @Json(name = "freight_tax")
    Double freightTax;

    @Json(name = "freight_total")
    Double freightTotal;

    @Json(name = "name")
    String name;

    /**
     * Boxed Integer read from "sort_order".
     */
    @Json(name = "sort_order")
    Integer sortOrder;

    @Json(name = "tax")
    Double tax;

    @Json(name = "total")
    Double total;

    @Json(name = "total_discount")
    Double totalDiscount;

}
