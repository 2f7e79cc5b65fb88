/*
 * Drives the choose-size screen's checkout flow for one order. It filters the product list, checks
 * quantity limits, may warn about a promotion and then moves on to order placement or payment
 * selection. subscribe attaches the view and unsubscribe clears it, and every view call is
 * null-checked, so work done while detached still changes the order but shows nothing. Several
 * methods edit the shared PrinticularOrder in place.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import android.content.SharedPreferences

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.PromoUtils

class Presenter(
        private val printicularOrder: PrinticularOrder,
        private val countryCode: String,
        private val sharedPreferences: SharedPreferences,
        private val tracker: AnalyticsTracker,
        private val enableDesignerPrintsProducts: Boolean)
    : NewChooseSizeContract.Presenter {
    private var view: NewChooseSizeContract.View? = null

    override fun subscribe(view: NewChooseSizeContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    /**
     * Besides returning a filtered copy, this edits the order: products may be added to order
     * items, and every order item whose line items are null or empty is dropped. Products in
     * category 23 or tagged "ingram" are then taken out of the returned copy.
     */
    override fun filterProducts(products: List<IProduct>): List<IProduct> {
        val sanitizedProducts = products.toMutableList()
        ProductUtils.addProductToOrderItemIfNeeded(printicularOrder, sanitizedProducts, enableDesignerPrintsProducts)

        val orderItemListToRemove = printicularOrder.orderItems.filter { it.lineItems.isNullOrEmpty() }
        if (orderItemListToRemove.isNotEmpty()) {
            printicularOrder.orderItems.removeAll(orderItemListToRemove)
        }

        val digestProducts = ProductUtils.filterProductsByCategoryId(sanitizedProducts, 23)
        val ingramProducts = ProductUtils.filterProductsByTag(sanitizedProducts, "ingram")
        sanitizedProducts.removeAll(digestProducts)
        sanitizedProducts.removeAll(ingramProducts)

        return sanitizedProducts
    }

    /**
     * A quantity error stops the flow here. Only when no error is shown does the promo check run,
     * and that check ends by opening the place-order screen.
     */
    override fun handleProductLimitCheck() {
        if (doesExceedQuantityLimit()) {
            // The quantity error has already been shown
        } else {
            handlePromoWarning(
                content = printicularOrder.content
            )
        }
    }

    override fun handlePaymentMethods() {
        val paymentConfigs = ClientPrintServiceUtils.getPaymentConfigs(printicularOrder)

        // With zero configs an error is logged and the screen stays put. Exactly one config is
        // chosen automatically, and two or more let the user pick.
        when {
            paymentConfigs.isEmpty() -> {
                tracker.logError("no_payment_method_enabled", printicularOrder.currentPrintServiceNameOrEmpty, null, null, null)
                view?.showErrorMessage(R.string.error_no_payment_method_enabled)
            }
            paymentConfigs.size == 1 -> {
                printicularOrder.paymentConfig = paymentConfigs[0]
                view?.goToPlaceOrderActivity()
            }
            else -> view?.showPaymentMethodDialog()
        }
    }

    /**
     * Every path reaches goToPlaceOrderActivity, so the promo warning is shown just before
     * navigating and does not block it. Example: a condition of 3 products with 2 promo units
     * ordered shows the warning with 2; with 3 or more units it is skipped.
     */
    override fun handlePromoWarning(content: Content?) {
        if (content == null) {
            view?.goToPlaceOrderActivity()
            return
        }

        val hasActiveContent = PromoUtils().checkPrintService(content, printicularOrder.printService)
        val isPromoCodeAvailable = PromoUtils().checkSharedPreferencesIfCouponIsPresent(sharedPreferences, content)
        // hasPromoProducts calls filterProducts, so evaluating this condition can also edit the
        // order items. Because of the && chain, it runs only when the first two checks pass.
        if (hasActiveContent && isPromoCodeAvailable && hasPromoProducts()) {
            val promoProductCount = getNumberOfPromoProducts()

            content.run {
                if (promoProductCount < appNotification.discountWarning.condition.productQuantity) {
                    view?.showPromoWarning(promoProductCount)
                }
            }
        }

        view?.goToPlaceOrderActivity()
    }

    override fun startBackgroundUpload(workManager: WorkManager) {
        UploadWorker.startBackgroundUpload(workManager, ExistingWorkPolicy.REPLACE)
    }

    /**
     * Returns true when an error message was shown, which is the inverse of
     * displayQuantityErrorIfRequired.
     */
    private fun doesExceedQuantityLimit(): Boolean {
        val excessOfTotalQuantity = printicularOrder.excessOfTotalQuantity
        val totalQuantityLimit = printicularOrder.printService?.printQuantityLimit
        val doesExceedQuantityPerLineItemLimit = doesExceedPerLineItemQuantityLimit()
        val perLineItemQuantityLimit = printicularOrder.printService?.printQuantityLimitPerLineItem

        return !displayQuantityErrorIfRequired(
            excessOfTotalQuantity = excessOfTotalQuantity,
            totalQuantityLimit = totalQuantityLimit,
            doesExceedQuantityPerLineItemLimit = doesExceedQuantityPerLineItemLimit,
            perLineItemQuantityLimit = perLineItemQuantityLimit
        )
    }

    /**
     * A null or zero per-line limit means there is no limit. Example: with a limit of 5, any line
     * item with quantity 6 makes this true. A null orderItems yields null, which callers treat as
     * not exceeded.
     */
    private fun doesExceedPerLineItemQuantityLimit(): Boolean? {
        val qtyLimitPerLineItem = printicularOrder.printService?.printQuantityLimitPerLineItem

        if (qtyLimitPerLineItem == null || qtyLimitPerLineItem == 0) {
            return false
        }

        return printicularOrder.orderItems?.any {
            it.lineItems.any { it.quantity > qtyLimitPerLineItem }
        }
    }

    /**
     * Returns true when nothing is over a limit. When both limits are exceeded, one combined
     * message is shown; that case is checked first so it wins. For example, an excess of 2 plus an
     * over-limit line shows the combined error, not the total-only one.
     */
    private fun displayQuantityErrorIfRequired(
                                      excessOfTotalQuantity: Int,
                                      totalQuantityLimit: Int?,
                                      doesExceedQuantityPerLineItemLimit: Boolean?,
                                      perLineItemQuantityLimit: Int?): Boolean {
        when {
            excessOfTotalQuantity > 0 && doesExceedQuantityPerLineItemLimit == true -> {
                view?.showErrorMessage(R.string.error_total_qty_n_line_items_exceeds_limit, totalQuantityLimit.toString(), perLineItemQuantityLimit.toString())
                return false
            }
            excessOfTotalQuantity > 0 -> {
                view?.showErrorMessage(R.string.error_total_qty_exceeds_limit, totalQuantityLimit.toString(), excessOfTotalQuantity.toString())
                return false
            }
            doesExceedQuantityPerLineItemLimit == true -> {
                view?.showErrorMessage(R.string.error_line_items_exceeds_limit, perLineItemQuantityLimit.toString())
                return  false
            }
        }

        return true
    }

    /**
     * True when at least one product still offered after filtering has a code listed in the promo
     * condition. With no promo codes it is false.
     */
    private fun hasPromoProducts(): Boolean {
        val promoProductCodes = printicularOrder.content?.appNotification?.discountWarning?.condition?.productCodes
        val availableProducts = filterProducts(printicularOrder.printService.products ?: listOf())
        var orderProduct: IProduct? = null

        if (promoProductCodes != null) {
            orderProduct = availableProducts
                    .find { promoProductCodes.contains(it.productCode) }
        }

        return orderProduct != null
    }

    /**
     * Counts units, not lines: two matching lines with quantities 3 and 1 give 4. Without promo
     * codes the count is 0.
     */
    private fun getNumberOfPromoProducts(): Int {
        val promoProductCodes = printicularOrder.content?.appNotification?.discountWarning?.condition?.productCodes
        var promoProductCount = 0

        printicularOrder.orderItems.forEach { it ->
            it.lineItems.forEach { line ->
                if (promoProductCodes?.contains(line.product.productCode) ?: false) {
                    promoProductCount += line.quantity
                }
            }
        }

        return promoProductCount
    }
}
