package com.zenvatia.printicularandroid.util

import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings

object OrderUtils {

    /**
     * Gets the total price by adding up:
     * <ul>
     *     <li>the [PrintService] price in [countrySettings] for each product/quantity in [printicularOrder]</li>
     */
    fun getTotal(countrySettings: CountrySettings, printicularOrder: PrinticularOrder): Double {
        return printicularOrder.allV2LineItems.sumByDouble { lineItem ->
            val quantity = lineItem.quantity
            // Line items without a product contribute nothing to the total.
            val product = lineItem.product ?: return@sumByDouble 0.0
            // Throws if no price is found for a product that is present.
            val price = PrintServiceUtils.getPrice(countrySettings, printicularOrder.printService, product, printicularOrder.store)!!
            quantity * price
        }
    }
}
