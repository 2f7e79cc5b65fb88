package com.zenvatia.printicularandroid.screen.placeordernew.view

import com.zenvatia.printicularandroid.extensions.getCountryCode
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState

/**
 * Same country fallback as the no-account path, ending at an empty string.
 */
private suspend fun PlaceOrderNewActivity.placeOrderForUserAccount() {

    // Prefer the delivery address country, then the device country.
    val countryCode = DeliveryInfoState.addressCountryCode ?: this.getCountryCode() ?: ""
    presenter.placeOrder(countryCode)
}
