/*
 * Loads promo content by id through the SDK and records the outcome on the shared order. On
 * success it marks the promo loaded and auto-selects a lone print service. It then stops if the
 * coupon is already stored in the given preferences. Otherwise it stores the content and asks the
 * subscribed view to show the dialog, or flags the dialog for later when no view is subscribed. On
 * failure it clears the loaded flag and logs the error to analytics.
 */
package com.zenvatia.printicularandroid.screen.dynamicLink.presenter

import android.content.SharedPreferences
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.DynamicLinkContract
import com.zenvatia.printicularandroid.util.PromoUtils
import timber.log.Timber

class DynamicLinkPresenter(val printicularOrder: PrinticularOrder,
                           val tracker: AnalyticsTracker,
                           val printicularSDK: PrinticularSDK) : DynamicLinkContract.Presenter {

  /**
   * This is null between unsubscribe and subscribe, and the callback reads it only when the
   * request completes, so a result arriving after the screen pauses finds no view.
   */
  private var view: DynamicLinkContract.View? = null

  override fun subscribe(view: DynamicLinkContract.View) {
    this.view = view
  }

  override fun unsubscribe() {
    view = null
  }

  override fun getContent(id: String,
                          isOnFirstScreen: Boolean,
                          sharedPreferences: SharedPreferences) {
    printicularSDK.getContent(id, object : PrinticularCallback<Content> {
      override fun onSuccess(promo: Content) {
        // This is set before the coupon check, so an already-redeemed promo still counts as loaded
        // and is not requested again.
        printicularOrder.hasLoadedPromo = true
        // If the promo is only for one product then auto select it without showing the Products Screen
        if (promo.printServicesList.size == 1) {
          printicularOrder.printService = promo.printServicesList[0]
        }

        val promoUtils = PromoUtils()
        // Return if we've already redeemed this coupon.
        if (promoUtils.checkSharedPreferencesIfCouponIsPresent(sharedPreferences, promo)) {
          return
        }

        BaseActivityKotlin.sPrinticularOrder.content = promo
        view?.showPromoDialog(promo, isOnFirstScreen)
        // When the result arrives with no view subscribed, this flag keeps the dialog pending
        // instead of dropping it.
        if (view == null) {
          printicularOrder.shouldShowPromoDialog = true
        }
      }

      override fun onFailure(printicularSdkError: PrinticularSdkError) {
        Timber.e("No Dynamic Links", printicularSdkError)
        // handlePromotion sets this flag to true before requesting, so resetting it here lets
        // checkAppsFlyerPromo retry the same id on the next resume or deep-link callback.
        printicularOrder.hasLoadedPromo = false
        tracker.logError("failed_to_get_dynamic_link_content", null, null, printicularSdkError.code, printicularSdkError.message)
      }
    })
  }
}
