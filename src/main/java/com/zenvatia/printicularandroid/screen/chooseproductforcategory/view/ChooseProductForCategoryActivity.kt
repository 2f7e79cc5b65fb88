package com.zenvatia.printicularandroid.screen.chooseproductforcategory.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.chooseproductforcategory.viewmodel.ChooseProductForCategoryViewModel
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

class ChooseProductForCategoryActivity : DynamicLinkActivityKotlin(), AlwaysReadyActivity {
    /**
     * The factory reads sdk, the shared order and tracker lazily on first access of viewModel, so
     * they must be ready before initialize is called in onCreate.
     */
    private val viewModel by viewModels<ChooseProductForCategoryViewModel> {
        ChooseProductForCategoryViewModel.provideFactory(
            sdk,
            BaseActivityKotlin.sPrinticularOrder,
            tracker
        )
    }

    override fun getAnalyticsName(): String
        = "ChooseProductForCategoryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val selectedCategory = GeneralUtils.getSelectedCategory(this)
        val country = getCurrentCountry()

        val isPickupOrder = GeneralUtils.isPickupOrder(this)

        // Called on every onCreate, including after rotation, while viewModels returns the same
        // instance; initialize is therefore expected to cope with being called again.
        viewModel.initialize(
            country.countryInfo,
            selectedCategory,
            isPickupOrder,
            FirebaseSettings.getHiddenProductIds(this)
        )

        // Delegating to the view model's State means reads of uiState inside setContent are
        // tracked, so a change to loading, products or the selected product recomposes the screen.
        val uiState by viewModel.uiState

        setContent {
            val showDialog = remember { mutableStateOf(false) }
            val imagesToRemoveCount = remember { mutableIntStateOf(0) }

            val defaultPadding = dimensionResource(R.dimen.default_padding)

            Scaffold(
                modifier = Modifier.statusBarsPadding(),
                topBar = {
                    ChooseProductForCategoryScreenTopBar(selectedCategory) {
                        onBackPressed()
                    }
                }
            ) {
                Box(
                    modifier = Modifier.padding(it)
                ) {
                    if (uiState.isLoading) {
                        LoadingView()
                    } else {
                        // Runs on every recomposition of the loaded branch, not once, so anything
                        // it does must be safe to repeat while the list is shown.
                        savePrintServiceSettings()

                        LazyColumn(
                            modifier = Modifier
                                .padding(defaultPadding)
                                .fillMaxWidth()
                        ) {
                            items(uiState.products) { product ->
                                ProductListItem(
                                    product = product
                                ) {
                                    // The selection is stored in the view model before navigating,
                                    // so uiState.selectedProduct holds the tapped product if this
                                    // screen is shown again.
                                    viewModel.setSelectedProduct(product)
                                    goToAddPhotosScreen(product)
                                }
                            }
                        }

                        // Nothing shown sets showDialog to true or changes imagesToRemoveCount, so
                        // the dialog stays hidden and would show a count of 0 as written.
                        if (showDialog.value) {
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

    fun goToAddPhotosScreen(product: IProduct) {
        // AddPhotosActivity receives the product only through this stored id, not through intent
        // extras, so it must be written before startActivity.
        GeneralUtils.setSelectedProductId(this, product.id)
        val intent = Intent(this, AddPhotosActivity::class.java)
        startActivity(intent)
    }
}
