package com.zenvatia.printicularandroid.settings

import java.io.Serializable

/**
 * Serializable so these settings can be passed inside a Bundle or Intent; every field must stay
 * serializable.
 */
data class PrintServiceSettings(
  override val isSingleRetailer: Boolean,
  override val isPickupAvailable: Boolean,
  override val preferredPickupPrintServiceId: Int?,
  override val isDeliveryAvailable: Boolean,
  override val deliveryPrintServiceId: Int?
) : IPrintServiceSettings, Serializable {

  /**
   * The country defaults, used until a client region is selected (PrinticularOrder then builds the
   * settings from the region): no single retailer, pickup and delivery both offered and no print
   * service fixed for either.
   */
  companion object {
    @JvmField val US = PrintServiceSettings(false, true, null, true, null)
    @JvmField val CA = PrintServiceSettings(false, true, null, true, null)
    @JvmField val PR = PrintServiceSettings(false, true, null, true, null)
    @JvmField val NZ = PrintServiceSettings(false, true, null, true, null)
    @JvmField val AU = PrintServiceSettings(false, true, null, true, null)
    @JvmField val GB = PrintServiceSettings(false, true, null, true, null)
    @JvmField val EU = PrintServiceSettings(false, true, null, true, null)
    @JvmField val EUR = PrintServiceSettings(false, true, null, true, null)
    @JvmField val ZA = PrintServiceSettings(false, true, null, true, null)
    @JvmField val ROW = PrintServiceSettings(false, true, null, true, null)
  }
}
