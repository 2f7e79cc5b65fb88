package com.zenvatia.printicularandroid.util

import android.content.Context
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.V2LineItem

/**
 * Utils for limiting how many prints the user can order based on the [IPrintService]
 */
object LimitUtils {

    /**
     * Will display an error if the [PrinticularOrder] exceeds the total or per line item quantity limit
     *
     */
    fun doesExceedQuantityLimitAndDisplayError(context: Context, analyticsTracker: AnalyticsTracker, screenName: String, printicularOrder: PrinticularOrder): Boolean {
        // A positive value means the total limit is exceeded; zero or less means it is not.
        val excessQuantity = printicularOrder.excessOfTotalQuantity
        val totalQuantityLimit = printicularOrder.printService?.printQuantityLimit
        val doesExceedQuantityPerLineItemLimit = doesExceedPerLineItemQuantityLimit(printicularOrder)
        val perLineItemQuantityLimit = printicularOrder.printService?.printQuantityLimitPerLineItem
        return displayError(context, excessQuantity, totalQuantityLimit, doesExceedQuantityPerLineItemLimit, perLineItemQuantityLimit, analyticsTracker, screenName)
    }

    /**
     * Will display an error that covers all or one of the following:
     * <ul>
     *     <li>Total and per line item limit exceeded [analyticsTracker] interactions and [screenName].</li>
     *     <li>Total limit exceeded based on [excessQuantity], and the [totalQuantityLimit]</li>
     *     <li>Per line item limit exceeded based on [doesExceedQuantityPerLineItemLimit]</li>
     * </ul>
     * @param context in which to display an AlertDialog
     * @return whether the error was displayed
     */
    private fun displayError(context: Context, excessQuantity: Int, totalQuantityLimit: Int?, doesExceedQuantityPerLineItemLimit: Boolean?, perLineItemQuantityLimit: Int?, analyticsTracker: AnalyticsTracker, screenName: String): Boolean {
        return when {
            // Checks run from most to least specific, so only one dialog is ever shown; the
            // combined case wins when both limits are exceeded.
            excessQuantity > 0 && doesExceedQuantityPerLineItemLimit == true -> {
                // Assumes the print service supplied both limits whenever the corresponding excess
                // was detected; a null limit throws here.
                ErrorUtils.displayTotalAndPerLineItemQuantityErrorDialog(context, analyticsTracker, totalQuantityLimit!!, perLineItemQuantityLimit!!)
                true
            }
            excessQuantity > 0 -> {
                ErrorUtils.displayTotalQuantityErrorDialog(context, analyticsTracker, totalQuantityLimit!!, excessQuantity)
                true
            }
            // A null per-line-item result (no order items) is treated as not exceeded.
            doesExceedQuantityPerLineItemLimit == true -> {
                ErrorUtils.displayPerLineItemQuantityErrorDialog(context, analyticsTracker, perLineItemQuantityLimit!!)
                true
            }
            else -> false
        }
    }

    /**
     * Finds out if any of the [PrinticularOrder]'s [V2LineItem]'s has more quantity ordered than its limit.
     */
    private fun doesExceedPerLineItemQuantityLimit(printicularOrder: PrinticularOrder): Boolean? {
        return when {
            // A missing or zero per-line-item limit means no limit applies.
            printicularOrder.printService?.printQuantityLimitPerLineItem == null || printicularOrder.printService?.printQuantityLimitPerLineItem == 0 -> false
            // Null signals that there are no order items to check, distinct from false.
            printicularOrder.v2OrderItems == null -> null
            else -> printicularOrder.v2OrderItems!!.any { v2Item ->
                v2Item.lineItems.any { it.quantity > printicularOrder.printService!!.printQuantityLimitPerLineItem!! }
            }
        }
    }
}
