package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

/**
 * Uppercased at composition time, so the label stays uppercase whatever case the translated string
 * uses.
 */
private val retryButtonLabel: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(R.string.btn_retry).uppercase()) }
