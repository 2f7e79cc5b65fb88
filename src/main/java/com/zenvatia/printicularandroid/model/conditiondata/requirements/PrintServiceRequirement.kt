/*
 * Passes only when the order's current print service id is one of the required ids.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.zenvatia.printicularandroid.model.PrinticularOrder

class PrintServiceRequirement(private val requiredPrintServiceIds: Array<String>) : Condition {

    override val conditionType: ConditionType
        get() = ConditionType.PRINT_SERVICE_REQUIREMENT

    override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
        // An empty id array finds nothing, so the condition then always fails.
        return requiredPrintServiceIds.find { printicularOrder.printService.id == it } != null
    }
}
