package com.galvaren.printicularsdk.model.jsonapi.modelInterface;

import com.galvaren.printicularsdk.model.jsonapi.Product;

/**
 * What a line item of the first API version offers: its product and its quantity.
 */
public interface LineItemInterface {

    Product getProduct();

    /**
     * Boxed, so an implementation may return null for a missing quantity.
     */
    Integer getQuantity();
}
