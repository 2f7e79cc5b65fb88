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
) : IPrintServiceSettings, Serializable
