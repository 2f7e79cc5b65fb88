/*
 * Adds an upsell product line item to an order, copying layout, images and template settings from
 * the line item holding the original product. Upsell availability is checked against the store's
 * product list, filtered by the store's product codes, while both products are resolved from the
 * print service's catalogue. runTask returns false when the fulfillment rules or catalogue lookup
 * rule the upsell out.
 */
package com.zenvatia.printicularandroid.model.conditiondata.tasks

import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.extensions.toFloatArray
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.util.ProductUtils

class TaskAddProduct(
  val originalProductId: String,
  val upsellProductId: String,
  private val numberOfProductToAdd: Int,
  private val isSingleRetailer: Boolean,
) : Task {
  override val type = TaskType.ADD_PRODUCT

  override fun runTask(printicularOrder: PrinticularOrder): Boolean {
    val printService = printicularOrder.printService
    val productCodes = printicularOrder.store?.productCodes

    // Store products take precedence; the print service list is used only when the store has none.
    var products = printicularOrder.store?.products ?: printService?.products
    if (productCodes != null) {
      products = products?.filter { it.productCode in productCodes }
    }
    // Judged on the filtered list, so an upsell whose product code the store lacks makes this
    // false.
    val hasUpsellProduct = products?.firstOrNull { it.id == upsellProductId } != null

    val originalProduct = printService.products?.firstOrNull { it.id == originalProductId }

    // Pick up orders showing all retailers only get the new line item if the upsell product
    // exists for this store; single retailer pick up orders and delivery orders always get it.

    if (printService.fulfillmentType == FulfillmentType.PICKUP && !isSingleRetailer && hasUpsellProduct ||
      printService.fulfillmentType == FulfillmentType.PICKUP && isSingleRetailer ||
      printService.fulfillmentType == FulfillmentType.DELIVERY
    ) {
      // Looked up in the unfiltered print service list; if the upsell is absent there the task
      // returns false.
      printicularOrder.printService.products?.firstOrNull { it.id == upsellProductId }?.let { product ->
        for (orderItem in printicularOrder.v2OrderItems) {
          val previousLineItem = orderItem.getLineItem(originalProduct) ?: continue
          OrderHelper.addNewLineItem(orderItem, product)?.apply {
            pageConfigurations = previousLineItem.pageConfigurations
            thumbnailMatrix = previousLineItem.thumbnailMatrix
            pageConfigurations = previousLineItem.pageConfigurations
            images.addAll(previousLineItem.images)
            componentImages = previousLineItem.componentImages
            designerPrintTemplateId = previousLineItem.designerPrintTemplateId
            designerPrintTemplateVariantId = previousLineItem.designerPrintTemplateVariantId
            isVertical = previousLineItem.isVertical
            isAreasOfInterestCroppedOut = previousLineItem.isAreasOfInterestCroppedOut
            setMatrix(previousLineItem.getMatrix()?.toFloatArray())
            if (ProductUtils.hasSameAspectRatio(originalProduct, product)) this.svg = previousLineItem.svg
          }
          // Only the first order item containing the original product gets the upsell; true is
          // still returned when no item matched.
          break
        }
      } ?: return false
    } else {
      return false
    }

    return true
  }
}
