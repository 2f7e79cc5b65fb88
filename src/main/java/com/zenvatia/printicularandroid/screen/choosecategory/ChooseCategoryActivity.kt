/*
 * Presents the categories screen. In onCreate the view model loads its data, and a Compose screen
 * is built with a top bar menu, optional logos for the current country, and the categories as a
 * two-column grid or a list, depending on a configured variant. Tapping a category calls onClick.
 * onClick combines region or country availability with the category's own pickup and delivery
 * rules and stores the resulting flags. It then either opens a pickup/delivery bottom sheet or
 * calls goToAddPhotosScreen, which stores the category id and flow before starting
 * AddPhotosActivity. onResume refreshes the login status that the top bar shows.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.core.view.WindowCompat
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.settings.AppSettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings

/**
 * Activity class for modeling the categories screen.
 */
class ChooseCategoryActivity : DynamicLinkActivityKotlin() {

    /**
     * Lazily created, activity-scoped view model used by onClick and onResume. It is not touched
     * until first accessed.
     */
    private val chooseCategoryViewModel by viewModels<ChooseCategoryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Let the content draw behind the system bars; the status bar
        // is padded inside the Scaffold.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        val context = this
        // The variant is read once per creation, so a changed setting only takes effect when the
        // activity is created again.
        val categoryScreenVariant =
            LocalConfigurationSettings.getCategoryScreenVariant(context)

        // This local delegate shadows the property above. Both ask the activity's ViewModelStore
        // for the same class, so they resolve to the same instance.
        val chooseCategoryViewModel: ChooseCategoryViewModel by viewModels()

        // Runs on every creation, including re-creation after a configuration change, and before
        // any content is composed.
        chooseCategoryViewModel.loadData(context)

        setContent {
            val smallPadding = dimensionResource(R.dimen.small_padding)
            val defaultPadding = dimensionResource(R.dimen.default_padding)
            // Kept with remember rather than rememberSaveable, so an open sheet is not restored
            // after the activity is re-created.
            val showSheet = remember { mutableStateOf(false) }

            // The sheet is composed next to the Scaffold while the flag is true. Each option
            // stores only the pickup flag (false for delivery, true for pickup). It then navigates
            // with the category held in uiState, so a null selection there means no navigation
            // happens.
            if (showSheet.value) {
                DeliveryPickUpBottomSheet(
                    onClose = { showSheet.value = false },
                    onClickDelivery = {
                        GeneralUtils.setPickupOrder(context, false)
                        goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
                    },
                    onClickPickUp = {
                        GeneralUtils.setPickupOrder(context, true)
                        goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
                    }
                )
            }

            // The status bar is padded here because onCreate turned off decor fitting for system
            // windows.
            Scaffold(
                modifier = Modifier.statusBarsPadding(),
                topBar = {
                    CategoryScreenTopBar(
                        isLoggedIn = chooseCategoryViewModel.isLoggedIn.value,
                        menuItemClickListener = { menuItem ->
                            tracker.logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.NAVIGATION,
                                "select_menu_item",
                                menuItem.analyticsLabel.tag,
                                null
                            )

                            if (menuItem == MenuItem.CLEAR_CART) {
                                // Empties the item list of the shared static order in place. No
                                // screen is opened for this menu item.
                                BaseActivityKotlin.sPrinticularOrder.orderItems.clear()
                            } else {
                                // Navigate to the selected activity.
                                startActivity(Intent(context, menuItem.className))
                            }
                        }
                    )
                }
            ) { paddings ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddings)
                        .padding(smallPadding)
                ) {
                    // Looked up on each recomposition of this column, so the logos follow the
                    // current country.
                    val currentCountry = getCurrentCountry(context)
                    val appLogoResourceId = AppSettings.getAppLogoResourceId(currentCountry)
                    val printLogoResourceId = AppSettings.getPrintLogoResourceId(currentCountry)

                    // Show logos
                    if (appLogoResourceId != 0 || printLogoResourceId != 0) {
                        // A resource id of 0 means "no logo". The row is only composed when at
                        // least one id is non-zero.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(defaultPadding),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each logo has weight 1f. With both logos present they split the
                            // width equally, start- and end-aligned. With only one, it takes the
                            // full width.
                            if (appLogoResourceId != 0) {
                                Image(
                                    painter = painterResource(id = appLogoResourceId),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .weight(weight = 1f)
                                        .padding(end = defaultPadding),
                                    alignment = Alignment.CenterStart
                                )
                            }

                            // The start padding mirrors the app logo's end padding, giving a gap
                            // of twice defaultPadding between the two logos.
                            if (printLogoResourceId != 0) {
                                Image(
                                    painter = painterResource(id = printLogoResourceId),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .weight(weight = 1f)
                                        .padding(start = defaultPadding),
                                    alignment = Alignment.CenterEnd
                                )
                            }
                        }
                    }

                    // Display the products either as a grid or a list.
                    when (categoryScreenVariant) {
                        // Only GRID selects the fixed two-column grid. Every other variant falls
                        // through to the single-column list below.
                        CategoryScreenVariant.GRID -> {
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(count = 2),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Each grid cell routes its tap to onClick with the shared sheet
                                // state, the same as the list branch.
                                items(chooseCategoryViewModel.uiState.value.categories) { categoryItem ->
                                    ProductGridItem(
                                        categoryItem = categoryItem,
                                        onClick = {
                                            onClick(
                                                categoryListItem = categoryItem,
                                                showSheet = showSheet
                                            )
                                        }
                                    )
                                }
                            }
                        }

                        else -> {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                // Same click handling as the grid. Only the item composable
                                // differs.
                                items(chooseCategoryViewModel.uiState.value.categories) { categoryItem ->
                                    ProductListItem(
                                        categoryItem = categoryItem,
                                        onClick = {
                                            onClick(
                                                categoryListItem = categoryItem,
                                                showSheet = showSheet
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-checks login on every resume, for example after returning from a screen opened from the
     * menu, so the top bar reflects the current state.
     */
    override fun onResume() {
        super.onResume()

        chooseCategoryViewModel.updateLoginStatus(context = this)
    }

    /**
     * Fixed screen name reported to analytics.
     */
    override fun getAnalyticsName(): String
        = "ChooseCategoryActivity"

    /**
     * This screen always reports its data as ready.
     */
    override fun isAppDataReady(): Boolean = true

    /**
     * Handles the product being clicked.
     *
     * @param categoryListItem The selected product.
     * @param showSheet State that shows the pickup/delivery sheet.
     */
    fun onClick(categoryListItem: CategoryListItem, showSheet: MutableState<Boolean>) {
        // The selected region, when present, takes priority over the country-wide print service
        // settings.
        val region: IClientRegion? = BaseActivityKotlin.sPrinticularOrder.selectedRegion
        val context = this
        val printServiceSettings = getCurrentCountry(context).printServiceSettings

        // Falls back to the country setting only when the region lookup yields null. A region
        // reporting false overrides a country reporting true.
        val isPickupAvailableForCountry =
            region?.isPickupAvailable ?: printServiceSettings.isPickupAvailable
        // Both levels must allow pickup. For example, if the country allows it but AppSettings
        // rejects the category, the result is false.
        val isPickupAvailableForCategory = isPickupAvailableForCountry &&
                AppSettings.isPickupAvailable(categoryListItem)

        val isDeliveryAvailableForCountry =
            region?.isDeliveryAvailable ?: printServiceSettings.isDeliveryAvailable
        // Delivery is combined the same way: country or region availability AND the category's own
        // rule.
        val isDeliveryAvailableForCategory = isDeliveryAvailableForCountry &&
                AppSettings.isDeliveryAvailable(categoryListItem)

        // Callback to analytics
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "select_category_option",
            categoryListItem.categoryName,
            null
        )

        // Set before branching, so the view model holds this category when the sheet callbacks
        // later read it.
        chooseCategoryViewModel.selectedCategory = categoryListItem

        // Photo books let the user choose between pickup and delivery when both are available.
        if (categoryListItem.categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            // The sheet only appears when both options are open. Otherwise the pickup flag alone
            // is stored. For example, pickup false and delivery true stores false. If neither is
            // available, it still stores false and navigates.
            if (isDeliveryAvailableForCategory && isPickupAvailableForCategory) {
                showSheet.value = true
            } else {
                GeneralUtils.setPickupOrder(context, isPickupAvailableForCategory)

                // Navigates with the view model's uiState selection rather than the parameter. If
                // that is null, goToAddPhotosScreen does nothing.
                goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
            }
        } else {
            // For other categories each check if Available.
            GeneralUtils.setPickupOrder(context, isPickupAvailableForCategory)
            // Both flags are stored independently, so they can both be true or both be false for
            // non-photo-book flows.
            GeneralUtils.setDeliveryOrder(context, isDeliveryAvailableForCategory)

            // Passes the tapped item directly, so this path does not depend on uiState.
            goToAddPhotosScreen(categoryListItem)
        }
    }

    /**
     * Starts the [AddPhotosActivity] activity with the selected category.
     *
     * @param categoryListItem The category opening the activity for.
     */
    fun goToAddPhotosScreen(categoryListItem: CategoryListItem?) {
        // A null category is a no-op: nothing is stored and no activity starts.
        categoryListItem?.let {
            val context = this

            // The id and flow are saved before the new activity is started.
            GeneralUtils.setSelectedCategoryId(context, it.id)
            GeneralUtils.setSelectedCategoryFlow(context, it.categoryFlow)

            // Navigate to the AddPhotosActivity.
            startActivity(Intent(context, AddPhotosActivity::class.java))
        }
    }
}
