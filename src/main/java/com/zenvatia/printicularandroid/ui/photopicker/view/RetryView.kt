/*
 * Provides the error view that PhotoGrid's paged loading shows when the refresh fails, with a
 * button label built from a shared top-level lambda.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

/**
 * Upper-cased at composition with the default locale. As a RowScope lambda, it can be passed
 * directly as the Button content.
 */
private val retryButtonLabel: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(R.string.btn_retry).uppercase()) }

/**
 * Shown when the selected source failed to load: a centred button that asks the model to retry
 * from the point that failed.
 */
@Composable
fun RetryView(model: PhotoDataSourceViewModel) {
    // The context is captured during composition and passed to onRetrySelected when the button is
    // clicked.
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        Button(
            onClick = { model.onRetrySelected(context) },
            modifier = Modifier.align(Alignment.Center),
            content = retryButtonLabel
        )
    }
}
