/*
 * Shows the products of the category chosen earlier and sends the tapped product on to the
 * photo-adding screen. onCreate reads the stored category, the current country, the pickup flag
 * and the hidden product ids, and passes them to the view model's initialize. It then builds the
 * Compose UI from the view model's uiState: a spinner while loading, otherwise a LazyColumn of
 * ProductListItem rows. A tap records the product in the view model, stores its id through
 * GeneralUtils and starts AddPhotosActivity. The top bar, row, loading view and confirm dialog are
 * top-level composables that get all their data as parameters.
 */
package com.zenvatia.printicularandroid.screen.chooseproductforcategory.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.ProductListFlow
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.chooseproductforcategory.viewmodel.ChooseProductForCategoryViewModel
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

class ChooseProductForCategoryActivity : DynamicLinkActivityKotlin(), AlwaysReadyActivity {
    /**
     * The factory receives the inherited sdk, the shared static order object and tracker. Because
     * viewModels is lazy, the view model is first created at the initialize call in onCreate, and
     * it is kept across configuration changes of this activity.
     */
    private val viewModel by viewModels<ChooseProductForCategoryViewModel> {
        ChooseProductForCategoryViewModel.provideFactory(
            sdk,
            BaseActivityKotlin.sPrinticularOrder,
            tracker
        )
    }

    /**
     * Name this screen reports to analytics.
     */
    override fun getAnalyticsName(): String
        = "ChooseProductForCategoryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same category value feeds the view model and the top bar, which chooses its title
        // from it.
        val selectedCategory = GeneralUtils.getSelectedCategory(this)
        val country = getCurrentCountry()

        val isPickupOrder = GeneralUtils.isPickupOrder(this)

        // Gives the view model the country info, category, pickup mode and the ids of products to
        // hide before any UI reads its state.
        viewModel.initialize(
            country.countryInfo,
            selectedCategory,
            isPickupOrder,
            FirebaseSettings.getHiddenProductIds(this)
        )

        // Delegated property: each read of uiState returns the current value of viewModel.uiState.
        // Reads inside setContent are therefore tracked by Compose, and a new state redraws the
        // screen.
        val uiState by viewModel.uiState

        setContent {
            // Both values are remembered across recompositions. The dialog shows only while
            // showDialog is true, and imagesToRemoveCount is the number written into its message.
            val showDialog = remember { mutableStateOf(false) }
            val imagesToRemoveCount = remember { mutableIntStateOf(0) }

            val defaultPadding = dimensionResource(R.dimen.default_padding)

            // statusBarsPadding keeps the bar below the system status bar, and the padding passed
            // to the content lambda keeps the list out from under the top bar.
            Scaffold(
                modifier = Modifier.statusBarsPadding(),
                topBar = {
                    ChooseProductForCategoryScreenTopBar(selectedCategory) {
                        // The back arrow runs the activity's normal back handling.
                        onBackPressed()
                    }
                }
            ) {
                Box(
                    modifier = Modifier.padding(it)
                ) {
                    // While loading, the spinner replaces the whole content area, so the list and
                    // dialog are not composed.
                    if (uiState.isLoading) {
                        LoadingView()
                    } else {
                        savePrintServiceSettings()

                        LazyColumn(
                            modifier = Modifier
                                .padding(defaultPadding)
                                .fillMaxWidth()
                        ) {
                            // One row per product, in the order the view model supplies. An empty
                            // list shows an empty area with no message.
                            items(uiState.products) { product ->
                                ProductListItem(
                                    product = product
                                ) {
                                    // The product is stored in the view model before navigating,
                                    // because the dialog's continue action reads it back from
                                    // uiState.selectedProduct.
                                    viewModel.setSelectedProduct(product)
                                    goToAddPhotosScreen(product)
                                }
                            }
                        }

                        if (showDialog.value) {
                            // The message resource is formatted with the count. For example, a
                            // count of 3 puts 3 into the placeholder. Continue navigates only when
                            // a selected product exists, and PopupDialog then closes itself
                            // through onDismiss.
                            PopupDialog(
                                title = stringResource(R.string.changing_products_warning_dialog_title),
                                text = String.format(
                                    stringResource(R.string.changing_products_warning_dialog_message),
                                    imagesToRemoveCount.intValue
                                ),
                                confirmButtonText = stringResource(R.string.btn_continue),
                                dismissButtonText = stringResource(R.string.btn_cancel),
                                onDismiss = {
                                    showDialog.value = false
                                },
                                onContinue = {
                                    uiState.selectedProduct?.let { goToAddPhotosScreen(it) }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The product id travels through GeneralUtils, not through the Intent, which carries no
     * extras. This activity is not finished, so back returns to the list.
     */
    fun goToAddPhotosScreen(product: IProduct) {
        GeneralUtils.setSelectedProductId(this, product.id)
        val intent = Intent(this, AddPhotosActivity::class.java)
        startActivity(intent)
    }
}

/**
 * Top bar with a back arrow, a title chosen from the category's flow, and the version text at the
 * right edge.
 */
@Composable
fun ChooseProductForCategoryScreenTopBar(categoryListItem: CategoryListItem?, onBackPressed: () -> Unit) {
    val elevation = dimensionResource(id = R.dimen.small_elevation)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)

    Surface(modifier = Modifier.fillMaxWidth(), shadowElevation = elevation) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackPressed, modifier = Modifier) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            // weight(1f) gives the title all the width the arrow and version text leave, which
            // pushes the version text to the end.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(doublePadding),
                text = when (categoryListItem?.productListFlow) {
                    ProductListFlow.PHOTO_BOOKS.flow -> stringResource(R.string.activity_title_photo_book_sizes)
                    ProductListFlow.CALENDAR.flow -> stringResource(R.string.activity_title_calendar_sizes)
                    else -> ""
                },
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                modifier = Modifier.padding(end = defaultPadding),
                text = stringResource(R.string.toolbar_version_name),
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * One product row: thumbnail, optional best-seller label, description, photo-count line and a
 * chevron. The whole row is clickable with a ripple.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ProductListItem(product: IProduct, onClick: () -> Unit) {
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val cornerRadiusLarge = dimensionResource(R.dimen.corner_radius_large)

    val indication = ripple()
    // Remembered so the ripple's interaction state survives recomposition of the row.
    val mutableInteractionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(defaultPadding)
            .clickable(
                indication = indication, interactionSource = mutableInteractionSource, onClick = onClick
            ),
        verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
    ) {
        // The image takes 35% of the row width, is kept square by aspectRatio(1f) and is clipped
        // to rounded corners.
        val imageModifier = Modifier
            .fillMaxWidth(fraction = 0.35f)
            .align(Alignment.CenterVertically)
            .aspectRatio(ratio = 1f)
            .clip(shape = RoundedCornerShape(cornerRadiusLarge))

        // Uses the first product image whose mobile metadata marks it as a thumbnail. If no image
        // matches, or the list is null, the model falls back to an empty string. The placeholder
        // drawable is shown while loading.
        GlideImage(model = product.productImages?.firstOrNull {
            it.productImageMetaData?.mobileMetaData?.isThumbnail == true
        }?.thumbnailUrl ?: "",
                   modifier = imageModifier,
                   loading = placeholder(R.drawable.img_placeholder),
                   contentDescription = product.shortDescription ?: "",
                   contentScale = ContentScale.Fit)

        // weight(1f) gives the text column whatever width remains between the image and the
        // chevron.
        Column(modifier = Modifier
            .weight(1f)
            .align(Alignment.CenterVertically)
            .padding(defaultPadding),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start) {
            // Only an explicit true shows the label; missing metadata counts as not a best seller.
            val isBestSeller = product.productMetaData?.mobileMetaData?.isBestSeller == true
            if (isBestSeller) {
                Text(
                    text = stringResource(R.string.best_seller),
                    modifier = Modifier,
                    color = Color.Red,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Text(
                text = product.shortDescription ?: "",
                modifier = Modifier
                    .padding(top = smallPadding, bottom = smallPadding),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = if (product.minimumImages == product.maximumImages) {
                    String.format(stringResource(R.string.select_photos), product.minimumImages)
                } else {
                    String.format(stringResource(R.string.photos_min_max_count),
                                                             product.minimumImages, product.maximumImages)
                },
                modifier = Modifier,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodySmall
            )
        }

        Icon(modifier = Modifier.align(Alignment.CenterVertically), imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null, tint = colorResource(id = R.color.colorSystemGray))
    }
}

/**
 * Full-screen box with a spinner and a loading message stacked at its centre.
 */
@Composable
fun LoadingView() {
    val accentColor = colorResource(id = R.color.colorAccent)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start) {
            // The column aligns its children to Start, but each child centres itself horizontally
            // with its own align modifier.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally), color = accentColor)
            Text(modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = defaultPadding), text = stringResource(R.string.product_category_loading_message), fontWeight = FontWeight.Normal, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Generic two-button dialog whose texts and actions come entirely from the caller.
 */
@Composable
fun PopupDialog(
    title: String,
    text: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onDismiss: () -> Unit,
    onContinue: () -> Unit
) {
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)

    // Tapping outside the dialog or pressing back also calls onDismiss, the same as the dismiss
    // button.
    AlertDialog(onDismissRequest = onDismiss,
                confirmButton = {
                    val onConfirm = remember(onContinue, onDismiss) {
                        {
                            // If onContinue throws, onDismiss is not reached and the dialog stays
                            // open.
                            onContinue()
                            onDismiss()
                        }
                    }
                    Text(
                        modifier = Modifier
                            .clickable(onClick = onConfirm)
                            .padding(defaultPadding),
                        text = confirmButtonText,
                        color = colorResource(R.color.colorAccent)
                    )
                },
                dismissButton = {
                    val onDismissClick = remember(onDismiss) { { onDismiss() } }
                    Text(
                        modifier = Modifier
                            .clickable(onClick = onDismissClick)
                            .padding(defaultPadding),
                        text = dismissButtonText,
                        color = colorResource(R.color.colorAccent)
                    )
                },
                title = {
                    Text(
                        text = title,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleLarge
                    )
                },
                text = {
                    Text(text = text)
                },
                shape = RectangleShape
    )
}
