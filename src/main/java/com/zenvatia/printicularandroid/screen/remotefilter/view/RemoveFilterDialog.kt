/*
 * Shows a confirm-or-cancel dialog for removing the filter. Confirming logs an analytics event and
 * then forwards the choice to the caller. Cancelling only calls the dismiss callback, so hiding
 * the dialog is left to the caller.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker

@Composable
fun RemoveFilterDialog(
    tracker: AnalyticsTracker,
    onConfirmationRequest: () -> Unit,
    dismissRequest: () -> Unit
) {
    // Both strings are resolved during composition from the app's resources, before the dialog
    // slots use them.
    val title = stringResource(com.zenvatia.printicularandroid.R.string.remove_filter_dialog_title)
    val text = stringResource(com.zenvatia.printicularandroid.R.string.remove_filter_dialog_text)

    // The confirm button logs tap_popup_remove_filter under USER_INTERACTION and AI_TRANSFORM,
    // passing null for its last three arguments, before calling onConfirmationRequest.
    AlertDialog(
        // The dialog can only be closed through its buttons
        onDismissRequest = { },
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = {
            TextButton(
                onClick = {
                    tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.AI_TRANSFORM, "tap_popup_remove_filter", null, null, null)
                    onConfirmationRequest()
                }
            ) {
                Text(
                    text = stringResource(com.zenvatia.printicularandroid.R.string.common_confirm)
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = dismissRequest
            ) {
                // Cancel passes dismissRequest straight through, so no analytics event is logged
                // for it.
                Text(
                    text = stringResource(com.zenvatia.printicularandroid.R.string.common_cancel)
                )
            }
        }
    )
}
