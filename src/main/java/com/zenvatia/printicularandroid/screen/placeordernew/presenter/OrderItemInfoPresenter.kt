/*
 * Keeps a copies multiplier for an order and rescales every line item quantity when the user adds
 * or removes copies, then asks the view to refresh. The multiplier starts at 1 and cannot drop
 * below 1. Whether a service fee applies is decided once at construction. The allergen link is
 * shown only when the settings provide a URL.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings

class OrderItemInfoPresenter(
        private val printicularOrder: PrinticularOrder,
        private val enableDepositHelperText: Boolean
) : PlaceOrderNewContract.OrderItemInfoPresenter {

    var view: PlaceOrderNewContract.OrderItemInfoView? = null

    val useServiceFee: Boolean
    var multiplierQuantity: Int = 1

    init {
        // The fee applies only to pickup orders with deposit helper text enabled whose payment
        // config is a PayInStoreConfig with isServiceFee set; any other config yields false.
        useServiceFee = if (printicularOrder.printService.fulfillmentType == FulfillmentType.PICKUP && enableDepositHelperText) {
            val payment = printicularOrder.paymentConfig as? PayInStoreConfig
            payment?.isServiceFee ?: false
        } else {
            false
        }
    }

    override fun subscribe(view: PlaceOrderNewContract.OrderItemInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun onViewReady(printServiceSettings: IPrintServiceSettings?) {
        val allergenUrl = printServiceSettings?.allergenUrl
        // Null settings count as having no URL, so the allergen info is hidden.
        if (allergenUrl.isNullOrEmpty()) {
            view?.hideAllergenInfo()
        } else {
            view?.showAllergenInfo(allergenUrl)
        }
    }

    override fun addMoreCopies() {
        // The old multiplier is captured before the change because adjustLineItems divides by it.
        // E.g. a quantity of 6 at multiplier 2 becomes 6 / 2 * 3 = 9.
        val currentQuantity = multiplierQuantity
        multiplierQuantity += 1
        view?.adjustCopiesMultiplier(multiplierQuantity, true)
        adjustLineItems(currentQuantity)
        view?.notifyLineItemsChange()
        view?.updateActivity()
    }

    override fun subtractCopies() {
        val currentQuantity = multiplierQuantity
        // At multiplier 1 nothing happens, and the view gets no calls.
        if (multiplierQuantity - 1 > 0) {
            multiplierQuantity -= 1
            view?.adjustCopiesMultiplier(multiplierQuantity, false)
            adjustLineItems(currentQuantity)
            view?.notifyLineItemsChange()
            view?.updateActivity()
        }
    }

    override fun isServiceFeeEnabled(): Boolean {
        return useServiceFee
    }

    // Rescales each line item quantity from the previous multiplier to the current one
    private fun adjustLineItems(previousValue: Int) {
        // Integer arithmetic per item: a quantity of 4 going from multiplier 2 to 1 becomes 4 / 2
        // * 1 = 2.
        printicularOrder.allV2LineItems
                .forEach { it.quantity = (it.quantity / previousValue) * multiplierQuantity }
    }
}
