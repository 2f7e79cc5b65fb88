package com.zenvatia.printicularandroid.screen.productcategoryselection

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

/**
 * Receives the product a user taps in the product list; ListPresenter calls it after recording the
 * new selection.
 */
interface OnProductSelectedListener {

        /**
         * Callback when someone selects an item in the list of products
         * @param product the selected product
         */
        fun onProductSelected(product: IProduct)
}
