/*
 * Condition that reports MINIMUM_PRODUCT_FOR_ORDER_ITEM_REQUIREMENT as its type and takes no
 * configuration, so every instance behaves alike.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.zenvatia.printicularandroid.model.PrinticularOrder

class MinimumProductForOrderItemRequirement : Condition {
    override val conditionType: ConditionType
        get() = ConditionType.MINIMUM_PRODUCT_FOR_ORDER_ITEM_REQUIREMENT

    override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
        TODO("Not yet implemented")
    }
}
