package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

/**
 * Hoisted to a file-level val so the same lambda instance is reused, keeping button content stable
 * across recompositions.
 */
private val googleNoItemsButtonLabel: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(R.string.btn_select_google_photos)) }
