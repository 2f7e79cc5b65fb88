/*
 * Builds the rows of an order summary list: one row per distinct product, followed by summary rows
 * such as subtotal, shipping or freight, savings, gift certificate, separators, total, tax, due
 * now and pay on pickup. An adapter asks itemCount and getViewType, then calls the matching
 * bindToView overload, which fills the holder from the server order when one is set and otherwise
 * from the local order and price lookups. The product rows are rebuilt only by
 * createLineItemRepresentationList, so call it after setOrderValue or setOrderDetailsCollapsed.
 * The summary rows are recomputed on every access. A shipping option passed to
 * setPrintServiceShippingMethod takes precedence over order values for the freight row, the
 * delivery total and the savings row.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.model.LineItemRepresentation
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.LineItemAdapter
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.CurrencySettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils

class OrderItemListPresenter(
        private val printicularOrder: PrinticularOrder,
        private val showTaxValue: Boolean?,
        private var order: IOrder? = null,
        private var countrySettings: CountrySettings,
        private var currencySettings: CurrencySettings,
        private var isShippingOptionsAvailable: Boolean = false,
        private var showCurrencySymbol: Boolean,
        private var isServiceFeeEnabled: Boolean
) : PlaceOrderNewContract.LineItemListPresenter {

    /**
     * When true, createLineItemRepresentationList leaves the product list empty, so only summary
     * rows are shown.
     */
    private var orderDetailsCollapsed: Boolean = false
    /**
     * Read only by the freight binding: when it is exactly 1 and the selected option has a
     * non-blank name, the default freight label is set before the amount.
     */
    private var numberOfShippingMethods: Int = 0
    private var selectedShippingMethod: com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption? = null
    /**
     * Holds one entry per distinct product, in first-seen order, and is filled only by
     * createLineItemRepresentationList.
     */
    private val lineItemRepresentationList: MutableList<LineItemRepresentation> = mutableListOf()

    override fun itemCount(): Int {
        // Product rows come first, then summary rows. For example, three products plus subtotal
        // and total rows gives 5.
        return lineItemRepresentationList.size + extraViewTypeList.size
    }

    /**
     * The position must be below itemCount(). With 2 product rows and extra rows [SUBTOTAL,
     * TOTAL], position 3 maps to index 1, which is TOTAL.
     */
    override fun getViewType(position: Int): Int {
        val lineItemRepresentationSize = lineItemRepresentationList.size

        if (position >= lineItemRepresentationSize) {
            val actualPosition = position - lineItemRepresentationSize
            return extraViewTypeList[actualPosition]
        }

        // line item row
        return LineItemAdapter.ITEM_VIEW
    }

    override fun setOrderDetailsCollapsed(isCollapsed: Boolean) {
        orderDetailsCollapsed = isCollapsed
    }

    override fun isOrderDetailsCollapsed(): Boolean {
        return orderDetailsCollapsed
    }

    /**
     * Line items are merged by product equality. Server order lines are used when an order is set;
     * otherwise the local V2 items are used.
     */
    override fun createLineItemRepresentationList() {
        lineItemRepresentationList.clear()

        if (!orderDetailsCollapsed) {
            if (order != null) {
                // For a product already listed, quantities and subtotal prices are added: qty 2 at
                // 4.0 plus qty 1 at 2.0 becomes one row with qty 3 and total 6.0. If the first
                // line had no subtotal price, the total stays null and later prices are ignored.
                order?.lineItems?.forEach { iLineItem: com.galvaren.printicularsdk.model.jsonapi.base.ILineItem ->
                    val product = iLineItem.product
                    if (product != null ) {
                        for (lineItemRep in lineItemRepresentationList) {
                            if (lineItemRep.product == product) {
                                lineItemRep.quantity += iLineItem.quantity
                                lineItemRep.total?.let { lineItemRep.total = it + (iLineItem.subTotalPrice ?: 0.0) }
                                // Skips the add below and continues with the next line item.
                                return@forEach
                            }
                        }

                        lineItemRepresentationList.add(LineItemRepresentation(product, iLineItem.quantity, iLineItem.subTotalPrice))
                    }
                }

            } else {
                // Local items carry no price, so the total stays null and bindToView later derives
                // it from the product price.
                printicularOrder.allV2LineItems.forEach { v2LineItem: V2LineItem ->
                    val product = v2LineItem.product
                    if (product != null) {
                        for (lineItemRep in lineItemRepresentationList) {
                            if (lineItemRep.product == product) {
                                lineItemRep.quantity += v2LineItem.quantity
                                return@forEach
                            }
                        }

                        lineItemRepresentationList.add(LineItemRepresentation(product, v2LineItem.quantity, null))
                    }
                }
            }
        }
    }

    /**
     * The order of rows here defines the positions used by getViewType. The list is rebuilt on
     * each access, so it reflects the current order and flags.
     */
    private val extraViewTypeList: List<Int>
        get() {
            val viewTypeList: MutableList<Int> = mutableListOf()
            // Service-fee rows appear only for non-delivery orders with the fee enabled. They add
            // separators around the total and may add due-now and pay-on-pickup rows.
            val showServiceFeeValues: Boolean = !isDelivery() && isServiceFeeEnabled

            if (shouldShowSubtotal()) {
                // subtotal row
                viewTypeList.add(LineItemAdapter.SUBTOTAL_VIEW)
            }

            // Shows the shipping options row only when isShippingOptionsAvailable() holds;
            // otherwise it shows a plain freight row.
            if (isDelivery()) {
                // shipping option info row or freight row
                viewTypeList.add(if (isShippingOptionsAvailable()) LineItemAdapter.SHIPPING_OPTIONS_VIEW else LineItemAdapter.FREIGHT_VIEW)
            }

            if (hasDiscount()) {
                // coupon row
                viewTypeList.add(LineItemAdapter.SAVINGS_VIEW)
            }

            if (hasGiftCertificate()) {
                // gift certificate row
                viewTypeList.add(LineItemAdapter.GIFT_CERTIFICATE_VIEW)
            }

            if (showServiceFeeValues){
                // separator row
                viewTypeList.add(LineItemAdapter.SEPARATOR_VIEW)
            }

            // total row
            viewTypeList.add(LineItemAdapter.TOTAL_VIEW)

            if (showServiceFeeValues){
                // separator row
                viewTypeList.add(LineItemAdapter.SEPARATOR_VIEW)
            }
            
            // shouldShowTax can return null, which counts as false here.
            if(shouldShowTax() == true){
                // tax row
                viewTypeList.add(LineItemAdapter.TAX_VIEW)
            }

            if (showServiceFeeValues) {
                // With no order both amounts are 0.0, so neither row is added; each row needs a
                // strictly positive amount.
                val serviceFeeAmount = order?.serviceFee?.toDouble() ?: 0.0
                val payOnPickupAmount = order?.amountDueInStore?.toDouble() ?: 0.0

                if (serviceFeeAmount > 0) {
                    // due now row
                    viewTypeList.add(LineItemAdapter.DUE_NOW_VIEW)
                }

                if (payOnPickupAmount > 0) {
                    // pay on pickup row
                    viewTypeList.add(LineItemAdapter.PAY_ON_PICKUP_VIEW)
                }
            }

            return viewTypeList
        }

    override fun isDelivery(): Boolean {
        return printicularOrder.printService.fulfillmentType == FulfillmentType.DELIVERY
    }

    /**
     * Math.abs lets a negative discount count as a discount; only null or zero hides the savings
     * row.
     */
    override fun hasDiscount(): Boolean {
        if ( order == null ) {
            return false
        }

        val discountAmount = order?.discount?.toDouble()

        return discountAmount != null && Math.abs(discountAmount) > 0
    }

    /**
     * The return inside let decides the result when a gift certificate exists; without one,
     * control falls through to false.
     */
    override fun hasGiftCertificate(): Boolean {
        if ( order == null ) {
            return false
        }

        order?.giftCertificate?.let { giftCertificate ->
            val amount = giftCertificate.giftCertificateTransaction?.amount
            return amount != null && Math.abs(amount) > 0
        }

        return false
    }

    /**
     * An enabled service fee always hides the subtotal. Delivery orders otherwise always show it.
     * Pickup orders hide it when subtotal equals total, which includes both being null when there
     * is no order.
     */
    override fun shouldShowSubtotal(): Boolean {
        if(isServiceFeeEnabled) {
            return false
        }

        if (!isDelivery()) {
            val subtotal: Double? = order?.subtotal?.toDouble()
            val total: Double? = order?.total?.toDouble()

            if (subtotal == total) {
                return false
            }
        }

        return true
    }

    override fun shouldShowTax(): Boolean? {
        return showTaxValue
    }

    override fun bindToView(view: PlaceOrderNewContract.LineItemViewHolder, position: Int) {

        // Positions outside the product list bind nothing.
        val lineItemRepresentation = lineItemRepresentationList.getOrNull(position) ?: return

        var total = lineItemRepresentation.total

        val productPrice = getProductPrice(lineItemRepresentation.product,printicularOrder.store) ?: 0.0
        // With no stored total, the total is the unit price times quantity, e.g. 0.5 × 10 = 5.0. A
        // product with no price shows 0.0.
        if (total == null) {
            total = (productPrice) * lineItemRepresentation.quantity
        }

        // The settings currency wins when non-empty. Otherwise the order currency is used, falling
        // back to "USD". With no order, retailerCurrency must be non-null.
        var currency = if (currencySettings.currency.isEmpty()) {
            order?.let { it.currency ?: "USD" } ?: printicularOrder.retailerCurrency!!
        } else {
            currencySettings.currency!!
        }

        view.bindView(
                lineItemRepresentation.quantity,
                lineItemRepresentation.product.shortDescription ?: "",
                total,
                currency,
                showCurrencySymbol,
                lineItemRepresentation.product.productMetaData?.cartMetaData?.lineItemRowColor(),
                lineItemRepresentation.product.productMetaData?.cartMetaData?.lineItemPriceColor()
        )
    }

    override fun bindToView(view: PlaceOrderNewContract.FreightViewHolder) {

        // A selected shipping option overrides order.freight. When neither is present, the
        // no-freight default is shown.
        if (selectedShippingMethod != null) {
            if (numberOfShippingMethods == 1 && !selectedShippingMethod!!.name.isNullOrBlank()) {
                view.setFreightDefault()
            }
            view.setFreight(selectedShippingMethod?.freightTotal ?: 0.0)
            return
        }

        val freight = order?.freight

        freight?.let {
            view.setFreightDefault()
            view.setFreight(it.toDouble())
        } ?: view.setNoFreightDefault()
    }

    override fun bindToView(view: PlaceOrderNewContract.SubTotalViewHolder) {
        // A delivery order without a subtotal shows a placeholder, while a pickup order without
        // one shows 0.0.
        if (isDelivery() && order?.subtotal == null) {
            view.setNoSubTotalDefault()
            return
        }
        view.setSubTotal(order?.subtotal?.toDouble() ?: 0.0)
    }

    override fun bindToView(view: PlaceOrderNewContract.DueNowViewHolder) {
        val dueNowAmount = order?.serviceFee?.toDouble() ?: 0.0
        view.setDueNow(dueNowAmount)
    }

    override fun bindToView(view: PlaceOrderNewContract.PayOnPickupViewHolder) {
        val payOnPickupAmount = order?.amountDueInStore?.toDouble() ?: 0.0
        view.setPayOnPickup(payOnPickupAmount)
    }

    override fun bindToView(view: PlaceOrderNewContract.TotalViewHolder) {
        // For delivery, prices are always presented as tax-inclusive. A selected shipping option's
        // total is preferred over the order total.
        if (isDelivery()) {
            if (order == null) {
                view.setNoFreightDefault()
                return
            }
            var currency = order?.currency ?: "USD"
            val taxName = currencySettings.taxName
        
            view.setCountry(currency, true, taxName, showCurrencySymbol)

            if (selectedShippingMethod != null) {
                val total = selectedShippingMethod?.total ?: 0.0
                view.setTotal(total)
                return
            }

            if (order?.total != null) {
                var total = order?.total?.toDouble() ?: 0.0
                view.setTotal(total)
            } else {
                view.setNoFreightDefault()
            }
        } else {
            // Without a server total, the sum is computed from local items and product prices.
            var total = order?.total?.toDouble() ?: getCalculatedTotal()

            var currency = if (currencySettings.currency.isEmpty()) {
                order?.let { it.currency ?: "USD" } ?: printicularOrder.retailerCurrency!!
            } else {
                currencySettings.currency!!
            }

            // Pickup totals count as tax-inclusive unless tax is collected in store.
            val taxInclusive = !currencySettings.isTaxInStore
            val taxName = currencySettings.taxName
            
            view.setCountry(currency, taxInclusive, taxName, showCurrencySymbol)
            view.setTotal(total)
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.TaxViewHolder) {
        val currency = order?.currency ?: "USD"
        
        // Delivery always sets the tax name and shows a placeholder while taxTotal is missing.
        // Pickup clears the tax info instead.
        if (isDelivery()) {
            var taxName = currencySettings.taxName
            view.setTaxName(GeneralUtils.capitalize(taxName))

            if (order?.taxTotal != null) {
                var value = order?.taxTotal?.toDouble() ?: 0.0
                view.setTax(currency, value)
            } else {
                view.setNoFreightDefault()
            }
        } else {
            if (order?.taxTotal != null) {
                var taxName = currencySettings.taxName
                view.setTaxName(GeneralUtils.capitalize(taxName))

                var value = order?.taxTotal?.toDouble() ?: 0.0
                view.setTax(currency, value)
            } else {
                view.clearTaxInfo()
            }
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.CouponViewHolder) {
        // The option's discount is used only when the option has a total; otherwise the order
        // discount is used. When neither exists, nothing is bound.
        if (selectedShippingMethod != null && selectedShippingMethod!!.total != null) {
            val totalDiscount = selectedShippingMethod!!.totalDiscount
            view.setDiscount(totalDiscount ?: 0.0)
            return
        }

        val discount = order?.discount

        discount?.let {
            view.setDiscount(it.toDouble())
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.GiftCertificateViewHolder) {
        val amount = order?.giftCertificate?.giftCertificateTransaction?.amount

        amount?.let {
            view.setGiftCertificateAmount(it)
        }
    }

    override fun bindToView(view: PlaceOrderNewContract.ShippingOptionInfoViewHolder) {
        // Read from the shared ShippingOptionInfoState rather than from this order.
        val availableShippingMethods = ShippingOptionInfoState.availableShippingMethods

        if (availableShippingMethods != null && availableShippingMethods.isNotEmpty()) {
            view.showShippingOptionsRecyclerView()
            view.hideShippingOptionsPlaceholder()
            val currency = order?.currency ?: "USD"
            view.updateShippingOptionDisplay(currency)
            view.restoreUserInformation(printicularOrder, currency)
        } else {
            view.showShippingOptionsPlaceholder()
            view.hideShippingOptionsRecyclerView()
        }
    }

    override fun getProductPrice(product: com.galvaren.printicularsdk.model.jsonapi.base.IProduct, store: com.galvaren.printicularsdk.model.jsonapi.base.IStore?): Double? {
        return PrintServiceUtils.getPrice(countrySettings, printicularOrder.printService, product, store)
    }

    /**
     * Writes the choice here, on the local order and in the shared state, so all three stay in
     * step.
     */
    override fun setPrintServiceShippingMethod(printServiceShippingMethod: com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption?, numberOfShippingMethods: Int) {
        this.selectedShippingMethod = printServiceShippingMethod
        this.numberOfShippingMethods = numberOfShippingMethods
        printicularOrder.shippingMethod = printServiceShippingMethod
        ShippingOptionInfoState.selectedShippingMethod = printServiceShippingMethod
    }

    /**
     * Does not rebuild the product rows; call createLineItemRepresentationList afterwards.
     */
    override fun setOrderValue(order: com.galvaren.printicularsdk.model.jsonapi.base.IOrder?) {
        this.order = order
    }

    override fun isShippingOptionsAvailable(): Boolean {
        // Needs both the constructor flag and more than one method. With exactly one method, the
        // freight row is used.
        return isShippingOptionsAvailable &&
            (printicularOrder.availableShippingMethods?.size ?: 0) > 1
    }

    /**
     * Adds quantity times unit price for each local item, treating a missing price as 0, e.g. 2 ×
     * 1.5 + 3 × 0.0 = 3.0.
     */
    private fun getCalculatedTotal(): Double {
        var total = 0.0
        for (item: V2LineItem in printicularOrder.allV2LineItems) {
            val product = item.product
            if (product != null) {
                total += item.quantity * (getProductPrice(product,printicularOrder.store) ?: 0.0)
            }
        }
        return total
    }

    /**
     * Separator rows carry no data.
     */
    override fun bindToView(view: PlaceOrderNewContract.SeparatorViewHolder) {
    }

    /**
     * Always false for this presenter.
     */
    override fun showOnlyFinalPriceCharacteristics(): Boolean = false
}
