/*
 * Requires an order to hold at least a minimum number of units of listed products. Units are
 * summed over the line items of every v2OrderItem, matching each item either by product id or by
 * product code, never both, chosen by whether the selected region's print services offer any
 * listed id.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.zenvatia.printicularandroid.model.PrinticularOrder

class MinimumProductForOrderRequirement(private val minimumQuantity: Int, private val productIds: ArrayList<String>?) : Condition {
    /**
     * Last computed total, overwritten by every getQuantity call and -1 until the first one.
     */
    private var quantity: Int = -1

    override val conditionType: ConditionType
        get() = ConditionType.MINIMUM_PRODUCT_FOR_ORDER_REQUIREMENT

    override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
        // A null product list fails the condition even when the minimum is zero.
        if (productIds == null) {
            return false
        } else {
            quantity = getQuantity(printicularOrder)
            // Inclusive bound: a minimum of 3 passes at exactly 3 units.
            return quantity >= minimumQuantity
        }
    }

    fun getQuantityOfProducts(printicularOrder: PrinticularOrder): Int {
        return getQuantity(printicularOrder)
    }

    fun getAvailableQuantity(printicularOrder: PrinticularOrder): Int {
        // Units still missing; zero or negative once the minimum is reached, e.g. 3 - 5 = -2.
        return minimumQuantity - getQuantity(printicularOrder)
    }

    private fun getQuantity(printicularOrder: PrinticularOrder): Int {
        // Resetting the shared field keeps a total from an earlier order out of this one.
        quantity = 0

        // Match by product id when the selected region offers any listed id, otherwise by product code
        val useProductIdOnly = printicularOrder.selectedRegion?.clientRegionPrintServices
            ?.mapNotNull { it.printService }
            ?.mapNotNull { it.products }
            ?.flatten()
            ?.any { productIds?.contains(it.id) == true }
            ?: false

        // With no selected region the flag is false and codes are compared; this loop walks
        // v2OrderItems rather than the allV2LineItems used by the maximum check.
        for (v2OrderItem in printicularOrder.v2OrderItems) {
            for (item in v2OrderItem.lineItems) {
                val productId = item.product?.id
                val productCode = item.product?.productCode
                // Example: with listed ["A"] and no region product whose id is A, an item with id
                // A but a different code is skipped, since only codes are compared then.
                val isAccepted = if (useProductIdOnly) {
                    productIds?.contains(productId) == true
                } else {
                    productIds?.contains(productCode) == true
                }

                if (!isAccepted) {
                    continue
                }

                quantity += item.quantity
            }
        }

        return quantity
    }
}
