/*
 * Turns the current client loading state into activity side effects. Loading shows a progress
 * dialog, and an error shows the general error dialog. Success saves print service settings, then
 * continues with the selected category.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.screen.choosecategory2.model.state.ClientLoadingState

fun handleClientLoadingState(
    clientLoadingState: State<ClientLoadingState>,
    activity: ChooseCategory2Activity,
    showSheet: MutableState<Boolean>,
    showNoProductsErrorDialog: MutableState<Boolean>,
    showGeneralErrorDialog: MutableState<Boolean>,
) {
    when (clientLoadingState.value) {
        is ClientLoadingState.Idle -> {}
        is ClientLoadingState.Loading -> {
            activity.showProgressDialog(ApiCallName.CLIENT)
        }
        is ClientLoadingState.Error -> {
            activity.hideLoading()
            showGeneralErrorDialog.value = true
        }
        is ClientLoadingState.Loaded -> {
            activity.hideLoading()
            activity.savePrintServiceSettings()
            // The category is read from the view model's selected item at this point, not passed
            // in.
            activity.onProductsLoaded(activity.viewModel.selectedListItem.value,showSheet,showNoProductsErrorDialog)
        }
    }
}
