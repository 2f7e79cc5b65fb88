/*
 * Runs the ad-landing screen. On create, and again on each new intent, it reads the stored
 * selected ad category and writes that category's id and flow back through GeneralUtils. It then
 * initializes the view model with the current country, the category, the shared order, the tracker
 * and the sdk. The Compose content gets the view model's uiState and calls back into
 * goToNextScreen and getLogoForPrintService.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.adlanding.viewmodel.AdLandingViewModel
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.util.GeneralUtils

class AdLandingActivity: DynamicLinkActivityKotlin(),
    AlwaysReadyActivity
{
    // Set only by initialize. The top bar and top panel composables read it, so it must be
    // assigned before setContent runs.
    lateinit var selectedAdCategory: CategoryListItem

    internal val adLandingViewModel by viewModels<AdLandingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must run before setContent, because the content reads selectedAdCategory. Reading a
        // lateinit property before it is set throws UninitializedPropertyAccessException.
        initialize()
        val uiState = adLandingViewModel.uiState

        setContent {
            AdLandingActivityContent(uiState, this).invoke()
        }
    }

    private fun initialize() {

        // The !! makes this throw if no selected ad category has been stored, so one must exist
        // before this screen starts.
        selectedAdCategory = GeneralUtils.getSelectedAdCategory(this)!!
        GeneralUtils.setSelectedCategoryId(this, selectedAdCategory.id)
        GeneralUtils.setSelectedCategoryFlow(this, selectedAdCategory.categoryFlow)
        adLandingViewModel.initialize(
            getCurrentCountry().countryInfo,
            selectedAdCategory,
            sPrinticularOrder,
            tracker,
            sdk
        )
    }

    override fun onNewIntent(intent: Intent) {

        super.onNewIntent(intent)
        // Re-reads the stored category and re-initializes the view model for the new intent,
        // without recreating the content.
        initialize()
    }

    internal fun goToNextScreen(product: IProduct?) {

        // Stored on the shared order before launchFirstScreen, so the order already holds the
        // selection when that call runs.
        sPrinticularOrder.selectedProduct = product
        launchFirstScreen(selectedProduct = product)

        // Only a null product also finishes this activity.
        if (product == null)
            finish()
    }

    override fun getAnalyticsName(): String {

        return "AdLandingActivity"
    }

    @DrawableRes
    internal fun getLogoForPrintService(isPickupOrder: Boolean): Int {

        // Takes the id from the selected region's default pickup or delivery print service. Any
        // null along the chain gives null.
        val printServiceId =
            if (isPickupOrder) {

                sPrinticularOrder.selectedRegion?.defaultPickupPrintService?.printService?.id
            }
            else {

                sPrinticularOrder.selectedRegion?.defaultDeliveryPrintService?.printService?.id
            }

        // A null id, or a non-numeric string such as "abc" that toIntOrNull turns into null, falls
        // to else and returns 0, meaning no logo resource.
        return when (printServiceId?.toIntOrNull()) {
            //Warehouse Stationery
            1, 4 -> R.drawable.logo_warehouse_stationery_blue
            //Walgreens
            2 -> R.drawable.logo_walgreens_red
            //CVS
            7 -> R.drawable.logo_cvs_pharmacy_red
            //Fuji
            21, 38, 5, 65 -> R.drawable.logo_fujifilm_black
            //Henrys
            68 -> R.drawable.ic_logo_henrys

            else -> 0
        }
    }
}
