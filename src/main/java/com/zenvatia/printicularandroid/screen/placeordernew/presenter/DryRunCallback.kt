/*
 * Handles the result of an order dry run. On success it stores the returned order and its sorted
 * shipping options in OrderInfoState and ShippingOptionInfoState, picks a shipping method, copies
 * it onto the presenter's order, sets the freight and refreshes the view. On failure it keeps or
 * clears the stored order depending on whether a coupon was being applied, shows error or
 * maintenance screens, and logs the error.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState

class DryRunCallback(
        private val coupon: String?,
        private val presenter: PlaceOrderPresenter,
        private val updateViewOnError: Boolean
) : PrinticularCallback<V2Order?> {

    override fun onSuccess(order: V2Order?) {
        // The coupon is written onto the order only after a successful dry run, so a coupon the
        // server rejects is never kept.
        if (coupon != null && !coupon.isBlank()) {
            with(presenter.printicularOrder) {
                couponCode = coupon
                // The analytics event fires only when the applied coupon equals the coupon code
                // carried in the order's content data.
                if (coupon == content?.contentData?.couponCode) {
                    presenter.tracker?.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "apply_tmobile_coupon_succeed", null, null)
                }
            }
        }
        OrderInfoState.order = order
        // Sorted by descending sortOrder, with a missing value counted as 0; for example sort
        // orders 1, 3 and none become 3, 1, none.
        ShippingOptionInfoState.availableShippingMethods = order
                ?.shippingOptions
                ?.sortedWith(ShippingOptionSortOrderComparator())

        val shippingOptionsSize = order?.shippingOptions?.size ?: 0
        if (shippingOptionsSize > 0) {
            val selectedShippingMethod = ShippingOptionInfoState.selectedShippingMethod
            val availableShippingMethods = ShippingOptionInfoState.availableShippingMethods
            // Keep the previous selection if it is still offered, otherwise fall back to the first option
            val isSelectedMethodStillExisted = selectedShippingMethod != null && availableShippingMethods?.contains(selectedShippingMethod) == true
            ShippingOptionInfoState.selectedShippingMethod = when {
                selectedShippingMethod != null && isSelectedMethodStillExisted -> availableShippingMethods?.find { it.id == (selectedShippingMethod.id ?: "") }
                else -> availableShippingMethods?.get(0)
            }

            with(presenter.printicularOrder) {
                shippingMethod = ShippingOptionInfoState.selectedShippingMethod
                // The order receives the unsorted list from the response, while the shared state
                // holds the sorted copy.
                this.availableShippingMethods = order?.shippingOptions
            }
        } else {
            // With no shipping options, the order and the shared state are both cleared so no
            // stale method stays selected.
            with(presenter.printicularOrder) {
                availableShippingMethods = null
                shippingMethod = null
            }
            ShippingOptionInfoState.availableShippingMethods = null
            ShippingOptionInfoState.selectedShippingMethod = null
        }

        // A missing freight value becomes 0.0.
        presenter.freight = order?.freight?.toDouble() ?: 0.0
        with(presenter.view) {
            this?.hideDialog()
            this?.updateChildViews(updateViewOnError, 0)
        }
    }

    override fun onFailure(error: PrinticularSdkError?) {
        if (coupon != null && !coupon.isBlank()) {
            with(presenter.printicularOrder) {
                if (coupon == content?.contentData?.couponCode) {
                    presenter.tracker?.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "apply_tmobile_coupon_fail", null, null)
                }
            }
        } else {
            // Without a coupon the stored order is dropped; when a coupon attempt fails, the
            // earlier dry-run order is left in place.
            OrderInfoState.order = null
        }
        with(presenter.view) {
            this?.updateChildViews(updateViewOnError, 0)
            this?.hideDialog()
            // The error dialog is shown only when the caller asked for view updates on error.
            if (updateViewOnError) {
                this?.displayError(error?.localizedMessage ?: "", DialogType.ERROR, error?.status, error?.code)
            }
            if (error?.isInMaintenanceMode == true) {
                this?.goToMaintenanceScreen(error.errorTitle, error.message ?: "")
            }
        }
        // The failure is logged whether or not any dialog was shown.
        presenter.tracker?.logError(
                "dry_run",
                presenter.screenName,
                null,
                error?.code,
                error?.msg
        )
    }
}
