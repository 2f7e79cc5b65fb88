/*
 * Caps how many units of listed products an order holds: quantities of line items whose product id
 * or product code is listed are summed over allV2LineItems and compared with the maximum.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.zenvatia.printicularandroid.model.PrinticularOrder

class MaximumProductForOrderRequirement(private val maximumQuantity: Int, private val productIds: ArrayList<String>?) : Condition {
    /**
     * Last computed total, overwritten by every getQuantity call and -1 until the first one.
     */
    private var quantity: Int = -1

    override val conditionType: ConditionType
        get() = ConditionType.MAXIMUM_PRODUCT_FOR_ORDER_REQUIREMENT

    override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
        // Without a product list the cap fails outright instead of passing.
        if (productIds == null) {
            return false
        } else {
            quantity = getQuantity(printicularOrder)
            // Strict bound: a maximum of 3 passes 2 units but fails 3.
            return quantity < maximumQuantity
        }
    }

    fun getQuantityOfProducts(printicularOrder: PrinticularOrder): Int {
        return getQuantity(printicularOrder);
    }

    fun getAvailableQuantity(printicularOrder: PrinticularOrder): Int {
        // Goes negative once the order holds more than the maximum, e.g. 5 - 7 = -2.
        return maximumQuantity - getQuantity(printicularOrder);
    }

    private fun getQuantity(printicularOrder: PrinticularOrder): Int {
        quantity = 0
        for (item in printicularOrder.allV2LineItems) {
            val productId = item.product?.id
            val productCode = item.product?.productCode
            // An item counts when either its id or its code is listed.
            if (productIds?.contains(productId) == true || productIds?.contains(productCode) == true) {
                quantity += item.quantity
            }
        }
        return quantity
    }
}
