package com.zenvatia.printicularandroid.screen.placeordernew.view

import com.zenvatia.printicularandroid.extensions.getCountryCode
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState

/**
 * Falls back to an empty country code when neither address nor device country is known.
 */
private suspend fun PlaceOrderNewActivity.placeOrderForNoUserAccount() {
    // Prefer the delivery address country, then the device country.
    val countryCode = DeliveryInfoState.addressCountryCode ?: this.getCountryCode() ?: ""
    presenter.placeOrder(countryCode)
}
