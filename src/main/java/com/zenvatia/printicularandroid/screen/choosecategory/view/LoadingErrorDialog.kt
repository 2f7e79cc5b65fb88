/*
 * Shows a blocking error dialog with a title, a message and one text-styled confirm action, plus a
 * preview filled from string resources. The dialog holds no visibility state of its own. The
 * caller must stop composing it when onDismiss runs, or it stays on screen.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zenvatia.printicularandroid.R

@Composable
fun LoadingErrorDialog(
    title: String,
    text: String,
    confirmButtonText: String,
    onDismiss: () -> Unit
) {
    // The same padding is applied after clickable, so it enlarges the confirm text's touch area as
    // well as spacing it.
    val defaultPadding = dimensionResource(R.dimen.default_padding)

    // Only the confirm button closes the dialog; outside taps and back presses are ignored.
    AlertDialog(onDismissRequest = {},
        shape = RectangleShape,
        confirmButton = {
            Text(
                modifier = Modifier
                    .clickable(onClick = { onDismiss() })
                    .padding(defaultPadding),
                text = confirmButtonText,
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
            Text(
                text = text
            )
        }
    )
}

@Composable
fun LoadingErrorDialogPreview() {
    // The preview passes a no-op onDismiss, so tapping the confirm text does nothing there.
    LoadingErrorDialog(
        title = stringResource(R.string.please_try_again),
        text = stringResource(R.string.error_general),
        confirmButtonText = stringResource(R.string.btn_ok),
        onDismiss = {})
}
