/*
 * Passes a pickup order when its store carries at least one listed product, named by id or by
 * code.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.model.PrinticularOrder

class StoreHasProductRequirement(private val productCodeOrIds: List<String>) : Condition {

    override val conditionType: ConditionType
        get() = ConditionType.STORE_HAS_PRODUCT_REQUIREMENT

    override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
        // Orders with any fulfillment type other than pickup always fail, whatever products they
        // hold.
        if (printicularOrder.printService.fulfillmentType != FulfillmentType.PICKUP) {
            return false
        }

        // Uses the order's own print service object when the store points at the same id,
        // otherwise the store's.
        val printService = if (printicularOrder.store?.printService?.id == printicularOrder.printService.id) printicularOrder.printService else printicularOrder.store?.printService
        val productCodes = printicularOrder.store?.productCodes ?: emptyArray()
        // The store's product list wins; the print service catalog is only a fallback when that
        // list is null.
        val products = printicularOrder.store?.products ?: printService?.products

        // An id match alone suffices, but a code match also needs the code in the store's
        // productCodes, so with empty productCodes only ids can match; no products at all yields
        // false.
        return products?.filter { productCodeOrIds.contains(it.id) || (productCodeOrIds.contains(it.productCode) && productCodes.contains(it.productCode)) }?.isNotEmpty() ?: false
    }
}
