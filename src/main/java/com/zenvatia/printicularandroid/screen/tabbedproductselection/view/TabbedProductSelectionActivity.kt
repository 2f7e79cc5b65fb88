/*
 * Shows a product-selection screen. The activity builds its view model from the SDK, the shared
 * order and the tracker, passes it the product list key from the launching intent, and then
 * composes Content. Content reads the view model's UI state and shows a spinner while loading.
 * Otherwise it lays out a top bar with tabs over a horizontal pager, with one page per child list
 * sorted by descending sort order. The tab row and the pager share one pager state, so tapping a
 * tab moves the pager and swiping the pager moves the tab indicator. Each page lists product
 * groups as a heading plus a one-row strip of template thumbnails, and tapping a thumbnail records
 * the choice in the view model and opens the template editor.
 */
package com.zenvatia.printicularandroid.screen.tabbedproductselection.view

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductList
import com.galvaren.printicularsdk.model.jsonapi.base.IProductListList
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.ProductGroup
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.edittemplates.view.EditTemplateActivity
import com.zenvatia.printicularandroid.screen.tabbedproductselection.viewmodel.TabbedProductSelectionViewModel
import java.util.Locale
import kotlinx.coroutines.launch

class TabbedProductSelectionActivity : DynamicLinkActivityKotlin(), AlwaysReadyActivity, BaseCoroutine {

    /**
     * Assigned only in onCreate after the readiness check. If that check fails, it stays
     * uninitialised and must not be read.
     */
    private lateinit var viewModel: TabbedProductSelectionViewModel

    override fun getAnalyticsName(): String = "ChooseProduct"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the app is not ready, onCreate stops here, so no view model is created and no
        // content is set.
        if (!isAppReady()) return

        // ViewModelProvider returns the existing instance for this activity after a configuration
        // change, so setUp below runs again on that same instance.
        val factory = TabbedProductSelectionViewModel.Factory.provideFactory(sdk, BaseActivityKotlin.sPrinticularOrder, tracker)
        viewModel =
            ViewModelProvider(this, factory)[TabbedProductSelectionViewModel::class.java]
        // If the launching intent has no such extra, setUp receives null.
        viewModel.setUp(intent.getStringExtra(PRODUCT_LIST_KEY))

        setContent {
            Content(
                viewModel,
                { onBackPressed() }
            )
        }
    }

    companion object {
        /**
         * Intent extra name under which callers pass the key of the product list to open.
         */
        const val PRODUCT_LIST_KEY = "product_list_key"
    }
}

@Composable
fun Content(viewModel: TabbedProductSelectionViewModel, onBackPressed: () -> Unit) {
     val uiState = viewModel.uiState.value

     // If the state has no product list, or that list has no child lists, Content returns at once
     // and draws nothing, not even the loading view.
     val productLists = uiState.productList?.getChildProductListLists() ?: return
     // Lists are shown with the highest sortOrder first. Tab indices and pager pages both refer
     // to this sorted order, not the order the view model gives.
     val sortedProductLists = productLists.sortedByDescending { it.getSortOrder() }

     // indexOfFirst gives -1 when no list is marked default, and takeIf turns both -1 and 0 into
     // 0. For example, a default at sorted index 2 gives 2, and no default gives 0.
     val selectedIndex = sortedProductLists.indexOfFirst { it.getMetaData()?.isDefault() == true }.takeIf { it > 0 } ?: 0

     val coroutineScope = rememberCoroutineScope()

     // The pager starts at the default tab and keeps its current page in pagerState, which the
     // tab row follows. The page count is read through a lambda, so the pager takes its size from
     // the current sorted lists on every recomposition.
     val pagerState = rememberPagerState(initialPage = selectedIndex, pageCount = { sortedProductLists.size })

     // While loading, the scaffold and pager are not composed, but pagerState is still remembered
     // above.
     if (uiState.isLoading) {
          LoadingView()
     } else {
          Scaffold(
               topBar = {
                    ProductScreenTopBar(
                         productListLists = sortedProductLists,
                         selectedIndex = pagerState.currentPage,
                         onBackPressed = onBackPressed,
                         onTabSelected = { newIndex ->
                              coroutineScope.launch {
                                   // scrollToPage is a suspend call, so it runs in the remembered
                                   // scope. It jumps straight to the page without animating.
                                   pagerState.scrollToPage(newIndex)
                              }
                         }
                    )
               },
               modifier = Modifier.statusBarsPadding()
          ) { paddingValues ->
               Column(
                    modifier = Modifier
                         .fillMaxSize()
                         .padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
               ) {
                    HorizontalPager(
                         modifier = Modifier
                              .fillMaxWidth()
                              .fillMaxHeight(),
                         state = pagerState,
                    ) { page ->
                         val productListList = sortedProductLists[page]
                         // A page whose entry has no child product list is left empty.
                         PagerView(viewModel, productListList.getChildProductList() ?: return@HorizontalPager)
                    }
               }
          }
     }
}

@Composable
fun LoadingView() {
     // The outer box fills the screen, and the column is centred in it, with the spinner and text
     // each centred horizontally.
     Box(
          modifier = Modifier.fillMaxSize(),
          contentAlignment = Alignment.TopStart
     ) {
          Column(
               modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
          ) {
               CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colorResource(id = R.color.colorAccent)
               )
               Text(
                    text = stringResource(id = R.string.please_wait),
                    modifier = Modifier
                         .align(alignment = Alignment.CenterHorizontally)
                         .padding(top = dimensionResource(id = R.dimen.default_padding)),
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.titleMedium
               )
          }
     }
}

/**
 * Draws a raised header with a back button, the screen title and a version label, with a tab row
 * below it. It holds no state of its own: the selected tab comes from the caller, and taps are
 * only reported through onTabSelected.
 */
@Composable
fun ProductScreenTopBar(
     productListLists: List<IProductListList>,
     selectedIndex: Int,
     onBackPressed: () -> Unit,
     onTabSelected: (Int) -> Unit
) {
     val elevation = dimensionResource(id = R.dimen.small_elevation)
     val horizontalPadding = dimensionResource(id = R.dimen.default_padding)
     val verticalPadding = dimensionResource(id = R.dimen.double_padding)

     val tabLayoutBackground = colorResource(id = R.color.cardview_light_background)
     val tabIndicatorColor = colorResource(id = R.color.colorAccent)
     val tabIndicatorHeight = dimensionResource(id = R.dimen.tab_indicator_height)

     Surface(
          modifier = Modifier.fillMaxWidth(),
          shadowElevation = elevation
     ) {
          Column(
               modifier = Modifier.fillMaxWidth(),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
          ) {
               Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
               ) {
                    IconButton(onClick = onBackPressed, modifier = Modifier) {
                         Icon(
                              imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                              contentDescription = null
                         )
                    }
                    Text(
                         text = stringResource(id = R.string.activity_title_choose_product),
                         modifier = Modifier
                              .weight(1f)
                              .padding(verticalPadding),
                         fontWeight = FontWeight.Medium,
                         style = MaterialTheme.typography.titleLarge
                    )
                    // The version label takes only its own width, because the title's weight(1f)
                    // fills the rest of the row.
                    Text(
                         text = stringResource(id = R.string.toolbar_version_name),
                         modifier = Modifier
                              .padding(end = horizontalPadding),
                         fontWeight = FontWeight.Light,
                         style = MaterialTheme.typography.titleSmall
                    )
               }
               // With zero or one list the tab row is skipped entirely, so a single list shows
               // only the header row.
               if (productListLists.size > 1) {
                    // selectedIndex indexes tabPositions directly, so it must lie between 0 and
                    // productListLists.size - 1.
                    TabRow(
                         modifier = Modifier.background(tabLayoutBackground),
                         selectedTabIndex = selectedIndex,
                         indicator = { tabPositions ->
                              TabRowDefaults.SecondaryIndicator(
                                   modifier = Modifier.tabIndicatorOffset(currentTabPosition = tabPositions[selectedIndex]),
                                   color = tabIndicatorColor,
                                   height = tabIndicatorHeight
                              )
                         }) {
                         // A tab's label falls back to an empty string when the entry has no child
                         // list or that list has no name.
                         productListLists.forEachIndexed { index, productListList ->
                              Tab(
                                   selected = index == selectedIndex,
                                   onClick = { onTabSelected(index) },
                                   text = {
                                        Text(
                                             text = productListList.getChildProductList()?.getName() ?: "",
                                             style = MaterialTheme.typography.titleLarge
                                        )
                                   }
                              )
                         }
                    }
               }
          }
     }
}

/**
 * Lists every product group of one product list as a collection segment. The list name must be
 * non-null, and each group must hold at least one product, because only its first product is
 * passed on and paired with all of the group's templates.
 */
@Composable
fun PagerView(viewModel: TabbedProductSelectionViewModel, productList: IProductList) {
     val padding = dimensionResource(id = R.dimen.default_padding)
     // The groups are fetched from the view model on each recomposition of the page and are not
     // remembered.
     val productGroups = viewModel.getProductGroups(productList)
     val paddingValues = PaddingValues(padding)
     LazyColumn(
          modifier = Modifier.fillMaxSize(),
          contentPadding = paddingValues) {
          items(productGroups) { productGroup ->
               CollectionSegment(
                    productListName = productList.getName()!!,
                    viewModel = viewModel,
                    productGroup = productGroup,
                    product = productGroup.products.first(),
                    templates = productGroup.productTemplates
               )
          }
     }
}

/**
 * Shows a bold collection heading above a one-row horizontal grid of template tiles. A tap first
 * assigns the line item, then stores the group in the view model, and only then starts the edit
 * activity. The edit activity gets the category, product and template ids as strings, plus the
 * product's subcategory id, which may be null.
 */
@Composable
fun CollectionSegment(
     productListName: String,
     viewModel: TabbedProductSelectionViewModel,
     productGroup: ProductGroup,
     product: IProduct,
     templates: List<ProductTemplate>) {
     val padding = dimensionResource(id = R.dimen.default_padding)
     val itemHeight = dimensionResource(id = R.dimen.template_grid_height)
     val context = LocalContext.current

     Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
     ) {
          Column(
               modifier = Modifier
                    .fillMaxSize()
                    .padding(start = padding),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
          ) {
               // The heading is built from the list name and the product; see getCollectionName
               // for how the text is chosen.
               val name = getCollectionName(context, productListName, product)

               Text(
                    text = name,
                    modifier = Modifier
                         .padding(top = padding, bottom = padding),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
               )
               // GridCells.Fixed(1) gives a single row, so templates scroll sideways within the
               // fixed template_grid_height.
               LazyHorizontalGrid(
                    rows = GridCells.Fixed(1),
                    modifier = Modifier
                         .fillMaxWidth()
                         .height(itemHeight)
               ) {
                    // Lazy grid keys must be unique, so template ids within a group must not
                    // repeat.
                    items(templates, key = { it.id }) { productTemplate ->
                         TemplateViewItem(
                              product = product,
                              template = productTemplate,
                              onClick = { selectedProduct, selectedTemplate ->
                                   viewModel.assignLineItem(selectedProduct, selectedTemplate)
                                   viewModel.setProductGroup(productGroup)
                                   context.startActivity(EditTemplateActivity.getIntent(context, 0, 0,
                                        selectedProduct.categoryId.toString(), selectedProduct.id.toString(),
                                        selectedTemplate.id.toString(), subcategoryId = selectedProduct.productMetaData?.subcategoryId))
                              }
                         )
                    }
               }
          }
     }
}

/**
 * Draws one square, shadowed, clickable tile that reports its product and template when tapped.
 * Glide loads the thumbnail URL into it, cropped to fill the square, and shows img_placeholder
 * until the image arrives.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun TemplateViewItem(product: IProduct, template: ProductTemplate, onClick: (IProduct, ProductTemplate) -> Unit) {
     val urlString = template.thumbnail.url
     val padding = dimensionResource(id = R.dimen.small_padding)
     val elevation = dimensionResource(id = R.dimen.tiny_elevation)
     val modifier = Modifier
          .aspectRatio(1f)
          .fillMaxWidth()
          .padding(padding)
          .shadow(elevation)

     Box(
          modifier = modifier.clickable { onClick(product, template) },
          contentAlignment = Alignment.TopStart
     ) {
          GlideImage(
               model = urlString,
               modifier = Modifier
                    .aspectRatio(1f),
               contentDescription = null,
               contentScale = ContentScale.Crop,
               loading = placeholder(R.drawable.img_placeholder),
          )
     }
}

/**
 * Builds a group heading from a brand prefix chosen by the list name, followed by a subcategory
 * name. When no brand matches, it uses the product's short description instead. It never returns
 * null: missing parts become empty strings.
 */
private fun getCollectionName(context: Context, name: String, product: IProduct): String {
     val metaData = product.productMetaData
     val subcategoryId = metaData?.subcategoryId

     // A subcategory id that CategoryListItem knows supplies a string resource; otherwise the
     // product category's display name is used, and if that is also absent the name becomes an
     // empty string.
     val subcategoryResId = CategoryListItem.getCategoryListItem(subcategoryId)?.nameResId
     var subcategoryName: String? = if (subcategoryResId != null) {
          context.getString(subcategoryResId)
     } else {
          product.category?.displayName
     }

     if (subcategoryName == null) {
          subcategoryName = ""
     }

     // The list name is lowercased with Locale.ROOT so the match does not depend on the device
     // language, and the brands are checked in the order barbie, nba, hot. For example, "Hot
     // Wheels Racing" contains only "hot", so it gives the hot_wheels_tm string, a space and the
     // subcategory name. A name containing both "nba" and "hot" gets the nba prefix.
     var collectionName: String?

     if (name.lowercase(Locale.ROOT).contains("barbie")) {
          // When the subcategory name is empty, the result ends with the brand text and a trailing
          // space.
          collectionName = context.getString(R.string.barbie_tm) + " " + subcategoryName
     } else if (name.lowercase(Locale.ROOT).contains("nba")) {
          collectionName = context.getString(R.string.nba_wheels_tm) + " " + subcategoryName
     } else if (name.lowercase(Locale.ROOT).contains("hot")) {
          collectionName = context.getString(R.string.hot_wheels_tm) + " " + subcategoryName
     } else {
          collectionName = product.shortDescription
     }

     // This covers the case where a product without a matched brand has no short description.
     if (collectionName == null) {
          collectionName = ""
     }
     return collectionName
}
