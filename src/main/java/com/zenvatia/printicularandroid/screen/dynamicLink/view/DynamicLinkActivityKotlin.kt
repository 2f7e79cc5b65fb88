/*
 * Base activity that turns a promotion id into a promo dialog. The id comes from an install
 * referrer, a deep-link callback or the launch URI. The presenter is subscribed on create and
 * resume, and it is unsubscribed together with the deep-link listener on pause.
 * checkAppsFlyerPromo requests an id only while the order has no loaded promo. It goes through
 * handlePromotion, which decides whether this screen counts as the first one and asks the
 * presenter for content. The presenter then calls showPromoDialog back.
 */
package com.zenvatia.printicularandroid.screen.dynamicLink.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.ContentRepository
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant
import com.zenvatia.printicularandroid.screen.choosecategory.view.ChooseCategoryActivity
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import com.zenvatia.printicularandroid.screen.dynamicLink.DynamicLinkContract
import com.zenvatia.printicularandroid.screen.dynamicLink.presenter.DynamicLinkPresenter
import com.zenvatia.printicularandroid.settings.AppSettings
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings
import timber.log.Timber

abstract class DynamicLinkActivityKotlin : BaseActivityKotlin(), DynamicLinkContract.View {

    /**
     * This is assigned in onCreate, so onResume and onPause rely on onCreate having run first.
     */
    private lateinit var presenter: DynamicLinkContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        presenter.subscribe(this)
        // Referrer and deep-link handling run only when the application reports that a promo
        // should be checked.
        if ((application as PrinticularApplication).checkForPromo()) {
            if (intent.extras != null
                    && intent.extras!!.get("market_referrer") != null) {
                val marketReferrer = intent.extras!!.get("market_referrer")
                // A placeholder host is prepended so the raw referrer can be parsed as a query
                // string. For example, a referrer of deep_link_sub1=ABC yields ABC.
                val uri = Uri.parse("test.com?$marketReferrer")
                val referrerSub1 = uri.getQueryParameter("deep_link_sub1")
                if (referrerSub1 != null) {
                    sPrinticularOrder.promoId = referrerSub1
                    checkAppsFlyerPromo()
                }
            }
            (application as PrinticularApplication).subscribeForDeepLink { checkAppsFlyerPromo() }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        // A promotion_id query parameter in the launch URI overrides any id taken from the
        // referrer.
        if (intent.data?.getQueryParameter("promotion_id") != null) {
            PrinticularApplication.printicularOrder.promoId = if (intent.data != null) intent.data!!.getQueryParameter("promotion_id") else null
        }
        checkAppsFlyerPromo()
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
        (application as PrinticularApplication).unsubscribeForDeepLink()
    }

    override fun onDestroy() {
        (application as PrinticularApplication).unsubscribeForDeepLink()
        super.onDestroy()
    }

    /**
     * This drops the view so no dialog follows, and it logs the error without an error code.
     */
    fun onFailure(e: Exception) {
        presenter.unsubscribe()
        Timber.e("No Dynamic Links", e)
        tracker.logError("failed_to_get_dynamic_link", null, null, null, e.message)
    }

    open fun checkAppsFlyerPromo() {
        Timber.d("DynamicLinkActivityKotlin", "checkAppsFlyerPromo")
        // The check is skipped when there is no id or a promo is already marked loaded, and a
        // failed request resets that mark so the id is retried.
        if (sPrinticularOrder.promoId != null && !sPrinticularOrder.hasLoadedPromo) {
            handlePromotion(sPrinticularOrder.promoId)
        }
    }

    private fun handlePromotion(promotionId: String) {
        sPrinticularOrder.promoId = promotionId
        // The promo is marked loaded before the request is sent, so repeated resumes or deep-link
        // callbacks don't start duplicate requests while one is in flight.
        sPrinticularOrder.hasLoadedPromo = true
        val categoryScreenVariant = LocalConfigurationSettings.getCategoryScreenVariant(this)
        val isOnFirstScreen: Boolean
        val country = getCurrentCountry(this)
        // AddPhotosActivity is first when the category screen is off by variant or by country, and
        // the category activities are first when either says it is on. For example, variant NONE
        // with the category screen enabled gives true for both. Any other screen is never first.
        isOnFirstScreen = if (this is AddPhotosActivity) {
            categoryScreenVariant == CategoryScreenVariant.NONE || !AppSettings.isCategoryScreenEnabled(country)
        } else if (this is ChooseCategoryActivity || this is ChooseCategory2Activity) {
            categoryScreenVariant != CategoryScreenVariant.NONE || AppSettings.isCategoryScreenEnabled(country)
        } else {
            false
        }

        // This is the private preferences file that the presenter checks for coupons already
        // redeemed.
        val sharedPreferences = getSharedPreferences("PromoCouponKey", Context.MODE_PRIVATE)
        presenter.getContent(promotionId, isOnFirstScreen, sharedPreferences)
    }

    private fun initPresenter() {
        presenter = DynamicLinkPresenter(sPrinticularOrder, tracker, sdk)
    }

    override fun showPromoDialog(content: Content, isOnFirstScreen: Boolean) {
        // A stale flag with no dialog behind it is cleared here, so the check below can proceed.
        if (isShowingDialog) {
            if (dialog != null) {
                dialog?.dismiss()
            } else {
                isShowingDialog = false
            }
        }

        if (!isShowingDialog) {
            // Promos that require the first screen are deferred: the flag stays set and
            // revertToFirstScreen navigates there to show them.
            if (content.contentData.isRedirectToFirstScreen && !isOnFirstScreen) {
                sPrinticularOrder.shouldShowPromoDialog = true
                revertToFirstScreen()
                return
            }
            // The flag is cleared because this screen now handles the promo itself.
            sPrinticularOrder.shouldShowPromoDialog = false

            val contentRepository = ContentRepository()
            val promoInformation = contentRepository.getPromoInformation(
                    "Landing",
                    sPrinticularOrder,
                    this
            )
            // Nothing is shown when there is no landing promo information or its conditions fail
            // for the current order.
            if (promoInformation?.doesMeetAllConditions(sPrinticularOrder) == true) {
                val viewHolder = PromoDialogViewHolder()
                viewHolder.initPromoDialog(this,
                        promoInformation,
                        View.OnClickListener { v ->
                            tracker.logEvent(
                                    AnalyticsInterface.Category.USER_INTERACTION,
                                    AnalyticsInterface.SubCategory.TMOBILE,
                                    "tap_tmobile_dialog_positive_button",
                                    "Landing_" + (v as Button).text,
                                    null
                            )
                            // The positive button logs its own label with the event before closing
                            // the dialog.
                            dialog?.dismiss()
                        })

                // The dialog uses the view holder's layout on a transparent background and can be
                // cancelled by the user.
                dialog = MaterialDialog.Builder(this)
                        .customView(viewHolder.view, false)
                        .backgroundColorRes(R.color.colorTransparent)
                        .cancelable(true)
                        .build()
                // Showing a dialog on a finishing activity can crash with a window token error, so
                // the view event and showing flag are set only while the activity is alive.
                if (!this.isFinishing) {
                    tracker.logEvent(
                            AnalyticsInterface.Category.USER_INTERACTION,
                            AnalyticsInterface.SubCategory.TMOBILE,
                            "view_tmobile_dialog",
                            "Landing",
                            null
                    )
                    isShowingDialog = true
                    dialog?.show()
                }
            }
        }
    }
}
