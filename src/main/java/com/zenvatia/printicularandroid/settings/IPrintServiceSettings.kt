/*
 * Describes what a print service setup offers, pickup or delivery with optional print service ids,
 * and which customer details are required. Only the five abstract members have no default.
 */
package com.zenvatia.printicularandroid.settings

interface IPrintServiceSettings {

  val isDeliveryAvailable: Boolean
  val isPickupAvailable: Boolean
  /**
   * Null means no print service is fixed for delivery.
   */
  val deliveryPrintServiceId: Int?
  val preferredPickupPrintServiceId: Int?

  fun displayPrice(): Boolean = false
  val isSingleRetailer: Boolean
  val isLastNameRequired: Boolean get() = false
  val isUserAddressRequired: Boolean get() = false
  val isUserAddressLineTwoRequired: Boolean get() = false
  val isOnlyIncludingProvidedListEnabled get() = false
  val allergenUrl: String? get() = null
  val retailerIds : String? get() = null

  // Product category ids offered by default
  val availableProductCategoryId: List<Int>
    get() = arrayListOf(
      11, 18, 15, 2, 5, 22, 47, 51, 10, 3, 19, 25, 20, 50, 70,
      56, 58, 57, 55, 60, 59, 27, 45, 44, 42, 43, 26, 86, 88, 89
    )

}
