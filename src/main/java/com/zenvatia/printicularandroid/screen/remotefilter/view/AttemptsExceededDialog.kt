/*
 * Shows a modal alert with the attempt-limit-exceeded title and body from string resources, plus
 * OK and Cancel buttons that call the caller's confirmation and dismissal callbacks.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

/**
 * Holds no state of its own, so the caller must stop composing it from within those callbacks;
 * outside taps and back presses do nothing.
 */
@Composable
fun AttemptsExceededDialog(
    dismissRequest: () -> Unit,
    onConfirmationRequest: () -> Unit
) {
    val title = stringResource(id = R.string.ai_filter_attempt_limit_exceeded_title)
    val text = stringResource(id = R.string.ai_filter_attempt_limit_exceeded_body)

    AlertDialog(
        // The dialog can only be closed through one of its buttons.
        onDismissRequest = { },
        confirmButton = {
            TextButton(
                onClick = onConfirmationRequest,
                content = { Text(stringResource(id = android.R.string.ok)) }
            )
        },
        dismissButton = {
            TextButton(
                onClick = dismissRequest,
                content = { Text(stringResource(id = android.R.string.cancel)) }
            )
        },
        title = { Text(title) },
        text = { Text(text) }
    )
}
