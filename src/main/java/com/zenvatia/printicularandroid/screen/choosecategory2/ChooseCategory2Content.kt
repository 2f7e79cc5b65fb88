package com.zenvatia.printicularandroid.screen.choosecategory2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant
import com.zenvatia.printicularandroid.screen.choosecategory.view.AppLogoBar
import com.zenvatia.printicularandroid.screen.choosecategory2.model.ListItem
import com.zenvatia.printicularandroid.screen.choosecategory2.model.state.ProductListLoadingState
import com.zenvatia.printicularandroid.screen.choosecategory2.view.RetryView
import com.zenvatia.printicularandroid.settings.CountrySettings

/**
 * The loaded category screen: the product list's logos above a two-column grid of its items. A
 * tap on an item goes to the activity with the sheet and error flags.
 */
@Composable
fun ChooseCategory2Content(
    innerPadding: PaddingValues,
    paddingSmall: Dp,
    loadingState: ProductListLoadingState.Loaded,
    listItems: List<ListItem>,
    activity: ChooseCategory2Activity,
    showDeliveryPickUpSheet: MutableState<Boolean>,
    showProductsUnavailableErrorDialog: MutableState<Boolean>
) {
    // innerPadding is applied first and paddingSmall inside it, so the small margin adds to the
    // outer inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .padding(paddingSmall)
    ) {
        AppLogoBar(loadingState.leftLogo, loadingState.rightLogo)

        // The item content is built once per composition, outside the grid. Each cell calls it
        // with its own index.
        val gridItemContent = ChooseCategory2GridItemContent(
            listItems,
            activity,
            showDeliveryPickUpSheet,
            showProductsUnavailableErrorDialog
        )
        LazyVerticalGrid(
            modifier = Modifier.fillMaxWidth(),
            columns = GridCells.Fixed(2)
        ) {
            // The content type lets the lazy grid reuse a cell's composition only for items of the
            // same type.
            items(
                count = listItems.size,
                contentType = ItemsContentTypeProvider(ItemsDefaultKey, listItems)
            ) { index ->
                gridItemContent(this, index)
            }
        }
    }
}

/**
 * The top bar stays on the error screen, so the menu (settings, account) can still be reached.
 */
@Composable
fun ErrorTopBar(activity: ChooseCategory2Activity) {
    // ChooseCategory2TopBar returns the bar's content, which is invoked here right away.
    ChooseCategory2TopBar(activity).invoke()
}

/**
 * Shown when the product lists failed to load; retry asks for them again with the same country
 * and screen variant.
 */
@Composable
fun ErrorContent(
    innerPadding: PaddingValues,
    activity: ChooseCategory2Activity,
    country: CountrySettings,
    categoryScreenVariant: CategoryScreenVariant,
) {
    Box(modifier = Modifier.padding(innerPadding)) {
        RetryView {
            // getProductLists puts the state back to Loading first, so the retry view is replaced
            // while the new request runs.
            activity.viewModel.getProductLists(country, categoryScreenVariant)
        }
    }
}
