/*
 * Lists product categories for the current country and sends the user to the next ordering screen.
 * onCreate asks the view model for the product lists, then renders a Compose tree that switches on
 * the product-list loading state and reacts to each new client loading state through an effect. A
 * category tap goes through onClickCategory, which either works with products already held by the
 * view model or asks it to fetch them. onProductsLoaded then picks delivery, pickup or a choice
 * sheet, and goToNextScreen picks the activity by category flow. The selected item lives in the
 * view model so the sheet callbacks can read it back later, and GeneralUtils stores the
 * pickup/delivery flags and the category id and flow before each navigation.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.choosecategory.model.MenuItem
import com.zenvatia.printicularandroid.screen.choosecategory.view.DeliveryPickUpBottomSheet
import com.zenvatia.printicularandroid.screen.choosecategory.view.LoadingErrorDialog
import com.zenvatia.printicularandroid.screen.choosecategory2.model.ListItem
import com.zenvatia.printicularandroid.screen.choosecategory2.model.state.ClientLoadingState
import com.zenvatia.printicularandroid.screen.choosecategory2.model.state.ProductListLoadingState
import com.zenvatia.printicularandroid.screen.choosecategory2.view.LoadingView
import com.zenvatia.printicularandroid.screen.choosecategory2.viewmodel.ChooseCategory2ViewModel
import com.zenvatia.printicularandroid.screen.chooseproductforcategory.view.ChooseProductForCategoryActivity
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.productpromo.view.ProductPromoActivity
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivityKotlin
import com.zenvatia.printicularandroid.screen.tabbedproductselection.view.TabbedProductSelectionActivity
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings

class ChooseCategory2Activity : DynamicLinkActivityKotlin(), AlwaysReadyActivity {

    /**
     * Created lazily through the factory, which receives the sdk, order and tracker; the view
     * model outlives activity recreation, unlike the remembered flags in setContent.
     */
    val viewModel: ChooseCategory2ViewModel by viewModels {
        ChooseCategory2ViewModel.Factory.provideFactory(
            sdk,
            sPrinticularOrder,
            tracker
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Turns on edge-to-edge drawing before super.onCreate; content then draws under the system
        // bars, which is why each Scaffold below applies statusBarsPadding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        val country = getCurrentCountry(this)
        val screenVariant = LocalConfigurationSettings.getCategoryScreenVariant(this)

        // Because the view model survives recreation, the selection is cleared on every onCreate,
        // so the sheet callbacks cannot act on an item picked before.
        viewModel.setSelectedListItem(null)
        // The same country and screen variant are handed to ErrorContent further down, so the
        // error screen works with the inputs used for this request.
        viewModel.getProductLists(country, screenVariant)
        setContent {
            // collectAsState turns both view model flows into Compose state, so any new value
            // recomposes this block.
            val productListState = viewModel.productListLoadingState.collectAsState()
            val clientState = viewModel.clientLoadingState.collectAsState()
            val paddingSmall = dimensionResource(id = R.dimen.small_padding)
            // Plain remember, so these flags reset to false when the activity is recreated; they
            // are set to true from onProductsLoaded and handleClientLoadingState, and set back to
            // false by the dismiss callbacks.
            val showDeliveryPickUpSheet = remember { mutableStateOf(false) }
            val showNoProductsErrorDialog = remember { mutableStateOf(false) }
            val showErrorDialog = remember { mutableStateOf(false) }

            // Keyed on the state value, so the handler runs once for each new client state and not
            // on every recomposition; it receives the three dialog flags so it can open them.
            LaunchedEffect(key1 = clientState.value) {
                handleClientLoadingState(clientState, this@ChooseCategory2Activity, showDeliveryPickUpSheet, showNoProductsErrorDialog, showErrorDialog)
            }

            /**
             * Bottom sheet to choose whether order is pick up or delivery option
             */
            if (showDeliveryPickUpSheet.value) {
                // Each button stores one mode as true and the other as false before navigating;
                // pickup passes isPickUp = true, which goToNextScreen needs to route photo books
                // to store search. The item comes from the view model because the sheet does not
                // hold one.
                DeliveryPickUpBottomSheet(
                    onDismiss = { showDeliveryPickUpSheet.value = false },
                    onDeliveryClicked = {
                        GeneralUtils.setPickupOrder(this@ChooseCategory2Activity, false)
                        GeneralUtils.setDeliveryOrder(this@ChooseCategory2Activity, true)
                        goToNextScreen(viewModel.selectedListItem.value)
                    },
                    onPickUpClicked = {
                        GeneralUtils.setPickupOrder(this@ChooseCategory2Activity, true)
                        GeneralUtils.setDeliveryOrder(this@ChooseCategory2Activity, false)
                        goToNextScreen(viewModel.selectedListItem.value, true)
                    }
                )
            }

            // Screen content is different based on Loading state
            when (val state = productListState.value) {
                is ProductListLoadingState.Loaded -> {
                    val listItems = state.items
                    // This branch runs inside composition, so it can be reached on every
                    // recomposition while the state is Loaded; the navigation runs in an effect so
                    // it happens once.
                    if (state.skipCategoryScreen) {
                        // If product list configured to skip category screen, go straight to add photos screen
                        LaunchedEffect(Unit) {
                            // goToAddPhotosScreen also finishes this activity, so Back from add
                            // photos does not land on a category screen that would skip again.
                            goToAddPhotosScreen()
                        }
                    } else {
                        // The category list is shown only on this path; the content gets the two
                        // flags that onClickCategory and onProductsLoaded may set.
                        Scaffold(
                            modifier = Modifier.statusBarsPadding(),
                            topBar = {
                                ChooseCategory2TopBar(
                                    activity = this@ChooseCategory2Activity
                                ).invoke()
                            },
                            content = { innerPadding ->
                                ChooseCategory2Content(
                                    innerPadding = innerPadding,
                                    paddingSmall = paddingSmall,
                                    loadingState = state,
                                    listItems = listItems,
                                    activity = this@ChooseCategory2Activity,
                                    showDeliveryPickUpSheet = showDeliveryPickUpSheet,
                                    showProductsUnavailableErrorDialog = showNoProductsErrorDialog
                                )
                            },
                        )
                    }
                }

                is ProductListLoadingState.Loading -> {
                    // Shown while the product lists are still being requested.
                    LoadingView()
                }

                is ProductListLoadingState.Error -> {
                    // Failure layout with its own top bar; ErrorContent gets the country and
                    // variant read in onCreate.
                    Scaffold(
                        modifier = Modifier.statusBarsPadding(),
                        topBar = {
                            ErrorTopBar(
                                activity = this@ChooseCategory2Activity
                            )
                        },
                        content = { innerPadding ->
                            ErrorContent(
                                innerPadding = innerPadding,
                                activity = this@ChooseCategory2Activity,
                                country = country,
                                categoryScreenVariant = screenVariant,
                            )
                        },
                    )
                }
            }

            // Show error dialog when all products are unavailable for article
            if (showNoProductsErrorDialog.value) {
                // This dialog and the general error dialog below each depend only on their own
                // flag, so both can be on screen at once.
                val title = stringResource(R.string.error_product_unavailable_title)
                val bodyText = stringResource(R.string.error_product_unavailable_text)
                val btnText = stringResource(R.string.btn_ok)
                LoadingErrorDialog(
                    title = title,
                    text = bodyText,
                    confirmButtonText = btnText,
                    onDismiss = { showNoProductsErrorDialog.value = false }
                )
            }

            // Within this class, only handleClientLoadingState receives this flag.
            if (showErrorDialog.value) {
                val title = stringResource(R.string.please_try_again)
                val bodyText = stringResource(R.string.error_general)
                val btnText = stringResource(R.string.btn_ok)
                LoadingErrorDialog(
                    title = title,
                    text = bodyText,
                    confirmButtonText = btnText,
                    onDismiss = { showErrorDialog.value = false }
                )
            }
        }
    }

    /**
     * AppsFlyer promo code checks
     */
    override fun checkAppsFlyerPromo() {
        // Super runs first; the view model then gets the order's promoId as it stands after that
        // call.
        super.checkAppsFlyerPromo()
        viewModel.updatePromoId(sPrinticularOrder.promoId)
    }

    /**
     * Triggered when a menu item is pressed
     */
    fun onMenuItemClick(menuItem: MenuItem) {
        // The analytics label is the menu item's tag, so events are grouped per menu entry.
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "select_menu_item",
            menuItem.analyticsLabel.tag,
            null
        )

        when (menuItem) {
            // Clearing the cart empties the order's item list in place and stays on this screen;
            // every other entry opens the activity class carried by the menu item.
            MenuItem.CLEAR_CART -> sPrinticularOrder.v2OrderItems.clear()
            else -> this@ChooseCategory2Activity.startActivity(Intent(this@ChooseCategory2Activity, menuItem.className))
        }
    }

    /**
     * We listen to changes in user login status to update the category view
     */
    override fun onResume() {
        super.onResume()
        // The user account is rebuilt from these preferences on each resume, so a login or logout
        // made on another screen reaches the view model when the user comes back.
        val sharedPreferences = getSharedPreferences("com.galvaren.printicular", MODE_PRIVATE)
        val userAccount = UserAccountSdk.getInstance(sharedPreferences)
        viewModel.updateLoginStatus(userAccount)
    }

    /**
     * On specific product category click, start loading the products for category or category flow
     */
    fun onClickCategory(
        item: ListItem,
        showSheet: MutableState<Boolean>,
        showNoProductsErrorDialog: MutableState<Boolean>
    ) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "select_category_option",
            item.categoryListItem.categoryName,
            null
        )
        // Stored before branching, so the fetch path can still find the tapped item once its
        // result comes back.
        viewModel.setSelectedListItem(item)

        // When the client is Loaded, products are filtered for this category right away.
        // onProductsLoaded then reads clientLoadingState again, so it uses whatever state the view
        // model holds once loadProductsForCategory returns.
        if (viewModel.clientLoadingState.value is ClientLoadingState.Loaded) {
            viewModel.loadProductsForCategory(
                item.categoryListItem,
                sPrinticularOrder.selectedRegion,
                FirebaseSettings.getHiddenProductIds(this),
            )
            onProductsLoaded(item, showSheet, showNoProductsErrorDialog)
        } else {
            // Fetching needs a network; offline, only the connection dialog is shown and the
            // selection stays set.
            if (ErrorUtils.isNetworkConnected(this)) {
                    viewModel.fetchProducts(
                        getCurrentCountry(this).countryInfo,
                        FirebaseSettings.getHiddenProductIds(this),
                        item.categoryListItem
                    )
            } else {
                ErrorUtils.displayNetworkConnectionDialog(this, tracker)
            }
        }
    }

    /**
     * On products loaded, show dialog or start next category screen depending on which
     * methods of price retrieval are available
     */
    fun onProductsLoaded(item: ListItem?, showSheet: MutableState<Boolean>, showNoProductsErrorDialog: MutableState<Boolean>) {
        val category = item?.categoryListItem
        // Precondition: the client state must be Loaded here, or this cast throws
        // ClassCastException.
        val loadedState = (viewModel.clientLoadingState.value as ClientLoadingState.Loaded)
        val deliveryProducts = loadedState.deliveryProducts
        val pickupProducts = loadedState.pickupProducts
        val selectedRegion = sPrinticularOrder.selectedRegion
        // A mode counts only if the region allows it and it has products. Example: delivery
        // allowed with 3 products and pickup allowed with 0 gives hasDelivery true and hasPickup
        // false, so no sheet is shown.
        val hasDelivery = selectedRegion.isDeliveryAvailable && deliveryProducts.isNotEmpty()
        val hasPickup = selectedRegion.isPickupAvailable && pickupProducts.isNotEmpty()

        if (!hasDelivery && !hasPickup) {
            // If there are no products for either pickup or delivery, show error dialog
            showNoProductsErrorDialog.value = true
        } else {

            /*
             * We need to decide how to handle the products loaded for the user
             *      - There should always be products for either delivery or pick up, but some products
             *        may be available for BOTH. If both are available, we ask the user which option they
             *        prefer. Otherwise we move straight to the product selection screen.
             **/

            val hasPickupAndDelivery = hasDelivery && hasPickup
            // Decision order: PRODUCT_FIRST with both modes opens the sheet; PRODUCT_FIRST with
            // one mode navigates directly; the PHOTO_BOOKS list item with both modes opens the
            // sheet; everything else navigates with the available mode.
            if (category?.categoryFlow == CategoryFlow.PRODUCT_FIRST && hasPickupAndDelivery) {
                // If product available for both, show dialog asking user to choose pick up or delivery option
                showSheet.value = true
            } else if (category?.categoryFlow == CategoryFlow.PRODUCT_FIRST) {
                // Set delivery/pick up order based on product availability
                GeneralUtils.setPickupOrder(this, hasPickup)
                GeneralUtils.setDeliveryOrder(this, hasDelivery)
                // Only one mode is available on this branch, so this picks that mode's default
                // print service; if it is null, the order keeps its current print service.
                val printService = if (hasPickup) selectedRegion.defaultPickupPrintService
                else selectedRegion.defaultDeliveryPrintService
                printService?.let { sPrinticularOrder.setPrintService(printService.printService) }
                goToNextScreen(item)
            } else if (category == CategoryListItem.PHOTO_BOOKS && hasPickupAndDelivery) {
                showSheet.value = true
            } else {
                GeneralUtils.setPickupOrder(this, hasPickup)
                GeneralUtils.setDeliveryOrder(this, hasDelivery)
                // hasPickup becomes isPickUp. Example: photo books offered only for pickup gives
                // isPickUp true, so a STORE_FIRST region opens store search.
                goToNextScreen(item, hasPickup)
            }
        }

    }

    /**
     * Decide which screen to go to next depending on category flow
     */
    private fun goToNextScreen(listItem: ListItem?, isPickUp: Boolean = false) {
        // A null item or category makes this method do nothing: nothing is stored and no screen
        // starts.
        val category = listItem?.categoryListItem

        category?.let {
            // Stored before starting the next activity so that screen can read the chosen category
            // id and flow.
            GeneralUtils.setSelectedCategoryId(this@ChooseCategory2Activity, it.id)
            GeneralUtils.setSelectedCategoryFlow(this@ChooseCategory2Activity, it.categoryFlow)

            when (it.categoryFlow) {
                CategoryFlow.DEFAULT -> {
                    this@ChooseCategory2Activity.startActivity(
                        Intent(
                            this@ChooseCategory2Activity,
                            AddPhotosActivity::class.java
                        )
                    )
                }

                CategoryFlow.PHOTO_BOOKS -> {
                    val selectedRegion = sPrinticularOrder.selectedRegion
                    // Store search is used only for pickup in a STORE_FIRST region; delivery, or
                    // any other user flow, goes to choosing a product for the category.
                    val intent = if (isPickUp && selectedRegion.userFlow == UserFlowType.STORE_FIRST) Intent(
                        this@ChooseCategory2Activity,
                        StoreSearchActivityKotlin::class.java
                    ) else Intent(this@ChooseCategory2Activity, ChooseProductForCategoryActivity::class.java)
                    this@ChooseCategory2Activity.startActivity(intent)
                }

                CategoryFlow.PRODUCT_FIRST -> {
                    // The next screen receives the list's key under "product_list_key"; the value
                    // may be null if the item was null.
                    val intent = Intent(this@ChooseCategory2Activity, TabbedProductSelectionActivity::class.java)
                    // Product list we are viewing is added as intent extra
                    intent.putExtra("product_list_key", listItem?.productListKey)

                    this@ChooseCategory2Activity.startActivity(intent)
                }

                CategoryFlow.PRODUCT_PROMO -> {
                    // Uses the same extra key as the product-first flow, so both screens look up
                    // the list the same way.
                    val intent = Intent(this@ChooseCategory2Activity, ProductPromoActivity::class.java)
                    // Product list we are viewing is added as intent extra
                    intent.putExtra("product_list_key", listItem?.productListKey)
                    this@ChooseCategory2Activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Skip category screen if product list configured so
     */
    private fun goToAddPhotosScreen() {
        // -1 marks that no category was chosen. Both delivery and pickup are set to true because
        // no category narrows the choice.
        GeneralUtils.setSelectedCategoryId(this@ChooseCategory2Activity, -1)
        GeneralUtils.setSelectedCategoryFlow(this@ChooseCategory2Activity, CategoryFlow.DEFAULT)
        GeneralUtils.setDeliveryOrder(this@ChooseCategory2Activity, true)
        GeneralUtils.setPickupOrder(this@ChooseCategory2Activity, true)
        this@ChooseCategory2Activity.startActivity(Intent(this@ChooseCategory2Activity, AddPhotosActivity::class.java))
        // Finishing removes this screen from the back stack.
        finish()
    }

    /**
     * Reports the name "ChooseCategoryActivity" rather than this class's name, so its analytics
     * appear under that screen name.
     */
    override fun getAnalyticsName() = "ChooseCategoryActivity"

}
