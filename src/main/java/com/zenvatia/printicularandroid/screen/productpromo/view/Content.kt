/*
 * Renders the product promo screen from the view model's UI state: a scaffold with a top bar and a
 * bottom bar around a column that shows a loading view while loading, otherwise the promo's hero
 * image, title, message and a one-column grid of its list items. A separate effect, keyed on the
 * state's transform, picks the image whose mobile metadata marks it as the loading indicator and
 * passes its URL to GlidePreloader at a 150 dp square size.
 */
package com.zenvatia.printicularandroid.screen.productpromo.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.choosecategory.GlidePreloader
import com.zenvatia.printicularandroid.screen.productpromo.viewmodel.ProductPromoViewModel

@Composable
fun Content(
    viewModel: ProductPromoViewModel,
    onBackPressed: () -> Unit = { }
) {
    // Read once per composition, so every branch below works from the same snapshot of the state.
    val uiState = viewModel.uiState.value
    val contextLocal = LocalContext.current

    // Keyed on the transform, so the preload runs again only when the transform changes; a null
    // transform does nothing.
    LaunchedEffect(uiState.transform) {
        uiState.transform?.let { transform ->
            val glidePreloader = GlidePreloader(contextLocal.applicationContext)
            // The first flagged image wins; with no images or no flagged one, the URL falls back
            // to an empty string and is still passed to preloadUrl.
            val loadingIndicator = transform.images
                ?.firstOrNull { it.metaData.mobileMetaData?.isLoadingIndicator == true }
                ?.url ?: ""

            // Converts 150 dp to pixels, truncating; for example, a density of 2.75 gives 412.5,
            // stored as 412.
            val imageWidth = (150f * contextLocal.resources.displayMetrics.density).toInt()
            val imageHeight = (150f * contextLocal.resources.displayMetrics.density).toInt()
            // Preload the loading indicator image
            glidePreloader.preloadUrl(loadingIndicator, imageWidth, imageHeight)
        }
    }

    Scaffold(
        topBar = { ProductPromoScreenTopBar(viewModel, onBackPressed) },
        bottomBar = { BottomBar(viewModel, uiState) }
    ) {
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            when {
                // Loading takes precedence over content; when not loading and content is null, the
                // column stays empty.
                uiState.isLoading -> LoadingView()
                else -> uiState.content?.let { promo ->
                    val doublePadding = dimensionResource(id = R.dimen.double_padding)
                    val colorLighterText = colorResource(id = R.color.colorLighterText)

                    HeroImage(promo)

                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(doublePadding),
                        text = promo.title,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = doublePadding, end = doublePadding),
                        text = promo.message,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colorLighterText
                    )

                    LazyVerticalGrid(
                        columns = GridCells.Fixed(1),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Item count is zero when listItems is null, and a null entry at an index
                        // renders nothing.
                        items(promo.listItems?.size ?: 0) { index ->
                            promo.listItems?.get(index)?.let {
                                ListItem(it)
                            }
                        }
                    }
                }
            }
        }
    }
}
