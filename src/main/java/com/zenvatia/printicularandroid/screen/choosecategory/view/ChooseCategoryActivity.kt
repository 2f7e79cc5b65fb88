/*
 * Shows the category picker as a two-column grid or a single list, then sends the user on to
 * product selection or photo adding with pickup and delivery flags saved. onCreate builds a view
 * model, starts its data load and keeps a few Compose flags that tie the screen together. A
 * category or menu tap either acts at once, when the view model reports LOADED, or stores a
 * destination and raises shouldFetchData. One effect fetches products and another reacts to
 * loadingState. When loading finishes, the destination held in the UI state decides the next
 * screen, and photo-book categories choose between pickup and delivery from the loaded product
 * lists.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant
import com.zenvatia.printicularandroid.screen.choosecategory.model.ChooseCategoryDestination
import com.zenvatia.printicularandroid.screen.choosecategory.model.LoadingState
import com.zenvatia.printicularandroid.screen.choosecategory.viewmodel.ChooseCategoryViewModel
import com.zenvatia.printicularandroid.screen.chooseproductforcategory.view.ChooseProductForCategoryActivity
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.settings.AppSettings
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings
import com.zenvatia.printicularandroid.screen.choosecategory.model.MenuItem

class ChooseCategoryActivity : DynamicLinkActivityKotlin(), AlwaysReadyActivity {
    /**
     * Created in onCreate before setContent, so every composable and click handler below can rely
     * on it being set.
     */
    lateinit var chooseCategoryViewModel: ChooseCategoryViewModel
    /**
     * Destination wanted by a tap made before data was loaded; handed to fetchProducts when the
     * fetch effect runs, and stays null until a menu item or photo book is tapped.
     */
    private var destination: ChooseCategoryDestination? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draws the content behind the system bars; the Scaffold's statusBarsPadding keeps the top
        // bar clear of the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // Read once here, so the grid or list layout stays fixed for the life of this activity.
        val variant = LocalConfigurationSettings.getCategoryScreenVariant(this)

        chooseCategoryViewModel = ViewModelProvider(this, ChooseCategoryViewModel.Factory.provideFactory(sdk, sPrinticularOrder, tracker)
        )[ChooseCategoryViewModel::class.java]
        chooseCategoryViewModel.loadData(this)

        setContent {
            val smallPadding = dimensionResource(R.dimen.small_padding)
            val horizontalPadding = dimensionResource(R.dimen.default_padding)

            // These remembered flags live only in composition; the click handlers below take them
            // as parameters so they can flip them from outside the composable.
            val showSheet = remember { mutableStateOf(false) }
            val showNoProductsErrorDialog = remember { mutableStateOf(false) }
            val showGeneralErrorDialog = remember { mutableStateOf(false) }
            // Setting this to true is the only way a fetch is started from the UI; the effect
            // below clears it again.
            val shouldFetchData = remember { mutableStateOf(false) }

            // Keyed on the flag's value, so the block runs each time it changes. Without the reset
            // at the end, a second tap would set an already-true value and trigger no new fetch.
            LaunchedEffect(shouldFetchData.value) {
                if (shouldFetchData.value) {
                    if (ErrorUtils.isNetworkConnected(this@ChooseCategoryActivity)) {
                        chooseCategoryViewModel.fetchProducts(
                            getCurrentCountry().countryInfo,
                            FirebaseSettings.getHiddenProductIds(this@ChooseCategoryActivity),
                            destination)
                    } else {
                        ErrorUtils.displayNetworkConnectionDialog(this@ChooseCategoryActivity, tracker)
                    }

                    // Cleared even when offline, so the next tap can retry after the network
                    // dialog.
                    shouldFetchData.value = false
                }
            }

            // Used only as the effect key, so the handler below reruns whenever loading moves
            // between states.
            val loadingState = chooseCategoryViewModel.uiState.value.loadingState

            LaunchedEffect(loadingState) {
                when (chooseCategoryViewModel.uiState.value.loadingState) {
                    LoadingState.LOADING -> showProgressDialog(ApiCallName.CLIENT)
                    LoadingState.LOADED -> {
                        hideLoading()
                        // The print service settings are saved on every successful load, before
                        // any navigation.
                        savePrintServiceSettings()
                        // The destination comes from the view model's UI state, not from the
                        // activity field, and chooses where a deferred tap ends up once loading
                        // finishes.
                        when (chooseCategoryViewModel.uiState.value.destination) {
                            ChooseCategoryDestination.ADD_PHOTO_SCREEN -> onProductsLoaded(
                                showSheet,
                                showNoProductsErrorDialog
                            )

                            // The profile, settings, login and orders cases open their screen as
                            // soon as data has loaded; a null or other destination does nothing.
                            ChooseCategoryDestination.USER_ACCOUNT_SCREEN -> startActivity(
                                Intent(this@ChooseCategoryActivity, ProfileActivity::class.java)
                            )

                            ChooseCategoryDestination.SETTINGS_SCREEN -> startActivity(
                                Intent(this@ChooseCategoryActivity, SettingsActivity::class.java)
                            )

                            ChooseCategoryDestination.LOGIN_SCREEN -> startActivity(
                                Intent(this@ChooseCategoryActivity, LoginActivity::class.java)
                            )

                            ChooseCategoryDestination.ORDERS_SCREEN -> startActivity(
                                Intent(this@ChooseCategoryActivity, ViewOrdersActivity::class.java)
                            )

                            else -> {}
                        }
                    }
                    // A failed load only hides the progress dialog and raises the general error
                    // dialog; no retry is started.
                    LoadingState.ERROR -> {
                        hideLoading()
                        showGeneralErrorDialog.value = true
                    }
                    else -> {}
                }
            }

            // Raised by onProductsLoaded only when a photo-book category has both delivery and
            // pickup products, so the user must choose.
            if (showSheet.value) {
                val onDismissBottomSheet = remember { { showSheet.value = false } }
                // Each choice sets the two order flags to opposite values, then navigates with the
                // category stored in the view model.
                val onDeliveryItemClicked = remember(this@ChooseCategoryActivity) {
                    {
                        GeneralUtils.setPickupOrder(this@ChooseCategoryActivity, false)
                        GeneralUtils.setDeliveryOrder(this@ChooseCategoryActivity, true)
                        goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
                    }
                }
                val onPickUpItemClicked = remember(this@ChooseCategoryActivity) {
                    {
                        GeneralUtils.setPickupOrder(this@ChooseCategoryActivity, true)
                        GeneralUtils.setDeliveryOrder(this@ChooseCategoryActivity, false)
                        goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
                    }
                }

                DeliveryPickUpBottomSheet(
                    onDismiss = onDismissBottomSheet,
                    onDeliveryClicked = onDeliveryItemClicked,
                    onPickUpClicked = onPickUpItemClicked
                )
            }

            Scaffold(
                modifier = Modifier.statusBarsPadding(),
                topBar = {
                    CategoryScreenTopBar(chooseCategoryViewModel.isLoggedIn.value) {
                        // The menu item's analytics tag is logged before any branch, so taps that
                        // only clear the cart are also recorded.
                        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                            AnalyticsInterface.SubCategory.NAVIGATION,
                            "select_menu_item",
                            it.analyticsLabel.tag,
                            null)
                        // Clearing the cart empties the shared order's items at once and needs no
                        // loaded data.
                        if (it == MenuItem.CLEAR_CART) {
                            sPrinticularOrder.v2OrderItems.clear()
                        } else if (chooseCategoryViewModel.uiState.value.loadingState == LoadingState.LOADED) {
                            // Once data is loaded, the menu item's own activity class is opened
                            // directly.
                            startActivity(Intent(this, it.className))
                        } else {
                            // Before data is loaded, the tap is deferred: the item's destination
                            // is stored and a fetch is raised, and the LOADED branch above then
                            // opens that screen.
                            destination = it.destination
                            shouldFetchData.value = true
                        }
                    }
                }
            ) { paddingValues ->
                Column(modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(smallPadding)) {

                    AppLogoBar()

                    when (variant) {
                        CategoryScreenVariant.GRID -> {
                            // Both layouts route taps the same way; photo books take the
                            // fetch-and-choose path, and every other category navigates at once.
                            LazyVerticalGrid(
                                modifier = Modifier.fillMaxWidth(),
                                columns = GridCells.Fixed(2)
                            ) {
                                val categories = chooseCategoryViewModel.uiState.value.categories
                                items(categories.size) { index ->
                                    val category = categories[index]
                                    ProductGridItem(category) {
                                        if (category.categoryFlow == CategoryFlow.PHOTO_BOOKS) {
                                            onClickPhotoBookCategory(
                                                category,
                                                showSheet,
                                                showNoProductsErrorDialog,
                                                shouldFetchData
                                            )
                                        } else {
                                            onClickDefaultCategory(category)
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                                val categories = chooseCategoryViewModel.uiState.value.categories
                                items(categories.size) { index ->
                                    val category = categories[index]
                                    ProductListItem(category) {
                                        if (category.categoryFlow == CategoryFlow.PHOTO_BOOKS) {
                                            onClickPhotoBookCategory(
                                                category,
                                                showSheet,
                                                showNoProductsErrorDialog,
                                                shouldFetchData
                                            )
                                        } else {
                                            onClickDefaultCategory(category)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Shown when a photo-book category has neither delivery nor pickup products;
                // dismissing only lowers the flag.
                if (showNoProductsErrorDialog.value) {
                    val onDismissErrorDialog = remember { { showNoProductsErrorDialog.value = false } }
                    LoadingErrorDialog(
                        title = stringResource(R.string.error_product_unavailable_title),
                        text = stringResource(R.string.error_product_unavailable_text),
                        confirmButtonText = stringResource(R.string.btn_ok),
                        onDismiss = onDismissErrorDialog
                    )
                }

                // Raised from the ERROR branch of the loading effect.
                if (showGeneralErrorDialog.value) {
                    val onDismissGeneralErrorDialog = remember { { showGeneralErrorDialog.value = false } }
                    LoadingErrorDialog(
                        title = stringResource(R.string.please_try_again),
                        text = stringResource(R.string.error_general),
                        confirmButtonText = stringResource(R.string.btn_ok),
                        onDismiss = onDismissGeneralErrorDialog
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every return to this screen, so the top bar, which reads isLoggedIn,
        // reflects a login or logout done elsewhere.
        chooseCategoryViewModel.updateLoginStatus(this)
    }

    /**
     * Handles non-photo-book categories without waiting for product data: availability comes from
     * the order's region or print service settings, combined with the app's per-category and
     * per-country rules.
     */
    private fun onClickDefaultCategory(category: CategoryListItem) {
        val selectedRegion = sPrinticularOrder.selectedRegion
        val printServiceSettings = sPrinticularOrder.printServiceSettings

        // Elvis binds tighter than ==, so the region's value wins and the print service settings
        // are used only when the region or its flag is null; a null result counts as false.
        // Example: region null with settings pickup true gives true, while a region false gives
        // false even with settings true.
        val pickupAvailable =
            (selectedRegion?.isPickupAvailable ?: printServiceSettings?.isPickupAvailable == true)
                    && AppSettings.isPickupAvailable(category, getCurrentCountry())
        // Same fallback order as pickup, applied to delivery.
        val deliveryAvailable =
            (selectedRegion?.isDeliveryAvailable
                ?: printServiceSettings?.isDeliveryAvailable == true)
                    && AppSettings.isDeliveryAvailable(category,
                getCurrentCountry())

        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "select_category_option",
            category.categoryName,
            null
        )

        // Stored in the view model as well, even though the category is passed straight to
        // goToAddPhotosScreen.
        chooseCategoryViewModel.setSelectedCategory(category)
        // Both flags are saved as computed, so both may be true or both false here, unlike the
        // photo-book path.
        GeneralUtils.setPickupOrder(this, pickupAvailable)
        GeneralUtils.setDeliveryOrder(this, deliveryAvailable)
        goToAddPhotosScreen(category)
    }

    /**
     * Photo books need loaded product data to know whether delivery, pickup or both are possible,
     * so this either resolves now or defers through the fetch flag.
     */
    private fun onClickPhotoBookCategory(
        category: CategoryListItem,
        showSheet: MutableState<Boolean>,
        showNoProductsErrorDialog: MutableState<Boolean>,
        shouldFetchData: MutableState<Boolean>
    ) {

        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "select_category_option",
            category.categoryName,
            null
        )

        // Stored before branching, because onProductsLoaded and the bottom sheet callbacks read
        // the selected category back from the UI state.
        chooseCategoryViewModel.setSelectedCategory(category)
        //If data is already loaded, load the category's products and continue; otherwise fetch the data first
        if (chooseCategoryViewModel.uiState.value.loadingState == LoadingState.LOADED) {
            // Uses the order's selected region, which may be null, and the hidden product ids from
            // remote settings.
            chooseCategoryViewModel.loadProductsForCategory(
                category,
                sPrinticularOrder.selectedRegion,
                FirebaseSettings.getHiddenProductIds(this),
                ChooseCategoryDestination.ADD_PHOTO_SCREEN
            )
            // Reads the delivery and pickup product lists from the UI state right after the call
            // above.
            onProductsLoaded(showSheet, showNoProductsErrorDialog)
        } else {
            // When the later fetch completes, the LOADED branch sees ADD_PHOTO_SCREEN and calls
            // onProductsLoaded.
            destination = ChooseCategoryDestination.ADD_PHOTO_SCREEN
            shouldFetchData.value = true
        }
    }

    /**
     * Decides the next step from how many of the two product lists are non-empty.
     */
    private fun onProductsLoaded(
        showSheet: MutableState<Boolean>,
        showNoProductsErrorDialog: MutableState<Boolean>
    ) {
        val deliveryProducts = chooseCategoryViewModel.uiState.value.deliveryProducts
        val pickupProducts = chooseCategoryViewModel.uiState.value.pickupProducts
        val deliveryAvailable = deliveryProducts.isNotEmpty()
        val pickupAvailable = pickupProducts.isNotEmpty()

        // None empty on either side means no product is offered, so the error dialog is shown;
        // both non-empty opens the sheet. Exactly one non-empty, for example 3 delivery and 0
        // pickup products, saves pickup false and delivery true and navigates.
        if (!deliveryAvailable && !pickupAvailable) {
            showNoProductsErrorDialog.value = true
        } else if (deliveryAvailable && pickupAvailable) {
            showSheet.value = true
        } else {
            GeneralUtils.setPickupOrder(this, pickupAvailable)
            GeneralUtils.setDeliveryOrder(this, deliveryAvailable)
            goToAddPhotosScreen(chooseCategoryViewModel.uiState.value.selectedCategory)
        }
    }

    /**
     * Fixed screen name passed to the analytics layer.
     */
    override fun getAnalyticsName(): String {
        return "ChooseCategoryActivity"
    }

    /**
     * Saves the category id and flow for later screens, then picks the next activity.
     */
    private fun goToAddPhotosScreen(category: CategoryListItem?) {
        // A null category, for example when none has been selected yet, leaves the user on this
        // screen.
        category?.let { categoryItem ->
            GeneralUtils.setSelectedCategoryId(this, categoryItem.id)
            GeneralUtils.setSelectedCategoryFlow(this, categoryItem.categoryFlow)
            // Equality with CategoryListItem.PHOTO_BOOKS, not the categoryFlow check used for
            // taps, decides whether the product chooser opens instead of the add-photos screen.
            if (categoryItem == CategoryListItem.PHOTO_BOOKS) {
                startActivity(
                    Intent(this, ChooseProductForCategoryActivity::class.java)
                )
            } else {
                startActivity(Intent(this, AddPhotosActivity::class.java))
            }
        }
    }
}
