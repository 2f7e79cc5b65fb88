/*
 * Fails when any listed print service id resolves, among the available services, to one with
 * delivery fulfillment; the order argument is unused.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.model.PrinticularOrder

class DeliveryNotAvailableRequirement(private val requiredPrintServiceIds: Array<String>, private val availablePrintServices: List<IPrintService>) : Condition {

    override val conditionType: ConditionType
        get() = ConditionType.DELIVERY_NOT_AVAILABLE_REQUIREMENT

    override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
        // Ids absent from availablePrintServices count as not delivery, so an empty id array
        // always passes.
        return requiredPrintServiceIds.none { availablePrintServices.find { pS -> pS.id == it }?.fulfillmentType == FulfillmentType.DELIVERY }
    }
}
