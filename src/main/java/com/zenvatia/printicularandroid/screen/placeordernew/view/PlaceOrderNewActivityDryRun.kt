/*
 * Collects a country code, the shared order's coupon code and the service-fee setting, then passes
 * them with the address flag to the presenter's dry-run submission.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

private suspend fun PlaceOrderNewActivity.submitDryRun(requireAddress: Boolean) {
    // The country lookup uses the application's order, while the coupon below is read from the
    // base activity's static order.
    val countryCode = PrintServiceUtils.getCountryCodeRespectReorder(this, PrinticularApplication.getPrinticularOrder())
    val printicularOrder = BaseActivityKotlin.sPrinticularOrder
    val couponCode = printicularOrder.couponCode
    val serviceFeeEnabled = FirebaseSettings.isServiceFeeEnabled(this)

    presenter.submitDryRun(
        couponCode,
        countryCode,
        requireAddress,
        false,
        serviceFeeEnabled
    )
}
