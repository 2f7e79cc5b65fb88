/*
 * Callback that hands an implementer an order item together with a product, in one call.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.printicularandroid.model.OrderItem;

public interface IOnProductAddedListener {
    void onProductAdded(OrderItem orderItem, Product product);
}
