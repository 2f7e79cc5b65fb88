/*
 * Adapts the shared order item list for the shipping-option step. The row count ignores the given
 * list and depends only on whether a discount applies. The price display is fixed to final price
 * figures.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.model.jsonapi.Order
import com.zenvatia.printicularandroid.model.LineItemRepresentation
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.CurrencySettings

class ShippingOptionOrderItemListPresenter(printicularOrder: PrinticularOrder,
                                           order: Order? = null,
                                           countrySettings: CountrySettings,
                                           currencySettings: CurrencySettings,
                                           isShippingOptionsAvailable: Boolean = false
) : OrderItemListPresenter(
        printicularOrder,
        order,
        countrySettings,
        currencySettings,
        isShippingOptionsAvailable) {

    /**
     * Returns 3 when the inherited hasDiscount is true and 2 otherwise, whether the list is empty
     * or long.
     */
    override fun itemCount(lineItemRepresentationList: MutableList<LineItemRepresentation>): Int {
        return if (hasDiscount()) {
            ITEMS_COUNT_WITH_PROMOCODE
        } else {
            ITEMS_COUNT_WITHOUT_PROMOCODE
        }
    }

    /**
     * Fixed to true here, whatever the order holds.
     */
    override fun showOnlyFinalPriceCharacteristics() = true

    companion object {
        private const val ITEMS_COUNT_WITH_PROMOCODE = 3
        private const val ITEMS_COUNT_WITHOUT_PROMOCODE = 2
    }
}
